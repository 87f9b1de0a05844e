// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.utils.common.LocalizedName;

public interface IG5EnumItem {

	LocalizedName getName();
}
