/*
 * Parses date-time and instant strings by trying the ISO, epoch-millisecond and Microsoft parsers
 * in list order until one succeeds. A parser signals a miss by throwing DateTimeException or
 * NumberFormatException. The winner is then swapped to the front, so later calls on the same
 * helper try it first and getCached returns it. The order is per-instance state that each
 * successful parse may change. If all three fail, a DateTimeException is thrown.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;

import com.e1c.g5rt.appliedobjects.json.runtime.date.IDateParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;

/**
 * Provides parsers caching mechanism to avoid repeated exceptions at parsing date-time.
 */
public class DateParseHelper {
    /**
     * Arrays.asList gives a fixed-size list that still allows set, which Collections.swap needs to
     * reorder the parsers.
     */
    private final List<IDateParser> parsers = Arrays.asList(
        ExtendedIsoParser.INSTANCE,
        JavaScriptParser.INSTANCE,
        MicrosoftParser.INSTANCE
    );

    public LocalDateTime parseDateTime(String string) {
        return (LocalDateTime) doForAllParsersWithExceptionHandlingAndCacheIfSucceed(i -> {
            return parsers.get(i).parseDateTime(string);
        });
    }

    public Instant parseInstant(String string) {
        return (Instant) doForAllParsersWithExceptionHandlingAndCacheIfSucceed(i -> {
            return parsers.get(i).parseInstant(string);
        });
    }

    public IDateParser getCached() {
        return parsers.get(0);
    }

    private Object doForAllParsersWithExceptionHandlingAndCacheIfSucceed(IAction action) {
        for (int i = 0; i < parsers.size(); i++) {
            try {
                Object result = action.go(i);

                // Replaces with cached parser.
                Collections.swap(parsers, i, 0);
                return result;
            } catch (DateTimeException | NumberFormatException e) {
                // Other runtime exceptions are not caught, so they reach the caller without trying
                // the remaining parsers.
                continue;
            }
        }

        throw new DateTimeException("Wrong format");
    }

    private interface IAction {
        Object go(int i);
    }
}
