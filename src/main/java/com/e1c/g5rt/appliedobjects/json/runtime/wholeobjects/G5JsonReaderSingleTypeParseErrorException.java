/*
 * Error for a value that cannot be read as one given type. Both constructors capture a lazy
 * type-name supplier, and getMessage(IBslProcess) pairs that name with the value's own text.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Error of deserializing JSON into a concrete type.
 */
public final class G5JsonReaderSingleTypeParseErrorException
    extends G5JsonObjectsReadException {

  private final ITypePresSupplier typeNameSupplier;

  private final Object value;

  public G5JsonReaderSingleTypeParseErrorException(IG5Type expectedType,
                                                   Object value) {
    super("");
    this.typeNameSupplier = getSupplierByType(expectedType);
    this.value = value;
  }

  /**
   * Same as above, keeping the underlying failure as the cause.
   */
  public G5JsonReaderSingleTypeParseErrorException(
      Exception cause, IG5Type type, Object value) {
    super("", cause);
    this.typeNameSupplier = getSupplierByType(type);
    this.value = value;
  }

  @Override
  public String getMessage(IBslProcess process) {
    final String expected = this.typeNameSupplier.get(process);
    // Shows the value's own text, not the name of its type.
    final String actual = this.value.toString();
    return IMessageList.MESSAGES.json_read_can_not_use_type__0__for_object__1__(
        expected
        , actual
    );
  }
}
