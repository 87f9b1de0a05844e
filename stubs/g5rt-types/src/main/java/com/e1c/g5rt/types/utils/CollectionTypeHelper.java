// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.CollectionG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public final class CollectionTypeHelper {

	private static final ImmutableSet<G5TypeSpec> COLLECTION_SPECS = ImmutableSet.of(
		ArrayG5Type.INSTANCE, ReadableArrayG5Type.INSTANCE, CollectionG5Type.INSTANCE, ReadableCollectionG5Type.INSTANCE,
		SetG5Type.INSTANCE, ReadableSetG5Type.INSTANCE, MapG5Type.INSTANCE, ReadableMapG5Type.INSTANCE);

	private CollectionTypeHelper() {
	}

	public static boolean isCollectionType(IG5Type type) {
		return type instanceof G5GenType && COLLECTION_SPECS.contains(type.getSpec());
	}

	public static boolean hasCollectionType(Collection<? extends IG5Type> types) {
		for (IG5Type type : types) {
			if (isCollectionType(type)) {
				return true;
			}
		}
		return false;
	}
}
