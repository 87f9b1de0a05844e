/*
 * Picks the serializer for a JSON instant format from a fixed map of three entries. Each call for
 * a format returns the same shared instance, and a format without an entry yields null.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;

import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonInstantFormat;
import com.e1c.g5rt.appliedobjects.json.runtime.date.IInstantSerializer;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class InstantSerializerFactory {

    private static final Map<G5JsonInstantFormat, IInstantSerializer> JSON_DATE_FORMAT_TO_INSTANT_SERIALIZER = ImmutableMap.of(
            G5JsonInstantFormat.ISO, new IsoInstantSerializer(),
            G5JsonInstantFormat.JAVASCRIPT, new JavaScriptInstantSerializer(),
            G5JsonInstantFormat.MICROSOFT, new MicrosoftInstantSerializer()
    );

    public static IInstantSerializer create(G5JsonInstantFormat instantFormat) {
        return JSON_DATE_FORMAT_TO_INSTANT_SERIALIZER.get(instantFormat);
    }
}
