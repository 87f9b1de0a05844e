// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.struct;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.LocalizedName;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.QNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java8.util.function.Supplier;

/** The host's side: a structure type declared with its properties, which is also its own meta object. */
public final class G5StructureType extends G5SimpleType implements IG5StructuralType, IMetaObject {

	private final List<IMetaProperty<?>> properties = new ArrayList<>();
	private final Map<String, Supplier<Object>> initialValues = new LinkedHashMap<>();

	public G5StructureType(String name) {
		super(name);
	}

	/** Declares a property; initialValue is null where the property has none. */
	public G5StructureType addProperty(String name, @Nullable Supplier<Object> initialValue, IG5Type... types) {
		final QNames qNames = new QNames(new LocalizedName(name));
		final G5TypeSet typeSet = G5TypeSet.typeSet(types);
		properties.add(new IMetaProperty<Object>() {
			@Override
			public QNames getQNames() {
				return qNames;
			}

			@Override
			public G5TypeSet getTypes() {
				return typeSet;
			}
		});
		if (initialValue != null) {
			initialValues.put(name, initialValue);
		}
		return this;
	}

	@Override
	public List<IMetaProperty<?>> getPermanentMetaProperties() {
		return Collections.unmodifiableList(properties);
	}

	public Map<String, Supplier<Object>> getFieldsWithInitialValues() {
		return Collections.unmodifiableMap(initialValues);
	}
}
