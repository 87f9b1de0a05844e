/*
 * Declares the runtime services that the JSON object code relies on: looking up types by name,
 * linking objects and types to their metadata, and reading, creating and describing structure
 * values. Only the method signatures are given here, so each contract is visible only through its
 * parameter and return types.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IMetaObject;

import java.util.Collection;
import java.util.Map;

import java8.util.function.Supplier;

public interface IBslHelper {

    IG5Type findTypeByName(String typeString);

    /**
     * Возвращает объект метаданных, на котором настроено правило по которому был построен тип
     */
    IMetaObject getMetaObjectForType(G5TypeSpec type);

    IMetaObject getMetaObject(Object g5Object);

    IG5Type getObjectType(Object g5Object);

    boolean isStructureObject(Object object);

    boolean isStructureType(IG5Type type);

    /**
     * Returns the fields of a structure object keyed by field name.
     */
    Map<String, Object> getStructureFields(Object object);

    /**
     * Builds a structure of the given structural type from a map of field names to values.
     */
    G5Structure createStructureObject(IG5StructuralType structSpec, Map<String, Object> values);

    String getStructureTypeOwnName(IG5Type type);

    Collection<? extends IG5Type> resolve(
            IG5Type currentType, ICompileTimeMetaProperty p, Collection<? extends IG5TypeRef> returnTypes);

    /**
     * Each field name maps to a Supplier, so an initial value is produced only when get is called.
     */
    Map<String, Supplier<Object>> getFieldsWithInitialValues(IG5StructuralType structSpec);

}
