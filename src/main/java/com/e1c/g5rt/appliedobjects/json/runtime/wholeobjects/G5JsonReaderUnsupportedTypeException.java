/*
 * Error naming a type the JSON reader cannot handle; its message shows the type's signature in the
 * process's default alias.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public final class G5JsonReaderUnsupportedTypeException extends G5JsonObjectsReadException {
  private final IG5Type unsupportedType;

  public G5JsonReaderUnsupportedTypeException(IG5Type type) {
    super("");
    this.unsupportedType = type;
  }

  public String getMessage(IBslProcess process) {
    // Uses getSignature directly instead of a presentation supplier, so the type is rendered only
    // when the message is built.
    return IMessageList.MESSAGES.json_read_unsupported_type__0__error(this.unsupportedType.getSignature(getAlias(process)));
  }
}
