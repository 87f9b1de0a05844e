/*
 * Converts the JSON value currently on top of the parse stack, read through stackPeek(), into a
 * runtime value of one simple type. Each supported type spec maps to one method. getParserForType
 * picks a parser: enum and structure types come first, then the map lookup by spec. Each method
 * checks the Java class of the peeked value, parses it, and passes any mismatch or caught parse
 * exception to onFailure. The failure is built either by singleTypeExceptionSupplier or by a
 * supplier that keeps the caught exception as its cause.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.json.runtime.date.parsing.DateParseHelper;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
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
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.DateTimeUtils;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.BigDecimalUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Duration;

final class G5SimpleTypeParser extends SomeTypesAbstractParser<G5SimpleType> {

    /**
     * One helper instance per parser, shared by parseInstant and parseDateTime through
     * getDateParseHelper.
     */
    private final DateParseHelper dateParseHelper = new DateParseHelper();

    /**
     * Field initializers run in declaration order, so this map must be built before
     * supportedTypes, which reads its keys.
     */
    private final Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders = createObjectReaders();
    private final Set<IG5Type> supportedTypes = createSupportedTypes(objectsReaders);

    /**
     * Builds the failure from the given type and whatever value is on top of the stack when the
     * supplier is invoked.
     */
    protected final ExceptionSupplierWithType singleTypeExceptionSupplier =
            t -> new G5JsonReaderSingleTypeParseErrorException(t, stackPeek());

    G5SimpleTypeParser(JsonObjectsReadHelper helper, boolean throwOnFail) {
        super(helper, throwOnFail);
    }

    /**
     * The method references capture this, so they are safe to store during construction as long as
     * none is invoked before the constructor finishes.
     */
    private Map<G5TypeSpec, IConcreteG5TypeParser> createObjectReaders() {
        final ImmutableMap.Builder<G5TypeSpec, IConcreteG5TypeParser> builder = new ImmutableMap.Builder<>();

        builder.put(StringG5Type.INSTANCE, this::parseString);
        builder.put(NumberG5Type.INSTANCE, this::parseValueNumber);
        builder.put(BooleanG5Type.INSTANCE, this::parseBoolean);
        builder.put(DateTimeG5Type.INSTANCE, this::parseDateTime);
        builder.put(InstantG5Type.INSTANCE, this::parseInstant);
        builder.put(DateG5Type.INSTANCE, this::parseDate);
        builder.put(TimeG5Type.INSTANCE, this::parseTime);
        builder.put(DurationG5Type.INSTANCE, this::parseDuration);
        builder.put(BytesG5Type.INSTANCE, this::parseBytes);
        builder.put(UndefinedG5Type.INSTANCE, this::parseUndefined);
        builder.put(UuidG5Type.INSTANCE, this::parseUuid);

        return builder.build();
    }

    /**
     * Casts every key to G5SimpleType, so each spec put into the reader map must also be a
     * G5SimpleType or building this set fails.
     */
    private static Set<IG5Type> createSupportedTypes(Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders) {
        return StreamSupport.stream(objectsReaders.keySet())
                .map(s -> (G5SimpleType) s)
                .collect(Collectors.toSet());
    }

    @Override
    Set<IG5Type> supportedTypes() {
        return supportedTypes;
    }

    @Override
    public G5SimpleType getTypeBySpec(G5TypeSpec o) {
        return (G5SimpleType) o;
    }

    @Override
    protected IConcreteG5TypeParser getParserForType(G5SimpleType finalType) {
        // Enum and structure checks run before the map lookup. The returned lambdas ignore their
        // argument and use the captured finalType. The structure branch builds a new
        // StructureParser on each call.
        if (G5EnumType.class.isAssignableFrom(finalType.getClass())) {
            return t -> parseG5EnumItem((G5EnumType) finalType);
        }

        if (getHelper().getBslHelper().isStructureType(finalType)) {
            return t -> new StructureParser(this, (IG5StructuralType) finalType).parseStructure();
        }

        // Returns null when the spec has no entry in the map.
        return objectsReaders.get(finalType.getSpec());
    }

    @Override
    public Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders() {
        return objectsReaders;
    }

    /**
     * Only a string is accepted, decoded as Base64. A malformed string raises
     * IllegalArgumentException, which is kept as the cause of the failure.
     */
    private Object parseBytes(IG5Type type) {
        if (stackPeek() instanceof String) {
            try {
                return ByteString.copyFromBase64String((String) stackPeek());
            }
            catch (IllegalArgumentException e) {
                return onFailure(() -> new G5JsonReaderSingleTypeParseErrorException(e, type, stackPeek()));
            }
        } else {
            return onFailure(() -> new G5JsonReaderSingleTypeParseErrorException(type, stackPeek()));
        }
    }

    /**
     * Lookup is by item name. An unknown name yields null from getByName, and a non-string value
     * is never looked up; both end in the same failure.
     */
    @Nullable
    private IG5EnumItem parseG5EnumItem(G5EnumType enumType) {
        if (stackPeek() instanceof String) {
            final IG5EnumItem item = enumType.getByName((String) stackPeek());
            if (item != null) {
                return item;
            }
        }
        return onFailure(singleTypeExceptionSupplier, enumType);
    }

    /**
     * Accepts a JSON boolean, or exactly the strings "true" and "false". The comparison is
     * case-sensitive, so "True" fails.
     */
    private Boolean parseBoolean(IG5Type type) {
        if (stackPeek() instanceof Boolean) {
            return (Boolean) stackPeek();
        }
        if (stackPeek() instanceof String) {
            final String val = (String) stackPeek();
            if ("true".equals(val)) {
                return Boolean.TRUE;
            }
            if ("false".equals(val)) {
                return Boolean.FALSE;
            }
        }
        return onFailure(singleTypeExceptionSupplier, type);
    }

    /**
     * Reads the ignoreExtraDateTimeParts option from the helper on each call and passes it to the
     * date-only parser.
     */
    private Object parseDate(IG5Type type) {
        boolean ignoreExtraDateTimeParts = getHelper().getOptions().getIgnoreExtraDateTimeParts();
        return readWithDateTimeExceptionHandling(type,
                str -> DateTimeUtils.parseDateWithoutTimeZone(str, ignoreExtraDateTimeParts));
    }

    private Object parseTime(IG5Type type) {
        boolean ignoreExtraDateTimeParts = getHelper().getOptions().getIgnoreExtraDateTimeParts();
        return readWithDateTimeExceptionHandling(type,
                str -> DateTimeUtils.parseTimeWithoutTimeZone(str, ignoreExtraDateTimeParts));
    }

    /**
     * Expects ISO-8601 text, for example "PT1H30M" gives 90 minutes. Duration.parse throws
     * DateTimeParseException, a subclass of DateTimeException, so bad text reaches the catch in
     * the shared helper.
     */
    private Object parseDuration(IG5Type type) {
        return readWithDateTimeExceptionHandling(type,
                str -> Duration.parse(str));
    }

    private Object parseInstant(IG5Type type) {
        return readWithDateTimeExceptionHandling(type,
                getDateParseHelper()::parseInstant);
    }

    private Object parseDateTime(IG5Type type) {
        return readWithDateTimeExceptionHandling(type,
                getDateParseHelper()::parseDateTime);
    }

    /**
     * Only DateTimeException is turned into a parse failure. Any other runtime exception from
     * parseFunction propagates to the caller.
     */
    private Object readWithDateTimeExceptionHandling(IG5Type type, Function<String, Object> parseFunction) {
        if (stackPeek() instanceof String) {
            try {
                return parseFunction.apply((String) stackPeek());
            }
            catch (DateTimeException e) {
                return onFailure(() -> new G5JsonReaderSingleTypeParseErrorException(e, type, stackPeek()));
            }
        } else {
            return onFailure(singleTypeExceptionSupplier, type);
        }
    }

    /**
     * Only Integer, Long, Float, Double and String values are handled. Any other Number subclass,
     * such as BigDecimal, falls into the final failure branch.
     */
    private BigDecimal parseValueNumber(IG5Type type) {
        Preconditions.checkState(NumberG5Type.class.isAssignableFrom(type.getClass()));

        if (stackPeek() instanceof Integer) {
            return BigDecimalUtil.valueOf((Integer) stackPeek());
        }
        if (stackPeek() instanceof Long) {
            return BigDecimalUtil.valueOf((Long) stackPeek());
        }
        // A Float is widened to double first, and BigDecimal.valueOf uses the double's string
        // form. So 0.1f becomes 0.10000000149011612, while the double 1.5 stays 1.5.
        if (stackPeek() instanceof Float || stackPeek() instanceof Double) {
            return BigDecimal.valueOf(((Number) stackPeek()).doubleValue());
        }
        // Strings go through the BigDecimal constructor, so "1e3" parses to 1E+3. Text that is not
        // a number throws NumberFormatException, which is kept as the cause.
        if (stackPeek() instanceof String) {
            try {
                return new BigDecimal((String) stackPeek());
            }
            catch (NumberFormatException e) {
                return onFailure(() -> new G5JsonReaderSingleTypeParseErrorException(e, type, stackPeek()));
            }
        } else {
            return onFailure(singleTypeExceptionSupplier, type);
        }
    }

    /**
     * JsonObjectsParseStack pushes JsonNullValue in place of a Java null, so a JSON null arrives
     * here as that marker.
     */
    private UndefinedG5Type.UndefinedValue parseUndefined(IG5Type type) {
        if (stackPeek() instanceof JsonNullValue) {
            return UndefinedG5Type.UndefinedValue.INSTANCE;
        } else {
            return onFailure(singleTypeExceptionSupplier, type);
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException for malformed text, which becomes the
     * failure's cause.
     */
    private Object parseUuid(IG5Type type) {
        if (stackPeek() instanceof String) {
            try {
                return UUID.fromString((String) stackPeek());
            }
            catch (IllegalArgumentException e) {
                return onFailure(() -> new G5JsonReaderSingleTypeParseErrorException(e, type, stackPeek()));
            }
        } else {
            return onFailure(singleTypeExceptionSupplier, type);
        }
    }

    /**
     * No conversion is done: a JSON number or boolean is not turned into text and fails instead.
     */
    private String parseString(IG5Type type) {
        if (stackPeek() instanceof String) {
            return (String) stackPeek();
        } else {
            return onFailure(singleTypeExceptionSupplier, type);
        }
    }

    private DateParseHelper getDateParseHelper() {
        return dateParseHelper;
    }

}
