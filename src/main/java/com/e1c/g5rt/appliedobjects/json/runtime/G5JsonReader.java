/*
 * Wraps a Jackson streaming parser over a string or a character stream, with comments allowed, and
 * exposes a pull-style API. next() advances one token, and getJsonNodeKind() maps the current
 * Jackson token to a node kind. Each readContentAs* method first checks that the reader is inside
 * the stream and that the current token has the expected kind, then converts the token's text to a
 * typed value. Nearly every call that touches the parser goes through doWithExceptionHandling,
 * which turns encoding, parse and date/time errors into G5JsonReaderException with a line and
 * column where one is available. Callers must call next() before reading anything.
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
import static com.e1c.g5rt.appliedobjects.json.runtime.IMessageList.MESSAGES;
import static com.fasterxml.jackson.core.JsonToken.END_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_FALSE;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NUMBER_FLOAT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NUMBER_INT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_STRING;
import static com.fasterxml.jackson.core.JsonToken.VALUE_TRUE;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonReaderType;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonNodeKind;
import com.e1c.g5rt.appliedobjects.json.runtime.date.IDateParser;
import com.e1c.g5rt.appliedobjects.json.runtime.date.parsing.DateParseHelper;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.BigDecimalUtil;
import com.eatthepath.uuid.FastUUID;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonParser.Feature;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public final class G5JsonReader implements IG5TypeHolder {
	// ЧТЕНИЕ
	private static final JsonFactory JSON_FACTORY = new JsonFactory();
	/**
	 * Maps the tokens the reader can meet to node kinds: true and false both become BOOLEAN, and
	 * int and float both become NUMBER. A token that is not a key here gives null from get.
	 */
	private static final ImmutableMap<JsonToken, G5JsonNodeKind> TOKEN_TO_NODEKIND_MAP = 
																ImmutableMap.<JsonToken, G5JsonNodeKind>builder().put(VALUE_NULL, NULL)
																		 .put(VALUE_TRUE, BOOLEAN)
																		 .put(VALUE_FALSE, BOOLEAN)
																		 .put(VALUE_STRING,	STRING)
																		 .put(VALUE_NUMBER_INT, NUMBER)
																		 .put(VALUE_NUMBER_FLOAT, NUMBER)
																		 .put(FIELD_NAME, PROPERTY_NAME)
																		 .put(START_ARRAY, ARRAY_START)
																		 .put(END_ARRAY, ARRAY_END)
																		 .put(START_OBJECT, OBJECT_START)
																		 .put(END_OBJECT, OBJECT_END)
																		 .build();
	// Поток чтения Json задается как константа при инициализации объекта.
	private final JsonParser jacksonParser;
	
	/**
	 * One helper per reader, so whatever it caches is shared by all date reads of this reader and
	 * exposed through getCachedParser.
	 */
	private final DateParseHelper dateParseHelper = new DateParseHelper();
	
	public G5JsonReader(String inputJson) {
		this.jacksonParser = doWithExceptionHandling(() -> JSON_FACTORY.createParser(inputJson));
		jacksonParser.enable(Feature.ALLOW_COMMENTS);
	}
	
	public G5JsonReader(InputStream stream) {
		this(stream, StandardCharsets.UTF_8.name());
	}
	
	public G5JsonReader(InputStream stream, String charsetName) {
		// An unknown charsetName makes the InputStreamReader constructor throw
		// UnsupportedEncodingException, which the handler turns into an unsupported-encoding
		// reader exception with no location.
		this.jacksonParser = doWithExceptionHandling(() -> {
			InputStreamReader streamReader = new InputStreamReader(stream, charsetName);
			return JSON_FACTORY.createParser(streamReader);
		});
		jacksonParser.enable(Feature.ALLOW_COMMENTS);
	}
	
	public boolean next() {
		// Returns false once Jackson reports the end of input by returning a null token. After
		// that, every readContentAs* call fails the out-of-stream check. Malformed JSON surfaces
		// here as a JsonProcessingException, which is reported with its line and column.
		return doWithExceptionHandling(() -> jacksonParser.nextToken() != null);
	}
	
	public boolean readContentAsBoolean() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(BOOLEAN);
			return jacksonParser.getBooleanValue();
		});
	}
	
	public BigDecimal readContentAsNumber() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(NUMBER);			
			JsonToken currentToken = jacksonParser.getCurrentToken();
			// Integer tokens that fit into int or long are read through getLongValue. BIG_INTEGER
			// values and all float tokens go to getDecimalValue so no digits are lost: 42 takes
			// the long path, while 123456789012345678901234 takes the decimal path.
			if (currentToken.equals(VALUE_NUMBER_INT) && jacksonParser.getNumberType() != JsonParser.NumberType.BIG_INTEGER) {
				// целые числа читаются через long
				return BigDecimalUtil.valueOf(jacksonParser.getLongValue());
			}
			return jacksonParser.getDecimalValue();
		});
	}
	
	public String readContentAsString() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			return jacksonParser.getText();
		});
	}
	
	public LocalDateTime readContentAsDateTime() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			return dateParseHelper.parseDateTime(jacksonParser.getText());
		});
	}
	
	public Instant readContentAsInstant() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			return dateParseHelper.parseInstant(jacksonParser.getText());
		});
	}
	
	public LocalDate readContentAsDate(boolean ignoreTime) {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			return DateTimeUtils.parseDateWithoutTimeZone(jacksonParser.getText(), ignoreTime);
		});
	}
	
	public LocalTime readContentAsTime(boolean ignoreDate) {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			return DateTimeUtils.parseTimeWithoutTimeZone(jacksonParser.getText(), ignoreDate);
		});
	}
	
	public Duration readContentAsDuration() {		
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			// Expects ISO-8601 text such as "PT1H". Malformed text throws DateTimeParseException,
			// which is a DateTimeException, so it is reported with the date-format message at the
			// current location.
			return Duration.parse(jacksonParser.getText());
		});
	}
	
	public ByteString readContentAsBytes() {
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			try {
				return ByteString.copyFromBase64String(jacksonParser.getText());
			} catch (IllegalArgumentException e) {
				throw new G5JsonReaderException(MESSAGES.json_read_wrong_bytes_format_0(jacksonParser.getText()));
			}
		});
	}
	
	public UUID readContentAsUuid() {		
		return doWithExceptionHandling(() -> {
			validateInsideStreamAndCurrentNodeKindIs(STRING);
			try {
				// Malformed UUID text raises IllegalArgumentException, which is caught below and
				// reported with the text that failed.
				return FastUUID.parseUUID(jacksonParser.getText());
			} catch (IllegalArgumentException e) {
				throw new G5JsonReaderException(MESSAGES.json_read_wrong_uuid_format_0(jacksonParser.getText()));
			}
		});
	}
	
	public String getValue() {
		return doWithExceptionHandling(() -> {
			String value = jacksonParser.getText();
			// Unlike the readContentAs* methods, this does no stream or kind check, so it returns
			// text for any token, including property names and punctuation. Before the first
			// next() or after the end, getText gives null, which is returned as "".
			return value == null ? "" : value;
		});
	}
	
	public G5JsonNodeKind getJsonNodeKind() {
		// Gives null before the first next() or after the end, because the map has no entry for a
		// null token.
		return doWithExceptionHandling(() -> TOKEN_TO_NODEKIND_MAP.get(jacksonParser.getCurrentToken()));
	}
	
	public JsonLocation getLocation() {
		// Not wrapped, since reading the location throws no checked exception.
		return jacksonParser.getCurrentLocation();
	}

	public IDateParser getCachedParser() {
		return dateParseHelper.getCached();
	}
	
	@Override
	public IG5Type getG5Type() {
		return G5JsonReaderType.INSTANCE;
	}
	
	private void validateReadingInsideStream() {
		// A null current token means next() has not been called yet or the input is exhausted.
		if (jacksonParser.getCurrentToken() == null) {
			throw new G5JsonReaderException(MESSAGES.json_read_processing_out_of_stream());
		}
	}
	
	private void validateInsideStreamAndCurrentNodeKindIs(G5JsonNodeKind expectedNodeKind) {
		validateReadingInsideStream();
		G5JsonNodeKind actualNodeKind = TOKEN_TO_NODEKIND_MAP.get(jacksonParser.getCurrentToken());
		if (actualNodeKind == null) {
			// Thrown without a message for a token that has no entry in the map.
			throw new IllegalStateException();
		}
		// For example, a NUMBER read on a STRING token reports both kinds and the parser's current
		// location.
		if (actualNodeKind != expectedNodeKind) {
			String message = MESSAGES.json_read_types_mismatch_expected_0_actual_1(expectedNodeKind.toString(), actualNodeKind.toString());
			throw new G5JsonReaderException(message, jacksonParser.getCurrentLocation());
		}
	}
	
	/**
	 * The catch order matters: UnsupportedEncodingException and JsonProcessingException are both
	 * IOExceptions, so they must come before the IOException branch, which would otherwise take
	 * them. Any other IOException is wrapped in a plain RuntimeException.
	 */
	private <T> T doWithExceptionHandling(IActionThrowsIOException<T> action) {
		try {
			return action.doAction();
		} catch (UnsupportedEncodingException e) {
			throw new G5JsonReaderException(MESSAGES.json_read_unsupported_encoding(e.getMessage()), e, null);
		} catch (JsonProcessingException e) {
			JsonLocation location = e.getLocation();
			int line = location.getLineNr();
			int col = location.getColumnNr();
			throw new G5JsonReaderException(MESSAGES.json_read_processing_exception_in_position_line_0_col_1(line, col), e, location);
		} catch (DateTimeException e) {
			// A DateTimeException carries no JSON position, so the parser's current location is
			// used instead.
			JsonLocation location = jacksonParser.getCurrentLocation();
			int line = location.getLineNr();
			int col = location.getColumnNr();
			throw new G5JsonReaderException(MESSAGES.json_read_unsupported_date_or_instant_format(line, col), e, location);
		} catch (G5JsonReaderException e) {
			// Reader exceptions thrown inside the action pass through unchanged, keeping their own
			// message and location.
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
}
