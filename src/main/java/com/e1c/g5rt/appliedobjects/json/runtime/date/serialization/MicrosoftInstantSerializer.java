/*
 * Writes an Instant's epoch milliseconds inside /Date(...)/ with no offset, so 1600514053000
 * becomes /Date(1600514053000)/.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;

import org.threeten.bp.Instant;

/**
 * Serializes in Microsoft date format. Always in UTC.
 * Example: /Date(1600514053000)/
 */
public final class MicrosoftInstantSerializer implements IInstantSerializer {

    private static final String MICROSOFT_FORMAT = "/Date(%s)/";

    @Override
    public String serialize(Instant instant) {
        // toEpochMilli throws ArithmeticException for instants outside the long millisecond range.
        return String.format(MICROSOFT_FORMAT, instant.toEpochMilli());
    }
}
