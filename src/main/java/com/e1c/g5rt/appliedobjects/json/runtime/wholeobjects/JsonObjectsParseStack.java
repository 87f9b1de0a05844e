package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

/**
 * Keeps two stacks in lockstep: each JSON value is paired with the types it may be parsed as, and
 * every push must be matched by one pop.
 */
class JsonObjectsParseStack {

    private static final ImmutableList<ObjectG5Type> UNKNOWN_TYPES = ImmutableList.of(ObjectG5Type.INSTANCE);
    private final ArrayDeque<Collection<? extends IG5Type>> possibleTypesStack = new ArrayDeque<>();

    private final ArrayDeque<Object> jObjectStack = new ArrayDeque<>();

    private final JsonObjectsReadHelper helper;

    JsonObjectsParseStack(JsonObjectsReadHelper helper) {
        this.helper = helper;
    }

    void pushBeforeParse(Object jObject, Collection<? extends IG5Type> possibleTypes) {
        // ArrayDeque rejects null elements, so JSON null is stored as a marker.
        Object stackValue = jObject == null
                ? JsonNullValue.INSTANCE
                : jObject;

        // An empty set means no expectation; ObjectG5Type lets any wrapped type pass.
        Collection<? extends IG5Type> types = possibleTypes.isEmpty()
                ? UNKNOWN_TYPES
                : possibleTypes;

        jObjectStack.push(stackValue);
        possibleTypesStack.push(types);
    }

    void popAfterParse() {
        jObjectStack.pop();
        possibleTypesStack.pop();
    }

    Object jObject() {
        // Returns null when the stack is empty.
        return jObjectStack.peek();
    }

    Collection<? extends IG5Type> currentPossibleTypes() {
        return possibleTypesStack.peek();
    }

    /**
     * Если json текущего объекта является обёрткой с типом, то этот метод считает тип и его значение.
     * Дальше проверяет возможно ли такого типа на верхушке стека. Если нет — при throwOnFail кидает
     * исключение, иначе возвращает false.
     *
     * Если текущий объект не является обёрткой возвращает true.
     */
    boolean tryExtractTypeInfoWrapAndCompareToPossibleTypes(boolean throwOnFail) {
        if(isJObjectTypeInfoWrap()) {
            return updateStackFromWrapOrFail(throwOnFail);
        }
        return true;
    }

    private boolean isTypeAppropriateForJObject(IG5Type type) {
        G5Preconditions.checkArgumentNotNull(type);
        // Object допускает любой тип; структуры, перечисления и обобщённые типы
        // сравниваются на равенство, простые типы — по совместимости классов
        final boolean isStructure = helper.getBslHelper().isStructureType(type);
        final boolean isBslEnum = type instanceof G5EnumType;
        final boolean isGenType = G5GenType.class.isAssignableFrom(type.getClass());
        final boolean isSimpleType = G5SimpleType.class.isAssignableFrom(type.getClass());

        for (IG5Type pType : currentPossibleTypes()) {
            if(pType instanceof ObjectG5Type) {
                return true;
            } else if(isStructure || isBslEnum || isGenType) {
                if(type.equals(pType)) {
                    return true;
                }
            } else if (isSimpleType && pType.getClass().isAssignableFrom(type.getClass())) {
                return true;
            }
        }

        return false;
    }

    private boolean isJObjectTypeInfoWrap() {
        if(!Map.class.isAssignableFrom(jObject().getClass())) {
            return false;
        }
        final Map<?, ?> map = (Map<?, ?>)jObject();
        // Exactly two keys; a map with an extra field is treated as ordinary data, not a wrap.
        return map.size() == 2
                && map.containsKey(JsonObjectsHelperBase.TYPE_FIELD_NAME)
                && map.containsKey(JsonObjectsHelperBase.VALUE_FIELD_NAME);

    }

    private IG5Type getTypeFromWrap() {
        final Map<?, ?> map = (Map<?, ?>)jObject();
        // Throws ClassCastException if the type field is not a string.
        final String typeString = (String)map.get(JsonObjectsHelperBase.TYPE_FIELD_NAME);
        return helper.findTypeByString(typeString);
    }

    /**
     * пытается по обёртке с типом построить значения с типом, после чего
     * пытается соответствоить этот тип тому очикаем, которые уже отложены на стек
     * если всё хорошо, то кладёт все это на стек, иначе при throwOnFail кидает исключение
     *
     * возвращает true если обновление произошло
     */
    private boolean updateStackFromWrapOrFail(boolean throwOnFail) {
        final Map<?, ?> map = (Map<?, ?>)jObject();
        final IG5Type type = getTypeFromWrap();

        if(isTypeAppropriateForJObject(type)) {
            // Replaces the top frame: the wrap gives way to its inner value, with the declared
            // type as the sole candidate, so the depth is unchanged.
            this.popAfterParse();
            this.pushBeforeParse(map.get(JsonObjectsHelperBase.VALUE_FIELD_NAME), type.asTypeSet());
            return true;
        }

        if(throwOnFail) {
            // When false is returned, the wrap stays on top unchanged.
            throw new G5JsonObjectReadWrapTypeDiffersFromExpected(currentPossibleTypes(), type);
        }
        return false;
    }

}
