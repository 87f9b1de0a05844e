package com.e1c.g5rt.appliedobjects.json.runtime.escaping;

import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonCharactersEscapeMode;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterOptions;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.SerializedString;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class G5CharacterEscapes extends CharacterEscapes {

    private static final int FIRST_SURROGATE_RESERVED = 0xD800;
    private static final int LAST_SURROGATE_RESERVED = 0xDFFF;
    private static final int LAST_ASCII = 127;
    private static final int LINE_TERMINATOR1 = 0x2028;
    private static final int LINE_TERMINATOR2 = 0x2029;

    /**
     * Indexed by ASCII code and returned to Jackson as is, so later changes to it alter escaping.
     */
    private final int[] asciiEscapes;
    private final boolean escapeLineTerminators;
    private final G5JsonCharactersEscapeMode escapeMode;

    public G5CharacterEscapes(G5JsonWriterOptions options) {
        asciiEscapes = standardAsciiEscapesForJSON();

        escapeLineTerminators = options.escapeLineTerminators;
        escapeMode = options.escapeCharacters;

        asciiEscapes['&'] = ifTrueThenEscapeStandartElseThenNone(options.escapeAmpersand);
        asciiEscapes['\''] = ifTrueThenEscapeStandartElseThenNone(options.escapeSingleQuotes);
        asciiEscapes['/'] = ifTrueThenEscapeStandartElseThenNone(options.escapeSlash);
        asciiEscapes['<'] = ifTrueThenEscapeStandartElseThenNone(options.escapeAngleBrackets);
        // Both angle brackets share one option, so they are always escaped together or not at all.
        asciiEscapes['>'] = asciiEscapes['<'];
    }

    private static boolean isSurrogate(int ch) {
        return ch >= FIRST_SURROGATE_RESERVED && ch <= LAST_SURROGATE_RESERVED;
    }

    private static int ifTrueThenEscapeStandartElseThenNone(boolean condition) {
        return condition ? CharacterEscapes.ESCAPE_STANDARD : CharacterEscapes.ESCAPE_NONE;
    }

    private static String getEscaped(int ch) {
        Map<Integer, String> asciiLetterEscapes = ImmutableMap.of(
                Character.codePointAt("\b", 0), "\\b",
                Character.codePointAt("\t", 0), "\\t",
                Character.codePointAt("\n", 0), "\\n",
                Character.codePointAt("\f", 0), "\\f",
                Character.codePointAt("\r", 0), "\\r");

        return asciiLetterEscapes.getOrDefault(ch,
                String.format("\\u%04X", ch));
    }

    /**
     * Line terminators and table entries are checked before the mode, so they are escaped even in
     * mode NONE.
     */
    private boolean needsEscape(int ch) {
        boolean isLineTerminatorToEscape = escapeLineTerminators && (
                ch == G5CharacterEscapes.LINE_TERMINATOR1 ||
                ch == G5CharacterEscapes.LINE_TERMINATOR2);
        // The length check keeps non-ASCII codes from indexing past the table.
        boolean isAsciiSymbolToEscape = ch < asciiEscapes.length &&
                asciiEscapes[ch] != CharacterEscapes.ESCAPE_NONE;

        if (isLineTerminatorToEscape || isAsciiSymbolToEscape) {
            return true;
        }

        switch (escapeMode) {
            case NONE:
                return false;
            case NOT_ASCII_SYMBOLS:
                // For example 0xE9 is escaped here, while 0x7F is not.
                return ch > LAST_ASCII;
            case NOT_BMP_SYMBOLS:
                return isSurrogate(ch);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public int[] getEscapeCodesForAscii() {
        return asciiEscapes;
    }

    @Override
    public SerializableString getEscapeSequence(int ch) {
        // Returning null lets Jackson write the character unchanged.
        return needsEscape(ch) ? new SerializedString(getEscaped(ch)) : null;
    }
}
