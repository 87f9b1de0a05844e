package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Provides string representation for some object within a given process context
 */
public interface ITypePresSupplier {

    String get(IBslProcess process);

}
