/*
 * Writes an Instant with Instant.toString, which gives ISO-8601 text in UTC ending in Z.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;

import org.threeten.bp.Instant;

final class IsoInstantSerializer implements IInstantSerializer {

    @Override
    public String serialize(Instant value) {
        return value.toString();
    }
}
