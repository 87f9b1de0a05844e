/*
 * Reads JSON values into generic map, array and set types. Each supported generic spec is bound to
 * one of three parse methods, and the parser for a requested type is looked up by its spec. The
 * parser works on the value returned by stackPeek(): a Java Map or Collection is converted element
 * by element through the helper's parseForTypes, a String is passed to parseNewJson with the same
 * type, and anything else goes to onFailure. Concrete specialised types are memoised per requested
 * type in HashMaps owned by the instance. When a map entry or collection element fails to parse in
 * non-throwing mode, the whole result becomes null.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.CollectionG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Collection;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class G5GenericTypeParser extends SomeTypesAbstractParser<G5GenType> {

    private static final G5TypeSet OBJECT_AND_UNDEFINED_SET = G5TypeSet.typeSet(ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE);
    /**
     * Readable and mutable variants share one parse method, and CollectionG5Type is read as an
     * array.
     */
    private final Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders = createObjectReaders();
    /**
     * Must be initialised after objectsReaders, whose key set it reads. It calls getTypeBySpecInt
     * directly because typeFromSpecCache, declared later, is still null while this initialiser
     * runs.
     */
    private final Set<IG5Type> supportedTypes = createSupportedTypes(objectsReaders.keySet());

    private final Map<G5GenType, G5GenType> kvTypesCache = new HashMap<>();
    private final Map<G5GenType, G5GenType> mapTypesCache = new HashMap<>();
    private final Map<G5GenType, G5GenType> arrayTypesCache = new HashMap<>();
    private final Map<G5GenType, G5GenType> setTypesCache = new HashMap<>();
    private final Map<G5TypeSpec, G5GenType> typeFromSpecCache = new HashMap<>();

    /**
     * Builds the exception from the requested type's spec and the current stack value.
     */
    protected final ExceptionSupplierWithType notATypeSpecExceptionSupplier = t ->
            new G5JsonReaderValueIsNotATypeSpecException(t.getSpec(), stackPeek());

    G5GenericTypeParser(JsonObjectsReadHelper readHelper, boolean throwOnFail) {
        super(readHelper, throwOnFail);
    }

    private Map<G5TypeSpec, IConcreteG5TypeParser> createObjectReaders() {
        final ImmutableMap.Builder<G5TypeSpec, IConcreteG5TypeParser> builder = new ImmutableMap.Builder<>();
        builder.put(ReadableMapG5Type.INSTANCE, this::parseG5Map);
        builder.put(MapG5Type.INSTANCE, this::parseG5Map);
        builder.put(ReadableArrayG5Type.INSTANCE, this::parseG5Array);
        builder.put(ArrayG5Type.INSTANCE, this::parseG5Array);
        builder.put(CollectionG5Type.INSTANCE, this::parseG5Array);
        builder.put(ReadableSetG5Type.INSTANCE, this::parseG5Set);
        builder.put(SetG5Type.INSTANCE, this::parseG5Set);
        return builder.build();
    }

    private Set<IG5Type> createSupportedTypes(Set<G5TypeSpec> specs) {
        return StreamSupport.stream(specs).map(this::getTypeBySpecInt).collect(Collectors.toSet());
    }

    @Override
    Set<IG5Type> supportedTypes() {
        return supportedTypes;
    }

    @Override
    protected G5GenType getTypeBySpec(G5TypeSpec spec) {
        return Maps.computeIfAbsent(typeFromSpecCache, spec, this::getTypeBySpecInt);
    }

    /**
     * Fills in default type arguments. A one-parameter spec gets the element set {Object,
     * Undefined}; a two-parameter spec gets String keys and {Object, Undefined} values. Any other
     * parameter count throws, and a non-generic spec fails the state check.
     */
    protected G5GenType getTypeBySpecInt(G5TypeSpec spec) {
        Preconditions.checkState(G5GenTypeSpec.class.isAssignableFrom(spec.getClass()));
        final G5GenTypeSpec genSpec = (G5GenTypeSpec) spec;
        if(genSpec.genParamsCount() == 1) {
            return genSpec.specialize(OBJECT_AND_UNDEFINED_SET);
        } else if(genSpec.genParamsCount() == 2) {
            return genSpec.specialize(StringG5Type.INSTANCE.asTypeSet(), OBJECT_AND_UNDEFINED_SET);
        } else {
            throw new UnsupportedOperationException("other param counts aren't supported for now");
        }
    }

    @Override
    protected IConcreteG5TypeParser getParserForType(G5GenType type) {
        return objectsReaders.get(type.getSpec());
    }

    @Override
    protected Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders() {
        return objectsReaders;
    }

    @Nullable
    private IG5Map<Object, Object> parseG5Map(IG5Type type) {
        Preconditions.checkState(type instanceof G5GenType);
        final G5TypeSpec spec = type.getSpec();
        Preconditions.checkState((spec == ReadableMapG5Type.INSTANCE) || (spec == MapG5Type.INSTANCE));
        // A Map is parsed entry by entry; a String is handed to parseNewJson with the same
        // requested type.
        if(Map.class.isAssignableFrom(stackPeek().getClass())) {
            return parseMapNoSpecCheck(type);
        }
        if(stackPeek() instanceof String) {
            return parseNewJson((String) stackPeek(), type);
        }
        return onFailure(notATypeSpecExceptionSupplier, type);
    }

    @Nullable
    private IG5Map<Object, Object> parseMapNoSpecCheck(IG5Type type) {
        Map<Object, Object> jMap = (Map<Object, Object>) stackPeek();
        G5GenType genType = (G5GenType) type;
        // The result is always built with MapG5Type and the requested type arguments, so a
        // ReadableMap request yields a Map value as well.
        G5GenType mapType = Maps.computeIfAbsent(mapTypesCache,
                genType, t -> MapG5Type.INSTANCE.specialize(t.getTypeArgs()));
        // Presized to the number of JSON entries.
        IG5Map<Object, Object> result = G5Map.init(mapType, jMap.size());
        Set<Map.Entry<Object, Object>> entries = jMap.entrySet();
        G5GenType kvGenType = Maps.computeIfAbsent(kvTypesCache, genType, t -> KeyAndValueG5Type.INSTANCE.specialize(t.getTypeArgs()));
        Set<? extends IG5Type> keyType = genType.typeArg(0);
        Set<? extends IG5Type> valueType = genType.typeArg(1);
        // Entries are inserted in the source map's iteration order, and the first entry that fails
        // ends the loop.
        for(Map.Entry<Object, Object> entry : entries) {
            G5KeyAndValue<Object, Object> parsedEntry = parseMapEntry(entry, kvGenType, keyType, valueType);
            if(parsedEntry != null) {
                result.insert(parsedEntry);
            } else {
                // The state check asserts non-throwing mode here. The partly filled result is
                // discarded and null is returned.
                Preconditions.checkState(!isThrowOnFail());
                return null;
            }
        }
        return result;
    }

    private G5KeyAndValue<Object, Object> parseMapEntry(Map.Entry<Object, Object> entry,
                                                        G5GenType kvGenType, Set<? extends IG5Type> keyType,
                                                        Set<? extends IG5Type> valueType) {
        Object jKey = entry.getKey();
        Object jValue = wrapIfNull(entry.getValue());
        // The key is parsed first and the value only if the key succeeded, so a bad key never
        // triggers value parsing.
        Object parsedKey = getHelper().parseForTypes(jKey, keyType, isThrowOnFail());
        Object parsedValue = null;
        if(parsedKey != null) {
            try {
                parsedValue = getHelper().parseForTypes(jValue, valueType, isThrowOnFail());
            } catch (G5JsonObjectsReadException e) {
                // Rewraps the read error with the parsed key and the raw value for context,
                // keeping the original as cause.
                throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_error_reading_value_on_key__0__value__1__(
                        parsedKey.toString(),
                        jValue.toString()
                ), e);
            }
        }
        // Null means either the key or the value failed to parse.
        if(parsedValue != null) {
            return new G5KeyAndValue<>(kvGenType, parsedKey, parsedValue);
        }
        return null;
    }

    private IG5Collection<Object> parseG5Set(IG5Type type) {
        G5GenType genType = (G5GenType) type;
        // The concrete Set type is cached per requested type and uses its first type argument as
        // the element type.
        G5GenType setType = Maps.computeIfAbsent(setTypesCache, genType, t -> SetG5Type.INSTANCE.specialize(genType.typeArg(0)));
        // When the current value is already a Collection, the target is presized to its size.
        // Otherwise an unsized set is created and parseIntoCollection decides how to proceed.
        if(Collection.class.isAssignableFrom(stackPeek().getClass())) {
            int collectionSize = ((Collection) stackPeek()).size();
            return parseIntoCollection(G5Set.init(setType, collectionSize));
        } else {
            return parseIntoCollection(G5Set.init(setType));
        }
    }

    private IG5Collection<Object> parseG5Array(IG5Type type) {
        G5GenType genType = (G5GenType) type;
        // Works like parseG5Set, but CollectionG5Type requests also land here and so produce an
        // Array.
        G5GenType arrayType = Maps.computeIfAbsent(arrayTypesCache, genType, t -> ArrayG5Type.INSTANCE.specialize(genType.typeArg(0)));
        if(Collection.class.isAssignableFrom(stackPeek().getClass())) {
            int collectionSize = ((Collection) stackPeek()).size();
            return parseIntoCollection(G5Array.init(arrayType, collectionSize));
        } else {
            return parseIntoCollection(G5Array.init(arrayType));
        }
    }

    private IG5Collection<Object> parseIntoCollection(IG5Collection<Object> targetCollection) {
        if(Collection.class.isAssignableFrom(stackPeek().getClass())) {
            return parseIntoCollectionNoSpecCheck(targetCollection);
        } else if(stackPeek() instanceof String) {
            return parseNewJson((String) stackPeek(), targetCollection.getG5Type());
        } else {
            G5TypeSpec spec = targetCollection.getG5Type().getSpec();
            return onFailure(() ->
                    new G5JsonReaderValueIsNotATypeSpecException(spec, stackPeek()));
        }
    }

    private IG5Collection<Object> parseIntoCollectionNoSpecCheck(IG5Collection<Object> targetCollection) {
        boolean isIndexed = isCollectionIndexed(targetCollection);
        Collection<Object> jCollection = (Collection<Object>) stackPeek();
        Object newJObject;
        // Starts at -1 and is incremented before use, so the first element gets index 0.
        long index = -1;

        // Element types are taken from the target's Collection base, so array and set targets are
        // handled the same way.
        Set<? extends IG5Type> genArg = targetCollection.getG5Type().getGenericBase(CollectionG5Type.INSTANCE).typeArg(0);
        for(Object jObject : jCollection) {
            newJObject = wrapIfNull(jObject);
            index += 1;
            final Object parsed;
            // Only array and readable array targets attach the element index to read errors; set
            // entries have no position.
            if(isIndexed) {
                parsed = parseCollectionEntryWithHandling(newJObject, genArg, index);
            } else {
                parsed = parseCollectionEntry(newJObject, genArg);
            }

            if(parsed != null) {
                // add returning false means a duplicate: two JSON entries that parse to equal
                // values in a set target fail on the second one. The state check asserts that only
                // a set target can reject an element.
                if(!targetCollection.add(parsed)) {
                    Preconditions.checkState(IG5Set.class.isAssignableFrom(targetCollection.getClass()));
                    return onFailure(() ->
                            new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_duplicate_when_read_set(jCollection.toString(), parsed.toString())));
                }
            } else {
                // As with maps, a failed element discards the partial collection and returns null,
                // which the check allows only in non-throwing mode.
                Preconditions.checkState(!isThrowOnFail());
                return null;
            }
        }
        return targetCollection;
    }

    private Object parseCollectionEntryWithHandling(Object entry, Collection<? extends IG5Type> types, long index) {
        try {
            return parseCollectionEntry(entry, types);
        } catch (G5JsonObjectsReadException e) {
            throw new G5JsonObjectsReadException(IMessageList.MESSAGES
                    .json_read_error_reading_value_on_index__0__(
                            index,
                            entry.toString()
                    ), e);
        }

    }

    private Object parseCollectionEntry(Object entry, Collection<? extends IG5Type> types) {
        return getHelper().parseForTypes(entry, types, isThrowOnFail());
    }

    /**
     * Decides by the class of the target's spec, so subclasses of either array spec also count as
     * indexed.
     */
    private<T> boolean isCollectionIndexed(IG5Collection<T> any) {
        G5TypeSpec spec = any.getG5Type().getSpec();
        boolean isReadableArray = ReadableArrayG5Type.class.isAssignableFrom(spec.getClass());
        boolean isArray = ArrayG5Type.class.isAssignableFrom(spec.getClass());
        return isArray || isReadableArray;
    }

}
