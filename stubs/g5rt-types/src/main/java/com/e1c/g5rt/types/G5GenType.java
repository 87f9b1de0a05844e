// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.StringJoiner;

/** A generic type with its arguments; made by {@link G5GenTypeSpec#specialize}. */
public final class G5GenType implements IG5Type {

	private final G5GenTypeSpec spec;
	private final G5TypeSet[] typeArgs;

	G5GenType(G5GenTypeSpec spec, G5TypeSet[] typeArgs) {
		this.spec = spec;
		this.typeArgs = typeArgs;
	}

	@Override
	public G5GenTypeSpec getSpec() {
		return spec;
	}

	public G5TypeSet[] getTypeArgs() {
		return typeArgs.clone();
	}

	public G5TypeSet typeArg(int index) {
		return typeArgs[index];
	}

	/** The same arguments on a base definition, such as Collection for an Array. */
	public G5GenType getGenericBase(G5GenTypeSpec base) {
		return base == spec ? this : base.specialize(typeArgs);
	}

	@Override
	public String getSignature(LangAlias alias) {
		StringJoiner args = new StringJoiner(", ", spec.getSignature(alias) + "<", ">");
		for (G5TypeSet typeArg : typeArgs) {
			StringJoiner types = new StringJoiner("|");
			for (IG5Type type : typeArg) {
				types.add(type.getSignature(alias));
			}
			args.add(types.toString());
		}
		return args.toString();
	}

	@Override
	public String toString() {
		return getSignature(LangAlias.English);
	}
}
