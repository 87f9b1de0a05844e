/*
 * Builds a JSON writing strategy on a Jackson generator. The byte stream is wrapped in a writer of
 * the given encoding, and a pretty printer and character escapes are built from the same options.
 * An instant serializer is chosen by the options' format, and validateStructure picks the
 * validating or plain writer.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.validation;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterOptions;
import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;
import com.e1c.g5rt.appliedobjects.json.runtime.date.serialization.InstantSerializerFactory;
import com.e1c.g5rt.appliedobjects.json.runtime.escaping.G5CharacterEscapes;
import com.e1c.g5rt.appliedobjects.json.runtime.format.G5PrettyPrinter;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class JsonWriterStrategyFactory
{
	/**
	 * One static factory is shared by every call to create; each call gets its own generator.
	 */
	private static final JsonFactory JSON_FACTORY = new JsonFactory();

	public static JsonWriterStrategy create(OutputStream os, G5JsonWriterOptions writerOptions, String encoding) throws IOException
	{
		// An unknown encoding name makes OutputStreamWriter throw UnsupportedEncodingException, an
		// IOException, before any generator exists.
		final JsonGenerator jGenerator = JSON_FACTORY.createGenerator(new OutputStreamWriter(os, encoding));
		jGenerator.setPrettyPrinter(createG5PrettyPrinter(writerOptions));
		jGenerator.setCharacterEscapes(createCharactersEscapes(writerOptions));

		final IInstantSerializer instantSerializer = InstantSerializerFactory.create(writerOptions.instantFormat);

		// Both writers take the same generator and serializer; only the flag decides which wrapper
		// is returned.
		return writerOptions.validateStructure
			? new WriterWithValidation(jGenerator, instantSerializer)
			: new WriterWithoutValidation(jGenerator, instantSerializer);
	}

	private static G5PrettyPrinter createG5PrettyPrinter(G5JsonWriterOptions writerOptions)
	{
		return new G5PrettyPrinter(writerOptions);
	}

	private static G5CharacterEscapes createCharactersEscapes(G5JsonWriterOptions writerOptions)
	{
		return new G5CharacterEscapes(writerOptions);
	}
}
