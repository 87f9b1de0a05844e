/**
 * Applies the ParametersAreNonnullByDefault annotation across the escaping package.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.appliedobjects.json.runtime.escaping;

import com.e1c.annotations.ParametersAreNonnullByDefault;
