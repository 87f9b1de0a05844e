/*
 * Single-method interface that produces a read exception for an expected type.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.types.IG5Type;

interface ExceptionSupplierWithType {

    G5JsonObjectsReadException get(IG5Type expType);

}
