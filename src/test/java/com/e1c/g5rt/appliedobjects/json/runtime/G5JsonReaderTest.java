/*
 * Exercises G5JsonReader as a pull parser: each next() moves to one node and returns false once
 * the input is used up, getJsonNodeKind names that node, and the readContentAs methods convert the
 * current value. Content can only be read after next() has placed the reader on a node, so every
 * test advances the reader first. The tests walk a whole document, decode streams in UTF-8 or a
 * named charset, turn strings into dates, times, durations, bytes, UUIDs and instants, and check
 * error messages and their positions.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.ARRAY_END;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.ARRAY_START;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.BOOLEAN;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.NULL;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.NUMBER;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.OBJECT_END;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.OBJECT_START;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.PROPERTY_NAME;
import static com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind.STRING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appliedobjects.json.runtime.date.parsing.ExtendedIsoParser;
import com.e1c.g5rt.appliedobjects.json.runtime.date.parsing.JavaScriptParser;
import com.e1c.g5rt.appliedobjects.json.runtime.date.parsing.MicrosoftParser;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5ReadableStream;
import com.e1c.g5rt.bytes.ByteString;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

class G5JsonReaderTest {

	/**
	 * Advances once so the current node is the top-level value; asserting the result fails the
	 * test early if the text yields no node at all.
	 */
	private static G5JsonReader readerAtFirstValue(String json) {
		G5JsonReader reader = new G5JsonReader(json);
		assertTrue(reader.next());
		return reader;
	}

	@Test
	void walksEveryNodeOfADocument() {
		// The block comment between the two members must be skipped, since no node for it appears
		// in the expected list.
		G5JsonReader reader = new G5JsonReader("{\"a\": [1, 2.5, true, null, \"x\"], /* comment */ \"b\": {}}");
		// Pairs of kind and expected value, in document order, 13 nodes in all; the empty object
		// "b" gives OBJECT_START then OBJECT_END before the outer OBJECT_END.
		Object[][] expected = {
			{OBJECT_START, null}, {PROPERTY_NAME, "a"}, {ARRAY_START, null}, {NUMBER, new BigDecimal("1")},
			{NUMBER, new BigDecimal("2.5")}, {BOOLEAN, true}, {NULL, null}, {STRING, "x"}, {ARRAY_END, null},
			{PROPERTY_NAME, "b"}, {OBJECT_START, null}, {OBJECT_END, null}, {OBJECT_END, null}};
		for (Object[] node : expected) {
			assertTrue(reader.next());
			assertEquals(node[0], reader.getJsonNodeKind());
			// Property names come from getValue, while scalars go through the readContentAs method
			// matching their kind; NULL and the structural kinds are checked by kind only.
			if (node[0] == PROPERTY_NAME) {
				assertEquals(node[1], reader.getValue());
			} else if (node[0] == NUMBER) {
				assertEquals(node[1], reader.readContentAsNumber());
			} else if (node[0] == BOOLEAN) {
				assertEquals(node[1], reader.readContentAsBoolean());
			} else if (node[0] == STRING) {
				assertEquals(node[1], reader.readContentAsString());
			}
		}
		// Once the outer OBJECT_END has been read, next() reports the end of input with false.
		assertFalse(reader.next());
	}

	@Test
	void readsAStreamInUtf8OrInTheGivenCharset() {
		// Cyrillic text has different bytes in UTF-8 and windows-1251, so decoding with the wrong
		// charset would not give back the same string.
		String json = "[\"Привет\"]";
		G5JsonReader utf8 = new G5JsonReader(new G5ReadableStream(json.getBytes(StandardCharsets.UTF_8)));
		// The charset name is the extra constructor argument; the one-argument stream reader above
		// decodes UTF-8.
		G5JsonReader cp1251 = new G5JsonReader(new G5ReadableStream(json.getBytes(Charset.forName("windows-1251"))), "windows-1251");
		for (G5JsonReader reader : new G5JsonReader[] {utf8, cp1251}) {
			// The first next() lands on ARRAY_START, the second on the string inside it.
			reader.next();
			reader.next();
			assertEquals("Привет", reader.readContentAsString());
		}
	}

	@Test
	void readsStringsAsDatesTimesDurationsBytesAndUuids() {
		assertEquals(LocalDate.of(2020, 9, 19), readerAtFirstValue("\"2020-09-19\"").readContentAsDate(false));
		assertEquals(LocalTime.of(10, 15, 30), readerAtFirstValue("\"10:15:30\"").readContentAsTime(false));
		assertEquals(Duration.ofMinutes(90), readerAtFirstValue("\"PT1H30M\"").readContentAsDuration());
		assertEquals(ByteString.copyFromBase64String("AQID"), readerAtFirstValue("\"AQID\"").readContentAsBytes());
		UUID uuid = UUID.randomUUID();
		assertEquals(uuid, readerAtFirstValue("\"" + uuid + "\"").readContentAsUuid());

		// The boolean argument decides what happens to the part the target type has no room for:
		// false makes it an error, true drops it and keeps only the date or only the time.
		String dateTime = "\"2020-09-19T10:15:30\"";
		assertThrows(G5JsonReaderException.class, () -> readerAtFirstValue(dateTime).readContentAsDate(false));
		assertEquals(LocalDate.of(2020, 9, 19), readerAtFirstValue(dateTime).readContentAsDate(true));
		assertThrows(G5JsonReaderException.class, () -> readerAtFirstValue(dateTime).readContentAsTime(false));
		assertEquals(LocalTime.of(10, 15, 30), readerAtFirstValue(dateTime).readContentAsTime(true));
	}

	@Test
	void readsInstantsAndDateTimesInTheThreeFormatsAndCachesTheParser() {
		// 1600514053000 ms after the epoch is 2020-09-19T11:14:13Z, so every array element is the
		// same instant written in ISO, JavaScript-millisecond or Microsoft /Date()/ form.
		Instant instant = Instant.ofEpochMilli(1600514053000L);
		G5JsonReader reader = new G5JsonReader(
			"[\"2020-09-19T11:14:13Z\", \"1600514053000\", \"/Date(1600514053000)/\", \"/Date(1600514053000+0230)/\","
				+ " \"2020-09-19T11:14:13\", \"2020-09-19\"]");
		reader.next();
		reader.next();
		assertEquals(instant, reader.readContentAsInstant());
		// getCachedParser reports the parser that handled the last value; the checks show it
		// switching each time the format changes.
		assertSame(ExtendedIsoParser.INSTANCE, reader.getCachedParser());
		reader.next();
		assertEquals(instant, reader.readContentAsInstant());
		assertSame(JavaScriptParser.INSTANCE, reader.getCachedParser());
		reader.next();
		assertEquals(instant, reader.readContentAsInstant());
		assertSame(MicrosoftParser.INSTANCE, reader.getCachedParser());
		// The /Date()/ value with an offset suffix must still give the same instant as the one
		// without it.
		reader.next();
		assertEquals(instant, reader.readContentAsInstant());
		reader.next();
		assertEquals(LocalDateTime.of(2020, 9, 19, 11, 14, 13), reader.readContentAsDateTime());
		// A local date-time in ISO form puts the ISO parser back in the cache after the Microsoft
		// one.
		assertSame(ExtendedIsoParser.INSTANCE, reader.getCachedParser());
		reader.next();
		// A date-only string read as a date-time gives midnight of that day.
		assertEquals(LocalDateTime.of(2020, 9, 19, 0, 0), reader.readContentAsDateTime());
	}

	@Test
	void failsWithAMessageAndAPlace() {
		// No next() has run yet, so there is no current node and the read fails with the
		// out-of-stream message.
		G5JsonReaderException beforeNext = assertThrows(G5JsonReaderException.class,
			() -> new G5JsonReader("true").readContentAsBoolean());
		assertEquals(IMessageList.MESSAGES.json_read_processing_out_of_stream(), beforeNext.getMessage());

		// The mismatch message names the expected kind first and the actual kind second.
		G5JsonReaderException wrongKind = assertThrows(G5JsonReaderException.class,
			() -> readerAtFirstValue("true").readContentAsString());
		assertEquals(IMessageList.MESSAGES.json_read_types_mismatch_expected_0_actual_1("STRING", "BOOLEAN"), wrongKind.getMessage());

		G5JsonReader malformed = new G5JsonReader("{\n  \"a\" 1}");
		malformed.next();
		G5JsonReaderException syntax = assertThrows(G5JsonReaderException.class, malformed::next);
		assertEquals(IMessageList.MESSAGES.json_read_processing_exception_in_position_line_0_col_1(2, 8), syntax.getMessage());
		assertEquals(2, syntax.getLocation().getLineNr());

		G5JsonReaderException uuid = assertThrows(G5JsonReaderException.class, () -> readerAtFirstValue("\"not-a-uuid\"").readContentAsUuid());
		assertEquals(IMessageList.MESSAGES.json_read_wrong_uuid_format_0("not-a-uuid"), uuid.getMessage());
		G5JsonReaderException bytes = assertThrows(G5JsonReaderException.class, () -> readerAtFirstValue("\"@@\"").readContentAsBytes());
		assertEquals(IMessageList.MESSAGES.json_read_wrong_bytes_format_0("@@"), bytes.getMessage());

		// The leading space moves the string one column right, so the reported column 11 is just
		// past its closing quote.
		G5JsonReaderException date = assertThrows(G5JsonReaderException.class, () -> readerAtFirstValue(" \"someday\"").readContentAsInstant());
		assertEquals(IMessageList.MESSAGES.json_read_unsupported_date_or_instant_format(1, 11), date.getMessage());
		assertNotNull(date.getLocation());

		// An unknown charset name fails in the constructor, before anything is read.
		G5JsonReaderException charset = assertThrows(G5JsonReaderException.class,
			() -> new G5JsonReader(new G5ReadableStream(new byte[0]), "no-such-charset"));
		assertEquals(IMessageList.MESSAGES.json_read_unsupported_encoding("no-such-charset"), charset.getMessage());
	}
}
