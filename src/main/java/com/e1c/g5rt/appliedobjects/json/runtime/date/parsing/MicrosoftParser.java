/*
 * Turns /Date(milliseconds)/ text into an Instant through the one shared INSTANCE, as the
 * constructor is private. The LocalDateTime variant always throws.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IDateParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;

/**
 * Microsoft dates parser.
 */
public final class MicrosoftParser implements IDateParser {

    public static final MicrosoftParser INSTANCE = new MicrosoftParser();

    /**
     * /Date(milliseconds)/ or /Date(milliseconds<zoneHours><zoneMinutes>)/
     * zoneHours and zoneMinutes are 2-digits numbers with defined sign at the beginning. In other cases - fail parsing.
     * Examples: /Date(1600514053000)/, /Date(1600518106542+0000)/, /Date(1600518106542-0000)/, /Date(1600518106542+0230)/
     */
    private static final String MICROSOFT_REGEX = "(\\\\)?/Date\\((\\d+)(([-+])(\\d{2})(\\d{2}))?\\)(\\\\)?/";
    /**
     * Group 2 holds the milliseconds and groups 4 to 6 hold the optional offset sign, hours and
     * minutes. A backslash may precede either slash, so \/Date(1)\/ matches too.
     */
    private static final Pattern MICROSOFT_PATTERN = Pattern.compile(MICROSOFT_REGEX);

    private MicrosoftParser() {
    }

    @Override
    public LocalDateTime parseDateTime(String string) {
        throw new DateTimeException("Microsoft format is only for Instant or ZonedDateTime");
    }

    @Override
    public Instant parseInstant(String string) {
        Matcher matcher = MICROSOFT_PATTERN.matcher(string);
        if (matcher.matches()) {
            // Only group 2 is read, so /Date(1600518106542+0230)/ yields the same Instant as
            // /Date(1600518106542)/. Digits beyond the long range throw NumberFormatException.
            long milliseconds = Long.parseLong(matcher.group(2));
            return Instant.ofEpochMilli(milliseconds);
        } else {
            throw new DateTimeException("Wrong format");
        }
    }
}
