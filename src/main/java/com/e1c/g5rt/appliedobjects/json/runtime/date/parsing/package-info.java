/**
 * Applies the ParametersAreNonnullByDefault annotation across the parsing package.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;

import com.e1c.annotations.ParametersAreNonnullByDefault;
