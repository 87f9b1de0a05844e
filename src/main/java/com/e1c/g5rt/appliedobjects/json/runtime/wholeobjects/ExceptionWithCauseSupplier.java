/*
 * Single-method interface that produces a read exception wrapping a given cause.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

interface ExceptionWithCauseSupplier {

    G5JsonObjectsReadException get(G5JsonObjectsReadException cause);

}
