/*
 * Converts the JSON value on top of the parent parser's stack into a structure object of one
 * structural type. A map is read entry by entry. Each key is matched to a declared field, either
 * directly or through configured aliases, and its value is parsed against that field's allowed
 * types; unmatched keys are skipped or rejected depending on the options. Fields that stay absent
 * are checked, then filled with Undefined, an initial value or an empty array or set, before the
 * helper builds the object. A string is given back to the parent parser as fresh JSON text, and
 * any other value is a failure.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReaderException;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.CollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.CollectionTypeHelper;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.google.common.base.Preconditions;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import java8.util.function.Supplier;
import java8.util.stream.StreamSupport;

/**
 * Парсер структуры.
 *
 * Используется при решении парсить JSON в структуру (какой-то ее подтип).
 *
 */
final class StructureParser {

    /**
     * Owns the value stack and supplies the shared helper, the options and the failure handling
     * used throughout.
     */
    private final G5SimpleTypeParser parentParser;

    private final IG5StructuralType structureType;

    /**
     * Declared field names with their allowed types, plus the sets of fields that accept Undefined
     * or have initial values; looked up once when the parser is constructed.
     */
    private final StructureDescription description;

    /**
     *
     * @param type - структурный тип
     */
    StructureParser(G5SimpleTypeParser parentParser, IG5StructuralType type) {
	this.structureType = type;
	this.parentParser = parentParser;
	this.description = parentParser.getHelper().getStructureDescription(structureType);
    }

    @Nullable
    IG5TypeHolder parseStructure() {

	Object stackPeek = parentParser.stackPeek();

	// Built lazily and shared by every failure branch below, so the message costs nothing when
	// parsing succeeds.
	ILocalizedStringSupplier errorMessageSupplier = () -> IMessageList.MESSAGES.json_read_error_parse__0__into_bsl_structure__1__(stackPeek, structName());

	// Any Map implementation counts as a JSON object.
	if (Map.class.isAssignableFrom(stackPeek.getClass())) {
	    try {
		return parseBslStructureInternal(stackPeek);
	    } catch (G5JsonObjectsReadException cause) {
		// Field-level errors are wrapped so the outer message names both the source value and the
		// structure type, with the field error kept as the cause.
		return parentParser.onFailure(() -> new G5JsonObjectsReadException(errorMessageSupplier.get(), cause));
	    }
	} else  if (stackPeek instanceof  String) {

	    // A string is treated as embedded JSON text and parsed again for the same structure type,
	    // with any error wrapped in the same structure message.
	    return parentParser.parseNewJson((String)stackPeek, structureType, (e) -> new G5JsonObjectsReadException(errorMessageSupplier.get(), e));
	}

	// Values that are neither a map nor a string, such as a number, cannot become a structure.
	return parentParser.onFailure(() -> new G5JsonObjectsReadException(errorMessageSupplier.get()));
    }

    @Nullable
    private IG5TypeHolder parseBslStructureInternal(Object stackPeek) {
	@SuppressWarnings("unchecked")
	Map<Object, Object> jObjectMap = (Map<Object, Object>)stackPeek;

	// Capacity equals the declared field count with load factor 1, so storing up to that many
	// fields never triggers a rehash.
	Map<String, Object> fieldObjectMap = new HashMap<>(description.fieldsMap.size(), 1);

	for (Map.Entry<Object, Object> entry : jObjectMap.entrySet()) {
	    Object key = entry.getKey();
	    Object value = parentParser.wrapIfNull(entry.getValue());

	    // A null entry means the key was unknown and ignored. If a field name and one of its
	    // aliases both appear, the one iterated later overwrites the earlier value.
	    Map.Entry<String, Object> parsedEntry = parseFieldOrReturnNull(key, value);
	    if (parsedEntry != null) {
		fieldObjectMap.put(parsedEntry.getKey(), parsedEntry.getValue());
	    }
	}

	//Если не все поля прочитаны, то это может быть связано с тем, что в настройках включен признак инициализации неинициализированных полей.
	if (description.fieldsMap.size() != fieldObjectMap.size()) {
	    // Must run before filling, because it inspects the keys actually read; after filling,
	    // every field would look present.
	    checkAllRequiredFieldsAreInitialized(fieldObjectMap);
	    initializeMissingField(fieldObjectMap);
	}

	return bslHelper().createStructureObject(structureType, fieldObjectMap);
    }

