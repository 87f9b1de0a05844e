package com.e1c.g5rt.appliedobjects.json.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonCharactersEscapeMode;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonInstantFormat;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonLineBreak;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5WritableStream;
import com.e1c.g5rt.appliedobjects.stream.runtime.StringWritableStream;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.UndefinedG5Type;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

class G5JsonWriterTest {

	private static final Instant INSTANT = Instant.ofEpochMilli(1600514053000L);
	private static final UUID UUID_VALUE = UUID.fromString("3f2504e0-4f89-11d3-9a0c-0305e82c3301");

	private static final Consumer<G5JsonWriter> DOCUMENT = writer -> writer.writeObjectStart()
		.write("s", "x").write("n", new BigDecimal("1.5")).write("b", true).writeNull("z")
		.writePropertyName("a").writeArrayStart()
		.write(LocalDate.of(2020, 9, 19)).write(LocalTime.of(10, 15, 30)).write(LocalDateTime.of(2020, 9, 19, 10, 15, 30))
		.write(INSTANT).write(Duration.ofMinutes(90)).write(ByteString.copyFromBase64String("AQID")).write(UUID_VALUE)
		.write(UndefinedG5Type.UndefinedValue.INSTANCE)
		.writeArrayEnd().writeObjectEnd();

	private static final String DOCUMENT_JSON = "{\n"
		+ "  \"s\" : \"x\",\n"
		+ "  \"n\" : 1.5,\n"
		+ "  \"b\" : true,\n"
		+ "  \"z\" : null,\n"
		+ "  \"a\" : [\n"
		+ "    \"2020-09-19\",\n"
		+ "    \"10:15:30\",\n"
		+ "    \"2020-09-19T10:15:30\",\n"
		+ "    \"2020-09-19T11:14:13Z\",\n"
		+ "    \"PT1H30M\",\n"
		+ "    \"AQID\",\n"
		+ "    \"3f2504e0-4f89-11d3-9a0c-0305e82c3301\",\n"
		+ "    null\n"
		+ "  ]\n"
		+ "}";

	private static G5JsonWriterOptions options(boolean validateStructure) {
		G5JsonWriterOptions options = new G5JsonWriterOptions();
		options.validateStructure = validateStructure;
		return options;
	}

	private static String write(G5JsonWriterOptions options, Consumer<G5JsonWriter> calls) {
		StringWritableStream stream = new StringWritableStream();
		calls.accept(new G5JsonWriter(stream, options));
		return stream.asString();
	}

	@Test
	void writesEveryValueTypeWithStructureChecks() {
		String json = write(new G5JsonWriterOptions(), DOCUMENT);
		assertEquals(DOCUMENT_JSON, json);

		G5JsonReader reader = new G5JsonReader(json);
		for (int i = 0; i < 12; i++) {
			reader.next();
		}
		assertEquals(LocalDate.of(2020, 9, 19), reader.readContentAsDate(false));
		for (int i = 0; i < 3; i++) {
			reader.next();
		}
		assertEquals(INSTANT, reader.readContentAsInstant());
	}

	@Test
	void writesTheSameJsonWithoutStructureChecks() {
		assertEquals(DOCUMENT_JSON, write(options(false), DOCUMENT));
	}

	@Test
	void writesRawPropertiesAnywhereInAnObject() {
		String expected = "{\n  \"a\" : [1],\n  \"b\" : 2,\n  \"c\" : {},\n  \"d\" : 4,\n  \"e\" : \"5\"\n}";
		for (boolean validate : new boolean[] {true, false}) {
			assertEquals(expected, write(options(validate), writer -> writer.writeObjectStart()
				.writePropertyName("a").writeRaw("[1]").write("b", new BigDecimal(2))
				.writePropertyName("c").writeRaw("{}").write("d", new BigDecimal(4))
				.writePropertyName("e").writeRaw("\"5\"").writeObjectEnd()), "validateStructure " + validate);
		}
	}

