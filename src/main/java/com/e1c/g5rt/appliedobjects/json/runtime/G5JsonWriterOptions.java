package com.e1c.g5rt.appliedobjects.json.runtime;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonWriterOptionsType;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonCharactersEscapeMode;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonInstantFormat;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonLineBreak;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

public class G5JsonWriterOptions implements IG5TypeHolder {

	/** Признак необходимости валидировать запись в структуру. По умолчанию: true */
	public boolean validateStructure = true;

	/** По умолчанию: ISO */
	public G5JsonInstantFormat instantFormat = G5JsonInstantFormat.ISO;
	
	/** По умолчанию: UNIX */
	public G5JsonLineBreak newLines = G5JsonLineBreak.UNIX;
	
	/** По умолчанию: "  " (2 пробела) */
	public String paddingSymbols = "  ";
	
	/** По умолчанию: NONE */
	public G5JsonCharactersEscapeMode escapeCharacters = G5JsonCharactersEscapeMode.NONE;
	
	/** По умолчанию: false */
	public boolean escapeAmpersand = false;
	
	/** По умолчанию: false */
	public boolean escapeSingleQuotes = false;

	/** По умолчанию: true */
	public boolean escapeLineTerminators = true;

	/** По умолчанию: false */
	public boolean escapeSlash = false;

	/** По умолчанию: false */
	public boolean escapeAngleBrackets = false;
	
	@Override
	public IG5Type getG5Type() {
		return G5JsonWriterOptionsType.INSTANCE;
	}
	
}
