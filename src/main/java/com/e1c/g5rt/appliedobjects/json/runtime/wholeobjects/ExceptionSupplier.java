/*
 * Single-method interface that produces a read exception without arguments.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

interface ExceptionSupplier {

    G5JsonObjectsReadException get();

}
