/*
 * Parses JSON text once, in the constructor, into an untyped tree of maps, lists and scalars using
 * a Jackson ObjectMapper that accepts comments, and later converts that tree into a runtime value
 * of one of the requested types when readJsonValue is called. Each conversion step goes through
 * the package-visible parseForTypes. That method pushes the value and its candidate types onto a
 * shared parse stack and checks any type-info wrap against the candidates. It then hands each
 * candidate to a simple, generic or unknown-type parser from the parser factory, and pops the
 * stack in a finally block. Structure field descriptions are built lazily per structural type and
 * cached for this helper's lifetime.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReaderException;
import com.e1c.g5rt.appliedobjects.json.runtime.IActionThrowsIOException;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.function.Supplier;

final public class JsonObjectsReadHelper extends JsonObjectsHelperBase {

	/**
	 * Shared by every instance; ALLOW_COMMENTS lets the input contain Java and C style comments,
	 * which strict JSON forbids.
	 */
	private final static JsonFactory JSON_FACTORY =
			new JsonFactory().configure(JsonParser.Feature.ALLOW_COMMENTS, true);
	private final static ObjectMapper MAPPER = new ObjectMapper();

	private final G5JsonObjectsReadOptions options;

	/**
	 * Field initializers run after super() but before the constructor body, so the stack receives
	 * this while options and jObject are still unassigned.
	 */
	private final JsonObjectsParseStack parseStack = new JsonObjectsParseStack(this);

	private final Object jObject;
	private final Collection<? extends IG5Type> possibleTypes;

	/**
	 * One entry per structural type, filled on first request by getStructureDescription and never
	 * evicted.
	 */
	private final Map<IG5StructuralType, StructureDescription> descriptions = new HashMap<>();
	private final ParserFactory parserFactory = new ParserFactory(this);

	public JsonObjectsReadHelper(
			final InputStream source,
			final @Nonnull Collection<? extends IG5Type> types,
			final @Nonnull G5JsonObjectsReadOptions options,
			final @Nonnull IBslHelper bslHelper)
	{
		// The parser is created through a lambda so that the private constructor can open it
		// inside try-with-resources and translate its exceptions in one place; the options supply
		// the charset name.
		this(() -> createJacksonParser(source, options.getEncoding()), types, options, bslHelper);
	}

	public JsonObjectsReadHelper(
			final String source, final Collection<? extends IG5Type> types,
			final G5JsonObjectsReadOptions options, final IBslHelper bslHelper)
	{
		this(() -> createJacksonParser(source), types, options, bslHelper);
	}

	private JsonObjectsReadHelper(
			final @Nonnull IActionThrowsIOException<JsonParser> jParserCreate,
			final @Nonnull Collection<? extends IG5Type> types,
			final @Nonnull G5JsonObjectsReadOptions options,
			final @Nonnull IBslHelper bslHelper)
	{
		super(bslHelper);
		G5Preconditions.checkArgumentNotNull(jParserCreate);
		G5Preconditions.checkArgumentNotNull(types);
		G5Preconditions.checkArgumentNotNull(options);
		G5Preconditions.checkArgumentNotNull(bslHelper);

		// Options are validated before any input is read, so invalid options fail without
		// consuming the source.
		options.validate();
		this.options = options;
		this.possibleTypes = types;

		// The whole document is read eagerly here, so syntax errors surface at construction rather
		// than in readJsonValue; try-with-resources closes the parser, and with Jackson's default
		// AUTO_CLOSE_SOURCE this also closes the underlying reader.
		try (final JsonParser jParser = jParserCreate.doAction()) {
			this.jObject = MAPPER.readValue( jParser, new TypeReference<Object>(){} );
		} catch (UnsupportedEncodingException e) {
			throw new G5JsonObjectsReadException(
					IMessageList.MESSAGES.json_read_unsupported_encoding(options.getEncoding()), e);
		} catch (JsonParseException | JsonMappingException e) {
			// The Jackson location is reported as line and column numbers in the message and is
			// also kept on the exception for callers.
			final JsonLocation location = e.getLocation();
			final int line = location.getLineNr();
			final int col = location.getColumnNr();
			throw new G5JsonObjectsReadException(
					IMessageList.MESSAGES.json_read_processing_exception_in_position_line_0_col_1(line, col),
					e,
					location
			);

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonParser createJacksonParser(
																							  final InputStream source, final String encoding)
			throws IOException
	{
		final InputStreamReader streamReader = new InputStreamReader(source, encoding);
		return JSON_FACTORY.createParser(streamReader);
	}

	private static JsonParser createJacksonParser(final String source) throws IOException {
		return JSON_FACTORY.createParser(source);
	}

	/**
	 * Uses throwOnFail true, so failure is reported by exception and the result is never null.
	 */
	public Object readJsonValue() {
		return parseForTypes(jObject, possibleTypes, true);
	}

	//throwOnFail throws Exception if cannot parse input value to expected types
	//otherwise returns null
	@Nullable
	Object parseForTypes(
			final Object value,
			final Collection<? extends IG5Type> possibleTypes,
			final boolean throwOnFail)
	{
		// The finally block pops exactly what was pushed, even when a nested parser throws, which
		// keeps the stack depth correct across recursive calls.
		try {
			parseStack().pushBeforeParse(value, possibleTypes);

			// The types parsed below are read back from the stack rather than taken from the
			// argument, so a valid type wrap can replace the candidates.
			final boolean typeWrapIsOk = parseStack().tryExtractTypeInfoWrapAndCompareToPossibleTypes(throwOnFail);
			if (!typeWrapIsOk) {
				// With throwOnFail true the check above must already have thrown; a false result
				// would break that contract and becomes an IllegalStateException.
				Preconditions.checkState(!throwOnFail); //otherwise should exception throws already
				return null;
			}
			//type in json wrap "@type" is ok, parse value for the types
			return parseForTypes(parseStack().currentPossibleTypes(), throwOnFail);
		} finally {
			parseStack().popAfterParse();
		}
	}

	@Nonnull
	JsonObjectsParseStack parseStack() {
		return parseStack;
	}

	@Nonnull
	G5JsonObjectsReadOptions getOptions() {
		return options;
	}

	Object stackPeek() {
		return parseStack.jObject();
	}

	/**
	 * Builds the field-to-types map and the initial-value suppliers at most once per structural
	 * type.
	 */
	StructureDescription getStructureDescription(final IG5StructuralType structureType) {
		return Maps.computeIfAbsent(descriptions, structureType, type -> new StructureDescription(
				createFieldsMap(type),
				createFieldsWithInitialValues(type)
		));
	}

	ParserFactory parserFactory() { return parserFactory; }

	/**
	 * The new helper has its own parse stack, description cache and parser factory, but shares
	 * this helper's options and BSL helper.
	 */
	JsonObjectsReadHelper createForNewSource(final String source, final Collection<? extends IG5Type> types) {
		return new JsonObjectsReadHelper(source, types, getOptions(), getBslHelper());
	}

	@Nullable
	private Object parseForTypes(
			final Collection<? extends IG5Type> possibleTypes,
			final boolean throwOnFail)
			throws G5JsonReaderException
	{
		Object result;

		// Adds the candidate types and the current JSON value to any reader error, for context.
		try {
			result = parseForTypesInternal(possibleTypes, throwOnFail);
		} catch(G5JsonReaderException e) {
			throw new G5JsonReaderParseValueIntoTypesException(e, possibleTypes, stackPeek());
		}

		// A single-type attempt with throwOnFail reports its own error, so a null here should come
		// only from the multi-type path. Example: candidates {number, string} and a JSON object:
		// both attempts return null, and a multiple-types error is thrown.
		if(result == null && throwOnFail) {
			Preconditions.checkState(possibleTypes.size() > 1);
			throw new G5JsonReaderMultipleTypesParseErrorException(possibleTypes, stackPeek());
		}

		return result;
	}

	@Nullable
	private Object parseForTypesInternal(
			final Collection<? extends IG5Type> possibleTypes,
			final boolean throwOnFail
	) throws G5JsonReaderParseValueIntoTypesException
	{
		// A lone candidate keeps the caller's throwOnFail, so its parser can report the specific
		// failure.
		if (possibleTypes.size() == 1) {
			return parseForOneType(possibleTypes.iterator().next(), throwOnFail);
		}
		return parseForMultipleTypes(possibleTypes);
	}

	@Nullable
	private Object parseForMultipleTypes(
			final Collection<? extends IG5Type> possibleTypes)
	{
		Preconditions.checkState(possibleTypes.size() > 1);
		// Candidates are tried in collection iteration order without throwing, and the first
		// non-null result wins, so order decides the result for values that several types would
		// accept.
		for (final IG5Type type : possibleTypes) {
			final Object result = parseForOneType(type, false);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Nullable
	private Object parseForOneType(final IG5Type type, final boolean throwOnFail)
			throws G5JsonReaderException
	{
		// ObjectG5Type is excluded here so that it falls through to the generic check and then to
		// the unknown-type path.
		if (G5SimpleType.class.isAssignableFrom(type.getClass()) && !(type instanceof ObjectG5Type)) {
			final G5SimpleType simpleType = (G5SimpleType) type;
			final G5SimpleTypeParser parser = parserFactory.getSimpleParser(throwOnFail);
			return parser.parseIntoType(simpleType);
		}

		if (G5GenType.class.isAssignableFrom(type.getClass())) {
			final G5GenType genType = (G5GenType) type;
			final G5GenericTypeParser parser = parserFactory.getGenericParser(throwOnFail);
			return parser.parseIntoType(genType);
		}

		if (type instanceof ObjectG5Type) {
			return parseValueOfUnknownType(throwOnFail);
		}

		// Reached for any type that is neither simple, generic nor ObjectG5Type.
		throw new IllegalStateException("All known types are expected to be considered.");
	}

	@Nullable
	private Object parseValueOfUnknownType(final boolean throwOnFail)
			throws G5JsonReaderException
	{
		// For an unknown type, simple parsers are tried first, then generic ones, both without
		// throwing, so a scalar is never read as a generic value.
		final G5SimpleTypeParser simpleTypeParser = parserFactory().getSimpleParser(false);
		Object result = simpleTypeParser.parseUnknown();
		if (result != null) {
			return result;
		}

		final G5GenericTypeParser genTypeParser = parserFactory().getGenericParser(false);
		result = genTypeParser.parseUnknown();
		if (result != null) {
			return result;
		}
		if (throwOnFail) {
			final Set<IG5Type> allSupported = new HashSet<>(simpleTypeParser.supportedTypes());
			// addAll returns false if the generic parser adds no new type, and the check then
			// throws an IllegalStateException instead of the reader error.
			Preconditions.checkState(allSupported.addAll(genTypeParser.supportedTypes()));
			throw new G5JsonReaderParseValueIntoTypesException(allSupported, stackPeek());
		}

		return null;
	}

	/**
	 * Maps each permanent property name to its declared types, resolved against the structural
	 * type; Guava's builder throws at build time if two properties yield the same name.
	 */
	private Map<String, Collection<? extends IG5Type>> createFieldsMap(final IG5StructuralType type) {
		final IMetaObject mo = getBslHelper().getMetaObjectForType(type.getSpec());
		final Collection<? extends IMetaProperty> properties = mo.getPermanentMetaProperties();
		final ImmutableMap.Builder<String, Collection<? extends IG5Type>> result =
				ImmutableMap.builderWithExpectedSize(properties.size());
		for (final IMetaProperty prop : properties) {
			result.put(getPropertyName(prop), getBslHelper().resolve(type, prop, prop.getTypes()));
		}
		return result.build();
	}

	private Map<String, Supplier<Object>> createFieldsWithInitialValues(final IG5StructuralType type) {
		// Snapshots the BSL helper's map; ImmutableMap.copyOf throws on null keys or values.
		return ImmutableMap.copyOf(getBslHelper().getFieldsWithInitialValues(type));
	}
}