    /**
     * Collects every absent declared field that no fill rule covers, then throws once listing all
     * of them, such as "a", "b".
     */
    private void checkAllRequiredFieldsAreInitialized(Map<String, Object> fieldObjectMap) {
	final Set<String> actualKeys = fieldObjectMap.keySet();
	// Created only on the first absent field, so the common case allocates nothing.
	Set<String> absentKeys = null;

	for (String declaredField : description.fieldsMap.keySet()) {

	    if (allowedInitializeMissingField(declaredField, actualKeys)) {
		continue;
	    }

	    if (absentKeys == null) {
		absentKeys = new HashSet<>();
	    }

	    absentKeys.add(declaredField);
	}

	if (absentKeys != null) {
	    String absentFieldsString = setStringToString(absentKeys);
	    throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_object_for_type_0_absent_fields_found_1(structName(), absentFieldsString));
	}
    }

    @Nullable
    private Map.Entry<String, Object> parseFieldOrReturnNull(Object jKey, Object jValue) throws G5JsonReaderException {
	// JSON object keys must be strings; any other key fails with IllegalStateException.
	Preconditions.checkState(jKey instanceof String);

	String jsonFieldName = (String)jKey;
	String structureFieldName;

	// An exact field name takes precedence over aliases.
	if (description.fieldsMap.containsKey(jsonFieldName)) {
	    structureFieldName = jsonFieldName;
	} else {
	    structureFieldName = getStructureFieldNameFromAliases(structureType, jsonFieldName);
	}

	if (structureFieldName == null && options().getIgnoreUnknownProperties()) {
	    return null;
	}

	if (structureFieldName == null) {
	    throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_objects_unknown_property_found_0(structName(), jsonFieldName));
	}

	Object fieldValue = parseFieldOrThrow(structureFieldName, jValue);

	return new AbstractMap.SimpleEntry<>(structureFieldName, fieldValue);
    }

    @Nonnull
    private Object parseFieldOrThrow(String fieldName, Object jValue) throws G5JsonReaderException {

	// Null only when the name is not a declared field, which can happen for a name that comes from
	// the alias map.
	Collection<? extends IG5Type> fieldTypes = description.fieldsMap.get(fieldName);
	if (fieldTypes == null) {
	  throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_field__0__error_in_structure__1__(fieldName, structName()));
        }

	Object fieldValue;
	try {
	    // The parent's throw mode is passed through; when it does not throw, a null result means
	    // no allowed type accepted the value.
	    fieldValue = parentParser.getHelper().parseForTypes(jValue, fieldTypes, parentParser.isThrowOnFail());
	} catch (G5JsonReaderException e) {
	    throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_field__0__error_in_structure__1__(fieldName, structName()), e);
	}

	// Null is rejected in either mode, so a parsed field is never stored as null.
	if (fieldValue == null) {
	    throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_field__0__error_in_structure__1__(fieldName, structName()));
	}
	return fieldValue;
    }

    @Nullable
    private String getStructureFieldNameFromAliases(IG5Type structureType, String jsonFieldName) {
	// Aliases are keyed by structure type; each entry maps a field name to its set of alternative
	// JSON names.
	IG5Map<String, IG5Set<String>> aliases = options().getPropertiesAliases().get(structureType);
	if (aliases == null) {
	    return null;
	}

        // The first field whose alias set contains the name wins; if several fields share an
        // alias, the choice depends on the map's iteration order.
        Map.Entry<String, IG5Set<String>> entry = StreamSupport.stream(aliases.asMap().entrySet())
		.filter(fieldAliases -> fieldAliases.getValue().contains(jsonFieldName))
		.findFirst().orElse(null);

	return entry != null ? entry.getKey() : null;
    }

    private void initializeMissingField(Map<String, Object> fieldObjectMap)
	    throws G5JsonObjectsReadException {

        // Only fields not read from JSON are filled, and each one gets an entry.
        for (Map.Entry<String, Collection<? extends IG5Type>> field : description.fieldsMap.entrySet()) {
	    String fieldName = field.getKey();
            if (fieldObjectMap.containsKey(fieldName)) {
                continue;
            }

	    Object fieldValue = null;

	    // Undefined takes precedence over an initial value.
	    if (description.fieldsWithUndefined.contains(fieldName)) {
		fieldValue = UndefinedG5Type.VALUE_INSTANCE;
	    } else if (description.fieldsWithInitialValues.containsKey(fieldName)) {
		Supplier<Object> supplier = description.fieldsWithInitialValues.get(fieldName);
		fieldValue = supplier.get();
	    }

	    // A collection field that would end up Undefined or null becomes a collection when the
	    // option allows. For example, a field that accepts Undefined and also has an initial value
	    // gets that initial value here.
	    if ((fieldValue == UndefinedG5Type.VALUE_INSTANCE || fieldValue == null) && allowedInitializeEmptyCollections(fieldName)) {
		// явная инициализация пустыми коллекциями.
		fieldValue = getDefaultValueForCollection(fieldName);
	    }

            fieldObjectMap.put(fieldName, fieldValue);
        }
    }

    /**
     * Array-like specs (array, collection and their readable variants) become an empty G5Array,
     * and set specs become an empty G5Set. Both are specialized with the field type's type
     * arguments.
     */
    private Object createEmptyCollectionValue(String fieldName, Collection<? extends IG5Type> types) throws G5JsonObjectsReadException {
        G5GenType type = getFirstCollectionType(types);
        // Fails fast with NullPointerException when none of the declared types is a collection.
        Objects.requireNonNull(type);

	Object value;
        if (type.getSpec() == ArrayG5Type.INSTANCE
            || type.getSpec() == CollectionG5Type.INSTANCE
            || type.getSpec() == ReadableArrayG5Type.INSTANCE
            || type.getSpec() == ReadableCollectionG5Type.INSTANCE) {
            value = G5Array.init(ArrayG5Type.INSTANCE.specialize(type.getTypeArgs()));
        } else if (type.getSpec() == ReadableSetG5Type.INSTANCE
            || type.getSpec() == SetG5Type.INSTANCE) {
            value = G5Set.init(SetG5Type.INSTANCE.specialize(type.getTypeArgs()));
        } else {
            String errorMessage = IMessageList.MESSAGES.json_read_error__0__is_not_supported_for_forced_initialization_of_empty_collection(fieldName);
            throw new G5JsonObjectsReadException(errorMessage);
        }
        return value;
    }

    private Object getDefaultValueForCollection(String fieldName) throws G5JsonObjectsReadException {
        Object fieldValue;
        // A declared initial value is preferred over a freshly built empty collection.
        if (description.fieldsWithInitialValues.containsKey(fieldName)) {
            Supplier<Object> supplier = description.fieldsWithInitialValues.get(fieldName);
            fieldValue = supplier.get();
        } else {
	    Collection<? extends IG5Type> types = description.fieldsMap.get(fieldName);
            fieldValue = createEmptyCollectionValue(fieldName, types);
        }
        return fieldValue;
    }

    /**
     * A declared field passes the check if it was read, accepts Undefined, may be set to an empty
     * collection, or has an initial value while missing-field initialization is enabled.
     */
    private boolean allowedInitializeMissingField(String declaredField, Set<String> actualKeys) {
        return (actualKeys.contains(declaredField))
            || description.fieldsWithUndefined.contains(declaredField)
            || allowedInitializeEmptyCollections(declaredField) //можно ли явно инициализировать коллекцию пустым значением
            || allowedInitialValueWithoutUndefinedForMissingFields(declaredField); //можно ли инициировать начальным значением поле без типа Неопределено
    }

    private boolean allowedInitializeEmptyCollections(String fieldName) {
        // Requires both the option and a collection-typed field.
        return options().getInitializeEmptyCollections() && description.fieldHasCollectionType(fieldName);
    }

    private boolean allowedInitialValueWithoutUndefinedForMissingFields(String fieldName) {
        return options().getInitializeMissingFields()
            && !description.fieldsWithUndefined.contains(fieldName)
            && description.fieldsWithInitialValues.containsKey(fieldName);
    }

    private G5JsonObjectsReadOptions options() {
        return parentParser.getHelper().getOptions();
    }

    private IBslHelper bslHelper() {
        return parentParser.getHelper().getBslHelper();
    }

    private String structName() {
        // Used only in error messages.
        return bslHelper().getStructureTypeOwnName(structureType);
    }

    /**
     * Формирует строку из имён полей в кавычках через запятую.
     */
    private static String setStringToString(Set<String> keys) {
        // For example, keys {a, b} give "a", "b"; the order follows the set's iteration order,
        // which is unspecified for a HashSet.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : keys) {
            if (first) {
                first = false;
                sb.append(String.format("\"%s\"", key));
            } else {
                sb.append(String.format(", \"%s\"", key));
            }
        }
        return sb.toString();
    }

    @Nullable
    private static G5GenType getFirstCollectionType(Collection<? extends IG5Type> types) {
        // Returns the first collection type in iteration order, or null when there is none.
        for (IG5Type type : types) {
            if (CollectionTypeHelper.isCollectionType(type)) {
                return (G5GenType)type;
            }
        }
        return null;
    }
}
