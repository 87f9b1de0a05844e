/*
 * Base for errors raised while reading whole objects from JSON, whose user-facing text is built
 * later from a running process. Subclasses pass "" up and override getMessage(IBslProcess). The
 * static helpers turn types or type specs into suppliers that render a presentation only once a
 * process supplies the language alias and environment, so no process is needed when the exception
 * is created.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReaderException;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.TypePresentationUtils;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collection;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Base class to throw exceptions from. All thrown exceptions must have
 * a {@link #getMessage(IBslProcess)} overload.
 */
public class G5JsonObjectsReadException extends G5JsonReaderException {
  G5JsonObjectsReadException(String message,
      JsonProcessingException cause, JsonLocation location) {
    super(message, cause, location);
  }

  G5JsonObjectsReadException(String message, Exception cause) {
    super(message, cause);
  }

  G5JsonObjectsReadException(String message) {
    super(message);
  }

  /**
   * By default this returns the plain constructor message; a subclass that passes "" gets empty
   * text here unless it overrides this method.
   */
  public String getMessage(IBslProcess process) {
    return this.getMessage();
  }

  /*
   * some utility stuff
   */

  protected static LangAlias getAlias(IBslProcess process) {
    // Every presentation helper below renders names in this default alias of the process
    // environment.
    return process.getEnvironment().getDefaultAlias();
  }

  protected static Collection<ITypePresSupplier> getSuppliersByTypes(
      Collection<? extends IG5Type> types) {
    // Maps each type to a supplier in the input collection's iteration order; that order fixes the
    // order of names in the joined messages of subclasses.
    return StreamSupport
        .stream(types)
        .map(G5JsonObjectsReadException::getSupplierByType)
        .collect(Collectors.toList());
  }

  protected static ITypePresSupplier getSupplierByType(IG5Type type) {
    // Only the type is captured; the presentation is computed each time get is called with a
    // process.
    return process -> {
      return TypePresentationUtils.typePres(type, getAlias(process), process.getEnvironment());
    };
  }

  protected static ITypePresSupplier getSupplierBySpec(G5TypeSpec spec) {
    return process -> {
      return TypePresentationUtils.typePres(spec, getAlias(process), process.getEnvironment());
    };
  }
}
