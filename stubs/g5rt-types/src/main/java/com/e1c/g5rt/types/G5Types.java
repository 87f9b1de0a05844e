// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.google.common.collect.ImmutableMap;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public final class G5Types {

	private static final Map<Class<?>, IG5Type> TYPES_OF_VALUE_CLASSES = ImmutableMap.<Class<?>, IG5Type>builder()
		.put(String.class, StringG5Type.INSTANCE)
		.put(BigDecimal.class, NumberG5Type.INSTANCE)
		.put(Boolean.class, BooleanG5Type.INSTANCE)
		.put(LocalDateTime.class, DateTimeG5Type.INSTANCE)
		.put(Instant.class, InstantG5Type.INSTANCE)
		.put(LocalDate.class, DateG5Type.INSTANCE)
		.put(LocalTime.class, TimeG5Type.INSTANCE)
		.put(Duration.class, DurationG5Type.INSTANCE)
		.put(ByteString.class, BytesG5Type.INSTANCE)
		.put(UndefinedG5Type.UndefinedValue.class, UndefinedG5Type.INSTANCE)
		.put(UUID.class, UuidG5Type.INSTANCE)
		.build();

	private G5Types() {
	}

	/** The type of a simple value, or null for any other object. */
	@Nullable
	public static IG5Type tryGetTypeFromObject(Object value) {
		return value == null ? null : TYPES_OF_VALUE_CLASSES.get(value.getClass());
	}
}
