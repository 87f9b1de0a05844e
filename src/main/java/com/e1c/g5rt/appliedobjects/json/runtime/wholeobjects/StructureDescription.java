/*
 * Describes a structure by mapping each field name to its allowed types and keeping suppliers of
 * initial values for some fields. At construction it precomputes the names of fields whose allowed
 * types include Undefined. fieldHasCollectionType checks a field's types with
 * CollectionTypeHelper.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.utils.CollectionTypeHelper;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Структура, которая содержит в себе ссылки и описания структуры.
 *
 */
final class StructureDescription {

    final Map<String, Collection<? extends IG5Type>> fieldsMap;

    final Set<String> fieldsWithUndefined;

    final Map<String, Supplier<Object>> fieldsWithInitialValues;

    StructureDescription(Map<String, Collection<? extends IG5Type>> fieldsMap, Map<String, Supplier<Object>> fieldsWithInitValues) {
	this.fieldsMap = fieldsMap;
	this.fieldsWithInitialValues = fieldsWithInitValues;

	// This set is built once from fieldsMap in the constructor, so fields added to the map
	// afterwards are not included.
	this.fieldsWithUndefined = StreamSupport.stream(fieldsMap.entrySet())
		.filter(e -> e.getValue().contains(UndefinedG5Type.INSTANCE))
		.map(Map.Entry::getKey)
		.collect(Collectors.toSet());
    }

    /**
     * Для определения возможности инициализации пустой коллекцией.
     */
    boolean fieldHasCollectionType(String fieldName) {
	Collection<? extends IG5Type> types = fieldsMap.get(fieldName);
	return CollectionTypeHelper.hasCollectionType(types);
    }
}
