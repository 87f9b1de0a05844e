/**
 * Applies the ParametersAreNonnullByDefault annotation across the serialization package.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;

import com.e1c.annotations.ParametersAreNonnullByDefault;
