package com.e1c.g5rt.appliedobjects.json.runtime.date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;

/**
 * Interface for date parsers.
 */
public interface IDateParser {
    /**
     * Parses date of {@link LocalDateTime}.
     *
     * @param datetime not null string containing formated date or date and time.
     * @return parsed date.
     */
    LocalDateTime parseDateTime(String datetime);

    /**
     * Parses datetime of {@link Instant}.
     *
     * @param datetime not null string containing formated date.
     * @return parsed datetime.
     */
    Instant parseInstant(String datetime);
}
