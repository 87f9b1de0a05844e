/*
 * Writes an Instant as its epoch-millisecond count, which JavaScriptParser reads back.
 * Sub-millisecond precision is dropped.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;

import org.threeten.bp.Instant;

class JavaScriptInstantSerializer implements IInstantSerializer {

    @Override
    public String serialize(Instant value) {
        return String.valueOf(value.toEpochMilli());
    }
}
