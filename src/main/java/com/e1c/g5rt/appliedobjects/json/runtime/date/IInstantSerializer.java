/*
 * Declares how an Instant is turned into its JSON string form.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date;

import org.threeten.bp.Instant;

public interface IInstantSerializer {
    String serialize(Instant value);
}
