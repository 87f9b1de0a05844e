/*
 * Exercises G5JsonSerialization.readObject, which builds runtime values of the expected types from
 * JSON text or a stream, steered by G5JsonObjectsReadOptions and the TestBslHelper. Several tests
 * make their input with writeObject and compare by writing the result again, so a round trip must
 * reproduce the same text. The cases cover nested structures, every simple type and enums, the
 * options that govern structure fields, collections, the unknown type and several candidate types,
 * @type/@value wrappers, extra date parts, encodings, error positions and messages in the caller's
 * language.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.COLOR;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.NUMBERS_BY_NAME;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.PROCESS;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.RECORD;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.record;
import static com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.TestBslHelper.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonConstants;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonLineBreak;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonValueTypeWriteMode;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5ReadableStream;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Collection;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.G5StructureType;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

class G5JsonSerializationReadTest {

	/**
	 * The value a JSON null is read as when Undefined is allowed.
	 */
	private static final Object UNDEFINED = UndefinedG5Type.VALUE_INSTANCE;
	/**
	 * An Array of Number and a Set of String, used as expected types for collection reads and for
	 * the links and labels fields of ITEM.
	 */
	private static final G5GenType NUMBERS = ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet());
	private static final G5GenType STRING_SET = SetG5Type.INSTANCE.specialize(StringG5Type.INSTANCE.asTypeSet());
	/** A structure whose fields may be missing: note and links may be undefined, level has an initial value, labels is a set. */
	private static final G5StructureType ITEM = new G5StructureType("Item")
		.addProperty("id", null, NumberG5Type.INSTANCE)
		.addProperty("note", null, StringG5Type.INSTANCE, UndefinedG5Type.INSTANCE)
		.addProperty("level", () -> BigDecimal.ONE, NumberG5Type.INSTANCE)
		.addProperty("labels", null, STRING_SET)
		.addProperty("links", null, NUMBERS, UndefinedG5Type.INSTANCE);

	/**
	 * JUnit makes a new test instance for each method, so every test gets its own helper, which is
	 * passed both to the options and to each read and write call.
	 */
	private final TestBslHelper helper = new TestBslHelper();

	/**
	 * A new options object each time, so a setting changed in one case never leaks into another.
	 */
	private G5JsonObjectsReadOptions options() {
		return new G5JsonObjectsReadOptions(helper);
	}

	/**
	 * The types become the list of candidates; with none given, the test at 526 expects the same
	 * result as reading with ObjectG5Type.
	 */
	private Object read(String json, G5JsonObjectsReadOptions options, IG5Type... types) {
		return G5JsonSerialization.INSTANCE.readObject(json, Arrays.asList(types), options, helper);
	}

	private Object read(String json, IG5Type... types) {
		return read(json, options(), types);
	}

	private String write(Object value, G5JsonValueTypeWriteMode mode) {
		G5JsonObjectsWriteOptions options = new G5JsonObjectsWriteOptions();
		options.newLines = G5JsonLineBreak.NONE;
		options.setJsonValueTypeWriteMode(mode);
		return G5JsonSerialization.INSTANCE.writeObject(value, options, helper);
	}

	private static Map<String, Object> fields(Object structure) {
		return ((G5Structure) structure).getFields();
	}

	/**
	 * Copies the elements in iteration order so they can be compared with a List.
	 */
	private static List<Object> items(Object collection) {
		List<Object> items = new ArrayList<>();
		((IG5Collection<?>) collection).forEach(items::add);
		return items;
	}

	/** The messages of an exception and of its causes. */
	private static String messages(Throwable e) {
		StringBuilder messages = new StringBuilder();
		// Follows the whole cause chain, so a contains check finds text at any depth.
		for (Throwable cause = e; cause != null; cause = cause.getCause()) {
			messages.append(cause.getMessage()).append('\n');
		}
		return messages.toString();
	}

	/**
	 * Builds per-type alias options: ITEM maps to a map from field name to the set of other JSON
	 * names accepted for that field.
	 */
	private G5JsonObjectsReadOptions withItemAliases(Map<String, List<String>> aliasesByField) {
		IG5Map<String, IG5Set<String>> itemAliases = G5Map.init(G5JsonConstants.MAP_STR_SET_STR);
		aliasesByField.forEach((field, aliases) -> itemAliases.asMap().put(field, strings(aliases.toArray(new String[0]))));
		IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> aliases = G5Map.init(G5JsonConstants.MAP_TYPE_MAP_STR_SET_STR);
		aliases.asMap().put(ITEM, itemAliases);
		G5JsonObjectsReadOptions options = options();
		options.setPropertiesAliases(aliases);
		return options;
	}

	@Test
	void readsANestedStructureFromAStringAndFromAStream() {
		// The outer record has maybe undefined and the inner one has 7, so both forms of that
		// field are read.
		String json = write(record("r", UNDEFINED, record("c", new BigDecimal(7), UNDEFINED)), G5JsonValueTypeWriteMode.NOT_WRITE);
		Object value = read(json, RECORD);
		assertEquals("r", fields(value).get("name"));
		// Enum values are read by name and must be the enum's own constant, hence assertSame.
		assertSame(COLOR.getByName("Red"), fields(value).get("color"));
		assertEquals(ByteString.copyFromBase64String("AQID"), fields(value).get("data"));
		assertEquals(List.of("a", "b"), items(fields(value).get("tags")));
		assertEquals(Map.of("k", new BigDecimal(2)), ((IG5Map<?, ?>) fields(value).get("attrs")).asMap());
		assertSame(UNDEFINED, fields(value).get("maybe"));
		assertEquals(new BigDecimal(7), fields(fields(value).get("child")).get("maybe"));
		// Writing the read value again must give the same JSON, which checks every field the
		// asserts above skip.
		assertEquals(json, write(value, G5JsonValueTypeWriteMode.NOT_WRITE));

		// The same text as UTF-8 bytes through a stream, with no encoding set in the options.
		Object fromStream = G5JsonSerialization.INSTANCE.readObject(
			new G5ReadableStream(json.getBytes(Charset.forName("UTF-8"))), List.of(RECORD), options(), helper);
		assertEquals(json, write(fromStream, G5JsonValueTypeWriteMode.NOT_WRITE));
	}

	@Test
	void readsEverySimpleTypeAndEnums() {
		Instant instant = Instant.ofEpochMilli(1600514053000L);
		UUID uuid = UUID.randomUUID();
		// Each row is the JSON, the expected type and the expected value; "12" and "false" show
		// that string content is converted to Number and Boolean when those types are expected.
		Object[][] cases = {
			{"\"x\"", StringG5Type.INSTANCE, "x"},
			{"1.5", NumberG5Type.INSTANCE, new BigDecimal("1.5")},
			{"\"12\"", NumberG5Type.INSTANCE, new BigDecimal(12)},
			{"true", BooleanG5Type.INSTANCE, true},
			{"\"false\"", BooleanG5Type.INSTANCE, false},
			{"\"2020-09-19\"", DateG5Type.INSTANCE, LocalDate.of(2020, 9, 19)},
			{"\"10:15:30\"", TimeG5Type.INSTANCE, LocalTime.of(10, 15, 30)},
			{"\"2020-09-19T10:15:30\"", DateTimeG5Type.INSTANCE, LocalDateTime.of(2020, 9, 19, 10, 15, 30)},
			{"\"2020-09-19T11:14:13Z\"", InstantG5Type.INSTANCE, instant},
			{"\"1600514053000\"", InstantG5Type.INSTANCE, instant},
			{"\"/Date(1600514053000)/\"", InstantG5Type.INSTANCE, instant},
			{"\"PT1H\"", DurationG5Type.INSTANCE, Duration.ofHours(1)},
			{"\"AQID\"", BytesG5Type.INSTANCE, ByteString.copyFromBase64String("AQID")},
			{"\"" + uuid + "\"", UuidG5Type.INSTANCE, uuid},
			{"null", UndefinedG5Type.INSTANCE, UNDEFINED},
			{"\"Green\"", COLOR, COLOR.getByName("Green")}};
		for (Object[] c : cases) {
			assertEquals(c[2], read((String) c[0], (IG5Type) c[1]), (String) c[0]);
		}
		// A name that is not one of COLOR's values fails.
		assertThrows(G5JsonObjectsReadException.class, () -> read("\"Blue\"", COLOR));
	}

	@Test
	void readsStructureFieldsAsTheOptionsSay() {
		// By default an unknown property fails, and the message chain quotes its name.
		assertTrue(messages(assertThrows(G5JsonObjectsReadException.class,
			() -> read("{\"id\":1,\"level\":2,\"labels\":[],\"extra\":0}", ITEM))).contains("\"extra\""));
		G5JsonObjectsReadOptions ignoreUnknown = options();
		ignoreUnknown.setIgnoreUnknownProperties(true);
		// With unknown properties ignored, the missing note and links become undefined because
		// their types allow Undefined.
		Object item = read("{\"id\":1,\"level\":2,\"labels\":[\"a\"],\"extra\":0}", ignoreUnknown, ITEM);
		assertEquals(Map.of("id", BigDecimal.ONE, "note", UNDEFINED, "level", new BigDecimal(2), "links", UNDEFINED),
			Map.of("id", fields(item).get("id"), "note", fields(item).get("note"), "level", fields(item).get("level"),
				"links", fields(item).get("links")));
		assertEquals(List.of("a"), items(fields(item).get("labels")));

		String noLevel = "{\"id\":1,\"labels\":[]}";
		// A missing level fails by default even though ITEM gives it an initial value; with
		// initializeMissingFields that value, 1, is used.
		assertTrue(messages(assertThrows(G5JsonObjectsReadException.class, () -> read(noLevel, ITEM))).contains("\"level\""));
		G5JsonObjectsReadOptions initialize = options();
		initialize.setInitializeMissingFields(true);
		assertEquals(BigDecimal.ONE, fields(read(noLevel, initialize, ITEM)).get("level"));

		String noLabels = "{\"id\":1,\"level\":2}";
		// A missing collection fails by default; initializeEmptyCollections supplies an empty set
		// instead.
		assertTrue(messages(assertThrows(G5JsonObjectsReadException.class, () -> read(noLabels, ITEM))).contains("\"labels\""));
		G5JsonObjectsReadOptions emptyCollections = options();
		emptyCollections.setInitializeEmptyCollections(true);
		Object labels = fields(read(noLabels, emptyCollections, ITEM)).get("labels");
		assertTrue(labels instanceof IG5Set && items(labels).isEmpty());

		// "ident" is one of two aliases for id, so its value 5 lands in id; the unused alias "key"
		// does no harm.
		Object aliased = read("{\"ident\":5,\"level\":2,\"labels\":[]}", withItemAliases(Map.of("id", List.of("ident", "key"))), ITEM);
		assertEquals(new BigDecimal(5), fields(aliased).get("id"));
		// Each bad alias map pairs with its expected message: a reserved name, an alias equal to
		// another field's name, and one alias given to two fields. The JSON is valid without
		// aliases, so the failure comes from the alias options alone.
		Map<Map<String, List<String>>, String> wrongAliases = Map.of(
			Map.of("id", List.of("@type")), IMessageList.MESSAGES.json_alias_0_is_restricted_for_use("@type"),
			Map.of("id", List.of("level")), IMessageList.MESSAGES.json_read_alias_0_same_as_field("level", "Item"),
			Map.of("id", List.of("x"), "note", List.of("x")), IMessageList.MESSAGES.json_read_alias_0_is_not_unique("x", "Item"));
		wrongAliases.forEach((aliases, message) -> assertEquals(message, assertThrows(G5JsonObjectsReadException.class,
			() -> read("{\"id\":1,\"level\":2,\"labels\":[]}", withItemAliases(aliases), ITEM)).getMessage()));
	}

	@Test
	void readsCollectionsTheUnknownTypeAndSeveralTypes() {
		assertEquals(List.of(BigDecimal.ONE, new BigDecimal(2)), items(read("[1, 2]", NUMBERS)));
		// An array may also arrive as a string holding JSON array text.
		assertEquals(List.of(BigDecimal.ONE, new BigDecimal(2)), items(read("\"[1, 2]\"", NUMBERS)));
		assertEquals(List.of("a", "b"), items(read("[\"a\", \"b\"]", STRING_SET)));
		// A duplicate element in a set fails, and the message gives the items read so far and the
		// repeated one.
		assertTrue(messages(assertThrows(G5JsonObjectsReadException.class, () -> read("[\"a\", \"a\"]", STRING_SET)))
			.contains(IMessageList.MESSAGES.json_read_duplicate_when_read_set("[a, a]", "a")));
		assertEquals(Map.of("k", BigDecimal.ONE), ((IG5Map<?, ?>) read("{\"k\": 1}", NUMBERS_BY_NAME)).asMap());

		// With the unknown type, the object becomes a map, the array a collection, null is
		// UNDEFINED and true a boolean.
		Object unknown = read("{\"a\": [1, \"x\", null, true]}", ObjectG5Type.INSTANCE);
		assertEquals(List.of(BigDecimal.ONE, "x", UNDEFINED, true), items(((IG5Map<?, ?>) unknown).asMap().get("a")));
		assertEquals(unknown.toString(), read("{\"a\": [1, \"x\", null, true]}").toString());

		// "x" cannot be read as a Number, so the String candidate gives the result; true fits
		// neither candidate and fails with the several-types exception.
		assertEquals("x", read("\"x\"", NumberG5Type.INSTANCE, StringG5Type.INSTANCE));
		assertThrows(G5JsonReaderMultipleTypesParseErrorException.class, () -> read("true", NumberG5Type.INSTANCE, StringG5Type.INSTANCE));
	}

	@Test
	void readsTypeWrapsAndWhatWasWrittenWithThem() {
		String five = "{\"@type\": \"Number\", \"@value\": 5}";
		// With the unknown type the wrapped Number is returned without its wrapper; with String
		// expected, the differing wrapper type fails.
		assertEquals(new BigDecimal(5), read(five, ObjectG5Type.INSTANCE));
		assertThrows(G5JsonObjectReadWrapTypeDiffersFromExpected.class, () -> read(five, StringG5Type.INSTANCE));

		G5Structure value = record("r", UNDEFINED, record("c", new BigDecimal(7), UNDEFINED));
		String json = write(value, G5JsonValueTypeWriteMode.WRITE_ALWAYS);
		// Output written with wrappers on every value is read back as RECORD and must write out
		// unchanged.
		assertEquals(json, write(read(json, RECORD), G5JsonValueTypeWriteMode.WRITE_ALWAYS));
	}

	@Test
	void readsDatesWithExtraPartsAndStreamsInTheGivenEncoding() {
		String dateTime = "\"2020-09-19T10:15:30\"";
		// A date-time string read as Date fails unless extra date-time parts are ignored, and then
		// only the date is kept.
		assertThrows(G5JsonObjectsReadException.class, () -> read(dateTime, DateG5Type.INSTANCE));
		G5JsonObjectsReadOptions ignoreExtra = options();
		ignoreExtra.setIgnoreExtraDateTimeParts(true);
		assertEquals(LocalDate.of(2020, 9, 19), read(dateTime, ignoreExtra, DateG5Type.INSTANCE));

		G5JsonObjectsReadOptions cp1251 = options();
		// The encoding option decides how stream bytes are decoded.
		cp1251.setEncoding("windows-1251");
		assertEquals("Привет", G5JsonSerialization.INSTANCE.readObject(new G5ReadableStream(
			"\"Привет\"".getBytes(Charset.forName("windows-1251"))), List.of(StringG5Type.INSTANCE), cp1251, helper));
	}

	@Test
	void failsOnMalformedJsonWithLineAndColumn() {
		G5JsonObjectsReadException e = assertThrows(G5JsonObjectsReadException.class, () -> read("{\n\"a\" 1}", RECORD));
		// The column is just past the 1 that stands where the colon should be, matching the
		// low-level reader's position.
		assertEquals(IMessageList.MESSAGES.json_read_processing_exception_in_position_line_0_col_1(2, 6), e.getMessage());
		assertEquals(2, e.getLocation().getLineNr());
	}

	@Test
	void tellsReadErrorsInTheCallersLanguage() {
		// getMessage(PROCESS) gives the text in the caller's language; here the top exception
		// states expected and actual, while its cause says the value cannot be read.
		G5JsonObjectsReadException notBoolean = assertThrows(G5JsonObjectsReadException.class, () -> read("5", BooleanG5Type.INSTANCE));
		assertEquals("Expected Boolean but got 5", notBoolean.getMessage(PROCESS));
		assertEquals("Cannot read 5 as Boolean", ((G5JsonObjectsReadException) notBoolean.getCause()).getMessage(PROCESS));
		assertEquals("Expected Number but got String", assertThrows(G5JsonObjectsReadException.class,
			() -> read("\"five\"", NumberG5Type.INSTANCE)).getMessage(PROCESS));
		assertEquals("Cannot read true as any of Number|String", assertThrows(G5JsonObjectsReadException.class,
			() -> read("true", NumberG5Type.INSTANCE, StringG5Type.INSTANCE)).getMessage(PROCESS));
		assertEquals("The type Number of the object is not the expected String", assertThrows(G5JsonObjectsReadException.class,
			() -> read("{\"@type\": \"Number\", \"@value\": 5}", StringG5Type.INSTANCE)).getMessage(PROCESS));
		assertEquals("5 is not an object of type Array", ((G5JsonObjectsReadException) assertThrows(G5JsonObjectsReadException.class,
			() -> read("5", NUMBERS)).getCause()).getMessage(PROCESS));
		// A ReadableCollection type cannot be read at all, and the cause of the exception says so.
		G5GenType readableCollection = ReadableCollectionG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet());
		assertEquals("Reading of type ReadableCollection<Number> is not supported", ((G5JsonObjectsReadException) assertThrows(
			G5JsonObjectsReadException.class, () -> read("[]", readableCollection)).getCause()).getMessage(PROCESS));
	}
}
