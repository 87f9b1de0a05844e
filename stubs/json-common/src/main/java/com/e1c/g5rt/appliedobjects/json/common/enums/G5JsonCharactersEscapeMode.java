// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common.enums;

public enum G5JsonCharactersEscapeMode {
	NONE, NOT_ASCII_SYMBOLS, NOT_BMP_SYMBOLS
}
