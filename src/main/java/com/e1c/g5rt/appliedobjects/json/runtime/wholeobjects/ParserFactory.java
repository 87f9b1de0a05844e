/*
 * Pre-builds a simple and a generic parser for each failure mode from one shared helper, and
 * returns the cached instance that matches the requested flag.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

final class ParserFactory {

  private final G5SimpleTypeParser simpleThrows;
  private final G5SimpleTypeParser simpleNoThrow;
  private final G5GenericTypeParser genericThrow;
  private final G5GenericTypeParser genericNoThrow;

  /**
   * All four parsers share one helper and differ only in the boolean they receive.
   */
  ParserFactory(final JsonObjectsReadHelper helper) {
    simpleThrows = new G5SimpleTypeParser(helper, true);
    simpleNoThrow = new G5SimpleTypeParser(helper, false);

    genericThrow = new G5GenericTypeParser(helper, true);
    genericNoThrow = new G5GenericTypeParser(helper, false);
  }

  /**
   * Repeated calls with the same flag return the same object.
   */
  public G5GenericTypeParser getGenericParser(final boolean throwOnFail) {
    if(throwOnFail) {
      return genericThrow;
    }
    return genericNoThrow;
  }

  public G5SimpleTypeParser getSimpleParser(final boolean throwOnFail) {
    if(throwOnFail) {
      return simpleThrows;
    }
    return simpleNoThrow;
  }
}
