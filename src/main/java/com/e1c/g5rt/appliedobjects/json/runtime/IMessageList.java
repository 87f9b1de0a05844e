/*
 * Supplies the English text of every error message raised when reading or writing JSON, with one
 * default method per message. Each method builds its text by concatenating its arguments, and the
 * digits in a method name mark argument positions. Callers reach the texts through the shared
 * MESSAGES instance.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

/**
 * Тексты сообщений об ошибках чтения и записи JSON.
 */
public interface IMessageList {

	/**
	 * An anonymous implementation that overrides nothing, so every call returns the default text;
	 * one shared instance serves all callers.
	 */
	IMessageList MESSAGES = new IMessageList() {};

	default String json_read_processing_out_of_stream() {
		return "Reading outside of the JSON stream: call next() first";
	}

	/**
	 * Arguments appear in the order given, for example ("number", "string") gives 'JSON node kind
	 * mismatch: expected number, actual string'.
	 */
	default String json_read_types_mismatch_expected_0_actual_1(String expected, String actual) {
		return "JSON node kind mismatch: expected " + expected + ", actual " + actual;
	}

	default String json_read_unsupported_encoding(String encoding) {
		return "Unsupported encoding: " + encoding;
	}

	/**
	 * line and col are inserted exactly as passed, with no conversion between zero-based and
	 * one-based counting.
	 */
	default String json_read_processing_exception_in_position_line_0_col_1(int line, int col) {
		return "JSON reading error at line " + line + ", column " + col;
	}

	default String json_read_unsupported_date_or_instant_format(int line, int col) {
		return "Unsupported date or instant format at line " + line + ", column " + col;
	}

	default String json_read_wrong_bytes_format_0(String value) {
		return "Wrong bytes format (base64 expected): " + value;
	}

	default String json_read_wrong_uuid_format_0(String value) {
		return "Wrong UUID format: " + value;
	}

	/**
	 * The text is the same as the reading variant, so the message alone does not show whether
	 * reading or writing failed.
	 */
	default String json_write_unsupported_encoding(String encoding) {
		return "Unsupported encoding: " + encoding;
	}

	default String json_write_generation_error() {
		return "JSON writing error";
	}

	default String json_write_key_should_be_string() {
		return "A map written to JSON must have string keys";
	}

	default String json_write_raw_field_should_be_string_type() {
		return "A field written as raw JSON must be a string";
	}

	default String cyclic_dependencies_detected_when_write_object() {
		return "The object refers to itself and cannot be written to JSON";
	}

	default String json_read_type_0_not_found(String type) {
		return "Type not found: " + type;
	}

	default String json_alias_0_is_restricted_for_use(String alias) {
		return "The alias \"" + alias + "\" is reserved";
	}

	default String json_read_alias_0_same_as_field(String alias, String structure) {
		return "The alias \"" + alias + "\" is the name of a field of " + structure;
	}

	default String json_read_alias_0_is_not_unique(String alias, String structure) {
		return "The alias \"" + alias + "\" is given to several fields of " + structure;
	}

	default String json_read__0__is_not_an_object_of_type__1__(String value, String type) {
		return value + " is not an object of type " + type;
	}

	/**
	 * The text order differs from the parameter order: type is the first parameter but value comes
	 * first in the text, so ("Point", "42") gives 'Cannot read 42 as Point'.
	 */
	default String json_read_can_not_use_type__0__for_object__1__(String type, String value) {
		return "Cannot read " + value + " as " + type;
	}

	default String json_read_can_not_use_types__0__for_object__1__(String types, String value) {
		return "Cannot read " + value + " as any of " + types;
	}

	default String json_read_error_expected__0__but_got__1__(String expected, String actual) {
		return "Expected " + expected + " but got " + actual;
	}

	/**
	 * Takes the actual type before the expected one, the reverse of
	 * json_read_error_expected__0__but_got__1__.
	 */
	default String json_read_object__0__type_is_not_same_to_expected__1__(String actual, String expected) {
		return "The type " + actual + " of the object is not the expected " + expected;
	}

	default String json_read_unsupported_type__0__error(String type) {
		return "Reading of type " + type + " is not supported";
	}

	default String json_read_duplicate_when_read_set(String values, String duplicate) {
		return "The set " + values + " holds " + duplicate + " more than once";
	}

	/**
	 * index is a long and is concatenated in decimal, for example (3, "x") gives 'Error reading
	 * value x at index 3'.
	 */
	default String json_read_error_reading_value_on_index__0__(long index, String value) {
		return "Error reading value " + value + " at index " + index;
	}

	/**
	 * key is the first parameter but appears after the value in the text.
	 */
	default String json_read_error_reading_value_on_key__0__value__1__(String key, String value) {
		return "Error reading value " + value + " at key " + key;
	}

	/**
	 * value is an Object, and string concatenation renders it through its toString().
	 */
	default String json_read_error_parse__0__into_bsl_structure__1__(Object value, String structure) {
		return "Cannot read " + value + " into structure " + structure;
	}

	/**
	 * fields arrives as a single string and is inserted unchanged.
	 */
	default String json_read_object_for_type_0_absent_fields_found_1(String structure, String fields) {
		return "The object for " + structure + " lacks the fields " + fields;
	}

	default String json_read_objects_unknown_property_found_0(String structure, String property) {
		return "Structure " + structure + " has no property \"" + property + "\"";
	}

	default String json_read_field__0__error_in_structure__1__(String field, String structure) {
		return "Error reading field \"" + field + "\" of structure " + structure;
	}

	default String json_read_error__0__is_not_supported_for_forced_initialization_of_empty_collection(String field) {
		return "The field \"" + field + "\" cannot be initialized with an empty collection";
	}
}
