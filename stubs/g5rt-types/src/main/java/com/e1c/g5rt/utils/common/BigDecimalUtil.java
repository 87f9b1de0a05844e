// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.utils.common;

import java.math.BigDecimal;

public final class BigDecimalUtil {

	private BigDecimalUtil() {
	}

	public static BigDecimal valueOf(long value) {
		return BigDecimal.valueOf(value);
	}
}
