// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common.enums;

public enum G5JsonInstantFormat {
	ISO, JAVASCRIPT, MICROSOFT
}
