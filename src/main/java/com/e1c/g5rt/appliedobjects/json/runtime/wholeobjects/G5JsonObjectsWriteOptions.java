/*
 * Mutable settings for writing whole objects to JSON, adding per-type property renaming, ignoring
 * and raw-writing maps, a value-type write mode and two skip flags to the general writer options.
 * Each map is keyed by type. The defaults are fresh empty maps, NOT_WRITE and false flags. Setters
 * store the given reference without copying, so a caller's map stays shared with these options.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonConstants;
import com.e1c.g5rt.appliedobjects.json.common.G5JsonObjectsWriteOptionsType;
import com.e1c.g5rt.appliedobjects.json.common.enums.G5JsonValueTypeWriteMode;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterOptions;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

/**
 * Опции сериализации "целых объектов" в JSON.
 */
public final class G5JsonObjectsWriteOptions extends G5JsonWriterOptions
    implements IG5TypeHolder {

  /**
   * Exposes the options as a typed runtime value through its type descriptor.
   */
  @Override
  public IG5Type getG5Type() {
    return G5JsonObjectsWriteOptionsType.INSTANCE;
  }

  /**
   * Per type, maps property names to other strings, exposed as UsePropertiesNames; the raw cast
   * fits the map built from the given map type to the generic field.
   */
  private IG5Map<IG5Type, IG5Map<String, String>> substitutionMap
      = (IG5Map) G5Map.init(G5JsonConstants.MAP_TYPE_MAP_STR_STR);

  /**
   * Per type, the set of property names exposed as ignored properties.
   */
  private IG5Map<IG5Type, IG5Set<String>> ignoreMap
      = (IG5Map) G5Map.init(G5JsonConstants.MAP_TYPE_SET_STR);

  /**
   * Per type, the set of property names exposed through getRawProperties.
   */
  private IG5Map<IG5Type, IG5Set<String>> writeRawMap
      = (IG5Map) G5Map.init(G5JsonConstants.MAP_TYPE_SET_STR);

  /**
   * Starts at NOT_WRITE until setJsonValueTypeWriteMode changes it.
   */
  private G5JsonValueTypeWriteMode fieldTypeWriteMode = G5JsonValueTypeWriteMode.NOT_WRITE;

  private boolean skipUndefined = false;

  private boolean skipEmptyCollections = false;

  public IG5Map<IG5Type, IG5Map<String, String>> getUsePropertiesNames() {
    return this.substitutionMap;
  }

  /**
   * The getter afterwards returns this same map, so later changes the caller makes to it are seen
   * here.
   */
  public void setUsePropertiesNames(IG5Map<IG5Type, IG5Map<String, String>> value) {
    this.substitutionMap = value;
  }

  public IG5Map<IG5Type, IG5Set<String>> getIgnoredProperties() {
    return this.ignoreMap;
  }

  public void setIgnoredProperties(IG5Map<IG5Type, IG5Set<String>> value) {
    this.ignoreMap = value;
  }

  public IG5Map<IG5Type, IG5Set<String>> getRawProperties() {
    return this.writeRawMap;
  }

  public void setRawProperties(IG5Map<IG5Type, IG5Set<String>> value) {
    this.writeRawMap = value;
  }

  public G5JsonValueTypeWriteMode getFieldTypeWriteMode() {
    return this.fieldTypeWriteMode;
  }

  /**
   * Setter name differs from the getter getFieldTypeWriteMode, but both use the same field.
   */
  public void setJsonValueTypeWriteMode(G5JsonValueTypeWriteMode mode) {
    this.fieldTypeWriteMode = mode;
  }

  public boolean getSkipUndefined() {
    return this.skipUndefined;
  }

  public void setSkipUndefined(boolean value) {
    this.skipUndefined = value;
  }

  public boolean getSkipEmptyCollections() {
    return this.skipEmptyCollections;
  }

  public void setSkipEmptyCollections(boolean value) {
    this.skipEmptyCollections = value;
  }

}