	@Test
	void appliesTheOutputSettingsInBothModes() throws Exception {
		for (boolean validate : new boolean[] {true, false}) {
			Consumer<G5JsonWriter> object = writer -> writer.writeObjectStart().write("a", BigDecimal.ONE)
				.writePropertyName("b").writeArrayStart().write(BigDecimal.ONE).write(new BigDecimal(2)).writeArrayEnd()
				.writeObjectEnd();
			G5JsonWriterOptions compact = options(validate);
			compact.newLines = G5JsonLineBreak.NONE;
			assertEquals("{\"a\":1,\"b\":[1,2]}", write(compact, object));
			G5JsonWriterOptions tabs = options(validate);
			tabs.paddingSymbols = "\t";
			assertEquals("{\n\t\"a\" : 1,\n\t\"b\" : [\n\t\t1,\n\t\t2\n\t]\n}", write(tabs, object));

			G5JsonWriterOptions notAscii = options(validate);
			notAscii.escapeCharacters = G5JsonCharactersEscapeMode.NOT_ASCII_SYMBOLS;
			assertEquals("\"\\u041F\\u0440\\u0438\"", write(notAscii, writer -> writer.write("При")));
			G5JsonWriterOptions notBmp = options(validate);
			notBmp.escapeCharacters = G5JsonCharactersEscapeMode.NOT_BMP_SYMBOLS;
			assertEquals("\"При\\uD83D\\uDE00\"", write(notBmp, writer -> writer.write("При\uD83D\uDE00")));

			String special = "&'/<>\u2028";
			assertEquals("\"&'/<>\\u2028\"", write(options(validate), writer -> writer.write(special)));
			G5JsonWriterOptions escapeAll = options(validate);
			escapeAll.escapeAmpersand = true;
			escapeAll.escapeSingleQuotes = true;
			escapeAll.escapeSlash = true;
			escapeAll.escapeAngleBrackets = true;
			escapeAll.escapeLineTerminators = false;
			assertEquals("\"\\u0026\\u0027\\u002F\\u003C\\u003E\u2028\"", write(escapeAll, writer -> writer.write(special)));
			G5JsonReader name = new G5JsonReader(write(options(validate), writer -> writer.writeObjectStart().write("q\"\\\n", "x").writeObjectEnd()));
			name.next();
			name.next();
			assertEquals("q\"\\\n", name.getValue());

			String[] formats = {"\"2020-09-19T11:14:13Z\"", "\"1600514053000\"", "\"/Date(1600514053000)/\""};
			for (G5JsonInstantFormat format : G5JsonInstantFormat.values()) {
				G5JsonWriterOptions instant = options(validate);
				instant.instantFormat = format;
				assertEquals(formats[format.ordinal()], write(instant, writer -> writer.write(INSTANT)));
			}

			G5WritableStream stream = new G5WritableStream();
			new G5JsonWriter(stream, options(validate), "windows-1251").write("Привет");
			assertArrayEquals("\"Привет\"".getBytes(Charset.forName("windows-1251")), stream.toByteArray());
		}
	}

	@Test
	void rejectsWrongStructureAndUnsupportedValues() {
		assertThrows(G5JsonWriterException.class, () -> write(new G5JsonWriterOptions(), G5JsonWriter::writeObjectEnd));
		assertThrows(G5JsonWriterException.class, () -> write(new G5JsonWriterOptions(),
			writer -> writer.writeObjectStart().write("a", "1").write("a", "2")));
		assertEquals(5, assertThrows(G5JsonWriterUnsupportedTypeException.class,
			() -> write(new G5JsonWriterOptions(), writer -> writer.write(5))).getValue());
		assertThrows(G5JsonWriterUnsupportedTypeException.class, () -> write(new G5JsonWriterOptions(), writer -> writer.write(new Object())));
		G5JsonWriterException encoding = assertThrows(G5JsonWriterException.class,
			() -> new G5JsonWriter(new G5WritableStream(), "no-such-encoding"));
		assertEquals(IMessageList.MESSAGES.json_write_unsupported_encoding("no-such-encoding"), encoding.getMessage());
	}
}
