// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface ParametersAreNonnullByDefault {
}
