/*
 * Error raised when a value is not an object of an expected type spec. The spec's presentation is
 * resolved lazily through a supplier, and the message puts the value's text first and the spec
 * name second.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Exception that is thrown when a value is not an object
 * of the expected {@link G5TypeSpec}.
 */
public final class G5JsonReaderValueIsNotATypeSpecException
    extends G5JsonObjectsReadException {

  private final ITypePresSupplier specNameSupplier;

  private final Object value;

  public G5JsonReaderValueIsNotATypeSpecException(G5TypeSpec expectedTypeSpec,
                                                  Object value) {
    super("");
    this.specNameSupplier = getSupplierBySpec(expectedTypeSpec);
    this.value = value;
  }

  public String getMessage(IBslProcess process) {
    final String type = this.specNameSupplier.get(process);
    final String object = this.value.toString();
    // Argument order is reversed from the other read errors: the object comes first and the type
    // second.
    return IMessageList.MESSAGES.json_read__0__is_not_an_object_of_type__1__(
        object
        , type
    );
  }
}
