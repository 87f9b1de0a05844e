/*
 * Reads instants written as a count of milliseconds since the Unix epoch, through one shared
 * instance. It rejects local date-times outright, so DateParseHelper always moves past it for
 * those.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IDateParser;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;

/**
 * JavaScript dates parser.
 */
public final class JavaScriptParser implements IDateParser {

    public static final JavaScriptParser INSTANCE = new JavaScriptParser();

    private JavaScriptParser() {
    }

    @Override
    public LocalDateTime parseDateTime(String string) {
        throw new DateTimeException("JavaScript format is only for Instant or ZonedDateTime");
    }

    @Override
    public Instant parseInstant(String string) {
        // Text that is not a decimal long, including values outside the long range, throws
        // NumberFormatException, which DateParseHelper treats as a miss. For example, "1500" gives
        // one and a half seconds after the epoch.
        long milliseconds = Long.parseLong(string);
        return Instant.ofEpochMilli(milliseconds);
    }
}
