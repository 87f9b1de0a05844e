/*
 * Reads a JSON value into one of a group of G5 types, with subclasses supplying the spec-to-parser
 * map, the type lookup by spec and the parser chosen for a given type. parseUnknown tries every
 * registered reader and returns the first non-null result, while parseIntoType uses the single
 * parser for a requested type. Failures go through onFailure, which throws the supplied exception
 * when throwOnFail is set and otherwise returns null. In non-throwing mode, callers must therefore
 * treat null as "could not be parsed". parseNewJson reads a nested JSON string through a fresh
 * helper derived from the shared one.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReaderException;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Set;

abstract class SomeTypesAbstractParser<Type extends IG5Type> {

    private final boolean throwOnFail;

    protected boolean isThrowOnFail() {
	return throwOnFail;
    }

    private final JsonObjectsReadHelper helper;

    protected SomeTypesAbstractParser(JsonObjectsReadHelper helper, boolean throwOnFail) {
	this.throwOnFail = throwOnFail;
	this.helper = helper;
    }

    /**
     * Попробовать прочитать произвольное значение Json
     * @return - результат или null, если ничего не удалось определить
     */
    @Nullable
    Object parseUnknown() {
	// Allowed only when failures yield null, because the loop relies on a null result to move on
	// to the next spec.
	Preconditions.checkState(!isThrowOnFail());

	// Readers are tried in the map's iteration order, so when several could succeed, the first one
	// in that order decides the result.
	for (Map.Entry<G5TypeSpec, IConcreteG5TypeParser> entry : objectsReaders().entrySet()) {

	    G5TypeSpec key = entry.getKey();

	    @SuppressWarnings("unchecked")
	    Type type = getTypeBySpec(key);

	    Object result = entry.getValue().parse(type);

	    if (result != null) {
		return result;
	    }
	}

	return null;
    }

    /**
     * Попробовать прочитать значение Json, которое могло бы иметь тип type
     * @param type - тип, который пытаемся прочитать
     * @return - результат или null, если ничего не удалось определить
     */
    @Nullable
    Object parseIntoType(@Nonnull Type type) throws G5JsonReaderException {

	IConcreteG5TypeParser parser = getParserForType(type);
	if (parser != null) {
	    return parser.parse(type);
	}

	// No parser means the type is unsupported: this throws G5JsonReaderUnsupportedTypeException in
	// throwing mode, otherwise it returns null.
	return onFailure(() -> new G5JsonReaderUnsupportedTypeException(type));
    }

    @Nonnull
    abstract Set<IG5Type> supportedTypes();

    @Nonnull
    protected abstract Type getTypeBySpec(@Nonnull G5TypeSpec key);

    @Nullable
    protected abstract IConcreteG5TypeParser getParserForType(Type type);

    @Nonnull
    protected abstract Map<G5TypeSpec, IConcreteG5TypeParser> objectsReaders();

    protected Object stackPeek() {
	return helper.stackPeek();
    }

    protected JsonObjectsReadHelper getHelper() {
	return helper;
    }

    @Nullable
    protected <T> T parseNewJson(String source, IG5Type type) {
	// By default, a read error is wrapped together with the target type and the current top of the
	// helper's stack.
	return parseNewJson(source, type, (e) -> new G5JsonReaderSingleTypeParseErrorException(e, type, stackPeek()));
    }

    @Nullable
    protected <T> T parseNewJson(String source, IG5Type type, ExceptionWithCauseSupplier es) {

	try {
	    // The nested source is read by a new helper restricted to this single type's type set.
	    JsonObjectsReadHelper newHelper = getHelper().createForNewSource(source, type.asTypeSet());
	    // This is an unchecked cast, so the caller's T must match what readJsonValue produces for
	    // this type.
	    return (T)newHelper.readJsonValue();
	} catch (G5JsonObjectsReadException e) {
	    return onFailure(() -> es.get(e));
	}
    }

    @Nullable
    protected <T> T onFailure(ExceptionSupplier es) {
	if (throwOnFail) {
	    throw es.get();
	} else {
	    return null;
	}
    }

    @Nullable
    protected <T> T onFailure(ExceptionSupplierWithType es, IG5Type type) {
	if (throwOnFail) {
	    throw es.get(type);
	} else {
	    return null;
	}
    }


    /**
     * A JSON null becomes the JsonNullValue marker, so it stays distinct from the null this class
     * returns on failure.
     */
    protected Object wrapIfNull(Object value) {
	if(value == null) {
	    return JsonNullValue.INSTANCE;
	}
	return value;
    }


}
