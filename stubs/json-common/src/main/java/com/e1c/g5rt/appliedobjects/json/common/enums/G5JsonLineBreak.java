// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
package com.e1c.g5rt.appliedobjects.json.common.enums;

public enum G5JsonLineBreak {
	UNIX("\n"),
	NONE("");

	private final String lineBreak;

	G5JsonLineBreak(String lineBreak) {
		this.lineBreak = lineBreak;
	}

	public String getLineBreakString() {
		return lineBreak;
	}
}
