// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.utils;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.OffsetDateTime;

/** ISO 8601 parsing; each method throws {@link DateTimeException} on a text it cannot take. */
public final class DateTimeUtils {

	private static final char TIME_DESIGNATOR = 'T';

	private DateTimeUtils() {
	}

	/** A date and time, or a date alone (at the start of the day). */
	public static LocalDateTime parseDateTime(String text) {
		return hasTime(text) ? LocalDateTime.parse(text) : LocalDate.parse(text).atStartOfDay();
	}

	/** A date and time with an offset or Z. */
	public static Instant parseInstant(String text) {
		return OffsetDateTime.parse(text).toInstant();
	}

	/** A date; with ignoreTime a date and time too, whose time is dropped. */
	public static LocalDate parseDateWithoutTimeZone(String text, boolean ignoreTime) {
		return ignoreTime && hasTime(text) ? LocalDateTime.parse(text).toLocalDate() : LocalDate.parse(text);
	}

	/** A time; with ignoreDate a date and time too, whose date is dropped. */
	public static LocalTime parseTimeWithoutTimeZone(String text, boolean ignoreDate) {
		return ignoreDate && hasTime(text) ? LocalDateTime.parse(text).toLocalTime() : LocalTime.parse(text);
	}

	private static boolean hasTime(String text) {
		return text.indexOf(TIME_DESIGNATOR) >= 0;
	}
}
