package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonConstants;
import com.e1c.g5rt.appliedobjects.json.common.G5JsonObjectsReadOptionsType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.google.common.base.Charsets;

/**
 * Опции чтения "целых объектов" из JSON.
 */
public final class G5JsonObjectsReadOptions implements IG5TypeHolder {

  private final IBslHelper bslHelper;

  public G5JsonObjectsReadOptions(IBslHelper bslHelper) {
    this.bslHelper = bslHelper;
  }

  private boolean ignoreUnknownProperties = false;

  private String encoding = Charsets.UTF_8.name();

  private IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> propertiesAliases =
      (IG5Map) G5Map.init(G5JsonConstants.MAP_TYPE_MAP_STR_SET_STR);

  private boolean ignoreExtraDateTimeParts = false;

  private boolean initializeMissingFields = false;

  private boolean initializeEmptyCollections = false;

  /**
   * Нужно ли игнорировать поля, для которых не найдено соответствующее свойство.
   *
   * @param value новое значение опции
   */
  public void setIgnoreUnknownProperties(boolean value) {
    this.ignoreUnknownProperties = value;
  }

  public boolean getIgnoreUnknownProperties() {
    return this.ignoreUnknownProperties;
  }

  public String getEncoding() {
    return this.encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> getPropertiesAliases() {
    return this.propertiesAliases;
  }

  public void setPropertiesAliases(IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> propertiesAliases) {
    this.propertiesAliases = propertiesAliases;
  }

  /**
   * What to do if extra date-time information is present in the JSON input
   * but cannot be passed via Date, Time or DateTime objects.
   * <p>
   * If true then the info is ignored, if false then the method throws exception.
   *
   * @return the value of the option.
   */
  public boolean getIgnoreExtraDateTimeParts() {
    return this.ignoreExtraDateTimeParts;
  }

  //default value: false
  public void setIgnoreExtraDateTimeParts(boolean value) {
    this.ignoreExtraDateTimeParts = value;
  }

  public boolean getInitializeMissingFields() {
    return this.initializeMissingFields;
  }

  public void setInitializeMissingFields(boolean value) {
    this.initializeMissingFields = value;
  }

  public boolean getInitializeEmptyCollections() { return this.initializeEmptyCollections; }

  public void setInitializeEmptyCollections(boolean initializeEmptyCollections) {
    this.initializeEmptyCollections = initializeEmptyCollections;
  }

  /**
   * This method must be called after
   * all options have been initialized.
   *
   * What it does:
   * it validates the property aliases.
   */
  void validate() {
    new AliasesValidator(this.propertiesAliases, this.bslHelper)
        .validate();
  }

  @Override
  public IG5Type getG5Type() {
    return G5JsonObjectsReadOptionsType.INSTANCE;
  }
}
