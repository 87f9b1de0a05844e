/*
 * Passes both parsing calls straight to DateTimeUtils through one shared instance, so the ISO form
 * can sit in DateParseHelper's list of parsers. A failure thrown by DateTimeUtils as
 * DateTimeException or NumberFormatException makes the helper try the next parser.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IDateParser;
import com.e1c.g5rt.types.utils.DateTimeUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;

/**
 * ISO 8601 parser.
 */
public final class ExtendedIsoParser implements IDateParser {

    public static final ExtendedIsoParser INSTANCE = new ExtendedIsoParser();

    private ExtendedIsoParser() {
    }

    @Override
    public LocalDateTime parseDateTime(String datetime) {
        return DateTimeUtils.parseDateTime(datetime);
    }

    @Override
    public Instant parseInstant(String datetime) {
        return DateTimeUtils.parseInstant(datetime);
    }
}
