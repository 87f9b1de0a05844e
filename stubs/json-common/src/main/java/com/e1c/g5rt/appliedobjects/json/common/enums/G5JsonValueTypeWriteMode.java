// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common.enums;

public enum G5JsonValueTypeWriteMode {
	NOT_WRITE, WRITE_ALWAYS, WRITE_WHEN_FIELD_TYPE_AMBIGUOUS
}
