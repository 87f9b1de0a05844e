/*
 * Error raised when a value fits none of several expected types. Type names are captured as
 * suppliers and joined with "|" only when the message is requested for a process.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * Error of deserializing JSON into one of the declared types.
 */
public final class G5JsonReaderMultipleTypesParseErrorException extends G5JsonObjectsReadException {
  private final Collection<ITypePresSupplier> typesNamesSuppliers;
  private final Object value;

  public G5JsonReaderMultipleTypesParseErrorException(
      Collection<? extends IG5Type> expectedTypes,
      Object value) {
    // An empty message goes up because the real text comes from getMessage(IBslProcess).
    super("");
    // checkState throws IllegalStateException on a null value or an empty type collection; the
    // non-empty rule is what lets getMessage drop a trailing separator.
    Preconditions.checkState(value != null);
    Preconditions.checkState(expectedTypes.size() > 0);
    this.typesNamesSuppliers = getSuppliersByTypes(expectedTypes);
    this.value = value;
  }


  @Override
  public String getMessage(IBslProcess process) {
    StringBuilder expected = new StringBuilder();
    for (ITypePresSupplier nameSupplier : this.typesNamesSuppliers) {
      String tName = nameSupplier.get(process);
      expected.append(tName).append("|");
    }
    // Drops the final "|", so types rendered as Number and String give "Number|String".
    expected.delete(expected.length() - 1, expected.length());
    String actual = this.value.toString();
    return IMessageList.MESSAGES.json_read_can_not_use_types__0__for_object__1__(
        expected.toString()
        , actual
    );
  }
}
