// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A generic type definition; {@link #specialize} gives one instance per arguments. */
public abstract class G5GenTypeSpec extends G5TypeSpec {

	private final int paramsCount;
	private final Map<List<G5TypeSet>, G5GenType> specializations = new ConcurrentHashMap<>();

	protected G5GenTypeSpec(String name, int paramsCount) {
		super(name);
		this.paramsCount = paramsCount;
	}

	public int genParamsCount() {
		return paramsCount;
	}

	public G5GenType specialize(G5TypeSet... typeArgs) {
		Preconditions.checkArgument(typeArgs.length == paramsCount, "%s takes %s type arguments", this, paramsCount);
		return specializations.computeIfAbsent(Arrays.asList(typeArgs.clone()), args -> new G5GenType(this, typeArgs.clone()));
	}
}
