// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

public interface IG5Type extends IG5TypeRef {

	G5TypeSpec getSpec();

	String getSignature(LangAlias alias);

	default G5TypeSet asTypeSet() {
		return G5TypeSet.typeSet(this);
	}
}
