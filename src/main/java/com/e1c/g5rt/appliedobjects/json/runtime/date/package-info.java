/**
 * Applies the ParametersAreNonnullByDefault annotation across the date package.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appliedobjects.json.runtime.date;

import com.e1c.annotations.ParametersAreNonnullByDefault;
