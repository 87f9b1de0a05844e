/*
 * Declares one parse step that yields a value for the given type or throws G5JsonReaderException.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReaderException;
import com.e1c.g5rt.types.IG5Type;

interface IConcreteG5TypeParser {

    Object parse(IG5Type t) throws G5JsonReaderException;

}
