package com.e1c.g5rt.appliedobjects.json.runtime.format;

import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonLineBreak;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterOptions;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

/**
 * Main operation is associate newLines policy with indentation strings:
 * padding symbols are used for indentation unless newlines setting is NONE. Also special for printer jackson
 * defines gap between ':' in records and enable it when newlines setting isn't set to NONE.
 *
 */
public final class G5PrettyPrinter extends DefaultPrettyPrinter
{
	private final G5JsonWriterOptions options;

	public G5PrettyPrinter(G5JsonWriterOptions options)
	{
		super();

		this.options = options;
		setAllIndents();
	}

	private void setAllIndents()
	{
		String indent = getIndent();
		Indenter indenter = new DefaultIndenter(indent, options.newLines.getLineBreakString());
		_arrayIndenter = indenter;
		_objectIndenter = indenter;
		setSpacesInObjectEntries();
	}

	private void setSpacesInObjectEntries()
	{
		_spacesInObjectEntries = options.newLines != G5JsonLineBreak.NONE;
	}

	private String getIndent()
	{
		return options.newLines != G5JsonLineBreak.NONE ? options.paddingSymbols : "";
	}
}
