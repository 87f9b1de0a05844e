/*
 * Error raised when a value could not be parsed into any of the expected types. The message lists
 * the expected type names joined by "|" and, unlike the single-value messages, reports the actual
 * value's type presentation rather than the value itself, all resolved lazily from a process.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.TypePresentationUtils;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Collection;

/**
 * Exception throws if could not parse
 * an object value into one of the expected types.
 */
public final class G5JsonReaderParseValueIntoTypesException extends G5JsonObjectsReadException {

  private final Collection<ITypePresSupplier> typesNamesSuppliers;
  private final Object value;

  /**
   * Unlike the multiple-types error, this constructor checks neither the value nor the size of the
   * type collection.
   */
  public G5JsonReaderParseValueIntoTypesException(Collection<? extends IG5Type> expectedTypes,
                                                  Object value) {
    super("");
    this.typesNamesSuppliers = getSuppliersByTypes(expectedTypes);
    this.value = value;
  }

  /**
   * Same as above, keeping the underlying failure as the cause.
   */
  public G5JsonReaderParseValueIntoTypesException(Exception cause,
                                                  Collection<? extends IG5Type> expectedTypes,
                                                  Object value) {
    super("", cause);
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
    // Removes the trailing separator; this relies on at least one type, since on an empty builder
    // delete(-1, 0) throws StringIndexOutOfBoundsException.
    expected.delete(expected.length() - 1, expected.length());
    String actual;

    // falls back to the value itself when its type cannot be resolved
    try {
      // Both lookup and rendering use the process environment, so the shown type name depends on
      // the current alias.
      IG5Type t = process.getEnvironment().getType(this.value);
      actual = TypePresentationUtils.typePres(t, getAlias(process), process.getEnvironment());
    } catch (IllegalArgumentException iae) {
      actual = this.value.toString();
    }
    return IMessageList.MESSAGES.json_read_error_expected__0__but_got__1__(
        expected.toString()
        , actual
    );
  }
}
