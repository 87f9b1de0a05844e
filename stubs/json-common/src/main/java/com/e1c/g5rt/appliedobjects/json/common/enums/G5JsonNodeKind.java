// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common.enums;

public enum G5JsonNodeKind {
	NULL, BOOLEAN, STRING, NUMBER, PROPERTY_NAME, ARRAY_START, ARRAY_END, OBJECT_START, OBJECT_END
}
