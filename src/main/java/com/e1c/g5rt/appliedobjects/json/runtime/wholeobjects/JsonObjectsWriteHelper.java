/*
 * Serializes runtime values as JSON through a G5JsonWriter. writeObjectToJson first runs a
 * cyclic-dependency check on the value and then recurses through writeAnyObjectToJson. Depending
 * on the options' field-type write mode, each value may be wrapped in an object that holds a type
 * string and the value. The value itself is written directly when its exact class is a primitive
 * type, and otherwise by the first matching entry in an ordered list of writers for byte strings,
 * enum items, collections, maps and structure objects. Structure objects are written one field per
 * permanent meta property, honouring the ignored, raw, renamed and skip settings in the options.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriter;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterException;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterUnsupportedTypeException;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java8.util.Sets;
import java8.util.function.BiConsumer;
import java8.util.function.Function;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

final public class JsonObjectsWriteHelper extends JsonObjectsHelperBase {

  /**
   * Looked up by exact class, so subclasses of these classes do not match and fall through to the
   * complex writers.
   */
  private final static Set<Class<?>> PRIMITIVE_TYPES = Sets.of(
      String.class,
      BigDecimal.class,
      Boolean.class,
      LocalDateTime.class,
      Instant.class,
      LocalDate.class,
      LocalTime.class,
      Duration.class,
      UndefinedG5Type.UndefinedValue.class,
      UUID.class
  );

  private final static ValueWriter BYTE_STRING_WRITER = new ValueWriter(
      ByteString.class, (jsonWriter, value) -> jsonWriter.write(value)
  );

  private final static ValueWriter ENUM_WRITER = new ValueWriter(
      IG5EnumItem.class, JsonObjectsWriteHelper::writeG5EnumItem
  );

  private final G5JsonWriter g5JsonWriter;

  private final G5JsonObjectsWriteOptions options;
  /**
   * Order matters because the first match wins: a value that is both a readable collection and a
   * readable map is written as an array, and the structure predicate is consulted last.
   */
  private final List<ValueWriter> complexTypeWriters;
  private final CyclicDependenciesDetector cyclicDependenciesDetector;

  public JsonObjectsWriteHelper(
      final G5JsonWriter jsonWriter,
      final G5JsonObjectsWriteOptions options,
      final IBslHelper bslHelper)
  {
    super(bslHelper);
    this.g5JsonWriter = jsonWriter;
    this.options = options;
    cyclicDependenciesDetector = new CyclicDependenciesDetector(bslHelper);
    complexTypeWriters = new ImmutableList.Builder<ValueWriter>()
        .add(
            BYTE_STRING_WRITER,
            ENUM_WRITER,
            new ValueWriter(IG5ReadableCollection.class, this::writeIG5Collection),
            new ValueWriter(IG5ReadableMap.class, this::writeIG5Map),
            new ValueWriter(bslHelper::isStructureObject, this::writeBslStructureObject)
        )
        .build();
  }

  /**
   * Enum items are written as the English form of their name.
   */
  private static String serializeG5EnumItem(IG5EnumItem item) {
    return item.getName().en();
  }

  public void writeObjectToJson(Object value) {
    // The cycle check walks the value before any output is written.
    cyclicDependenciesDetector.validate(value);
    // The top-level value counts as unambiguous, so in WRITE_WHEN_FIELD_TYPE_AMBIGUOUS mode it is
    // not wrapped.
    writeAnyObjectToJson(value, false);
  }

  private void writeAnyObjectToJson(Object value, boolean isValueTypeAmbiguous) {
    if (isValueWrapWithTypeInfoNeeded(isValueTypeAmbiguous)) {
      writeWithTypeInfoWrap(value);
    } else {
      writeWithoutTypeInfoWrap(value);
    }
  }

  private boolean isValueWrapWithTypeInfoNeeded(boolean isMultipleTypesFields) {
    switch (options.getFieldTypeWriteMode()) {
      case NOT_WRITE:                       return false;
      case WRITE_ALWAYS:                    return true;
      case WRITE_WHEN_FIELD_TYPE_AMBIGUOUS: return isMultipleTypesFields;
    }
    // The switch has no default, so Java requires a statement here; it is reached only for a mode
    // not handled above.
    throw new IllegalStateException();
  }

  /**
   * Produces an object of the form {type field: type string, value field: value}; the inner value
   * is written directly and is never wrapped again.
   */
  private void writeWithTypeInfoWrap(Object value) {
    g5JsonWriter.writeObjectStart();
    g5JsonWriter.write(TYPE_FIELD_NAME, serializeG5ObjectToTypeString(value));
    g5JsonWriter.writePropertyName(VALUE_FIELD_NAME);
    writeValueViaAppropriateWriter(value);
    g5JsonWriter.writeObjectEnd();
  }

  private void writeWithoutTypeInfoWrap(Object value) {
    writeValueViaAppropriateWriter(value);
  }

  private void writeValueViaAppropriateWriter(Object value) {
    if (PRIMITIVE_TYPES.contains(value.getClass())) {
      g5JsonWriter.write(value);
    } else {
      for (ValueWriter entry : complexTypeWriters) {
        if (entry.isMatch(value)) {
          entry.write(g5JsonWriter, value);
          return;
        }
      }
      // Thrown when no primitive class or complex writer matches the value.
      throw new G5JsonWriterUnsupportedTypeException(value);
    }
  }

  private void writeIG5Map(G5JsonWriter jsonWriter, Object value) {
    final IG5ReadableMap map = (IG5ReadableMap) value;

    jsonWriter.writeObjectStart();
    // Keys are written in the map's iteration order; a non-string key aborts after earlier entries
    // have already been written, and map values are treated as unambiguous.
    for (Object oKey : map.keys()) {
      if (!(oKey instanceof String)) {
        throw new G5JsonWriterException(IMessageList.MESSAGES.json_write_key_should_be_string());
      }

      jsonWriter.writePropertyName((String) oKey);
      writeAnyObjectToJson(map.get(oKey), false);
    }
    jsonWriter.writeObjectEnd();
  }

  private static void writeG5EnumItem(G5JsonWriter jsonWriter, Object value) {
    final IG5EnumItem item = (IG5EnumItem) value;
    jsonWriter.write(serializeG5EnumItem(item));
  }

  private void writeBslStructureObject(
      G5JsonWriter jsonWriter, Object value
  ) {
    jsonWriter.writeObjectStart();
    // Fields come from the meta object of the value's runtime type and are written in meta
    // property order, not in the order of the field map.
    final IG5Type type = getBslHelper().getObjectType(value);
    final IMetaObject mo = getBslHelper().getMetaObjectForType(type.getSpec());

    final Map<String, Object> bslStructureFields = getBslHelper().getStructureFields(value);

    for (IMetaProperty prop: mo.getPermanentMetaProperties()) {
      writeStructureFieldNameAndValue(type, prop, bslStructureFields);
    }
    jsonWriter.writeObjectEnd();
  }

  private void writeStructureFieldNameAndValue(
      final IG5Type type, final IMetaProperty property,
      final Map<String, Object> structureFields
  ) {
    final String fieldName = getPropertyName(property);

    // Ignored and raw properties are keyed by structure type and matched on the original property
    // name, before any renaming.
    if( isFieldMarkedIn(this.options.getIgnoredProperties(), type, fieldName) ) {
      return;
    }

    final Object fieldValue = structureFields.get(fieldName);

    if (
        shouldSkipValue(fieldValue, options.getSkipUndefined(), options.getSkipEmptyCollections())
    ) {
      return;
    }

    // The property name is written only after the skip checks, so a skipped field leaves no
    // dangling name.
    g5JsonWriter.writePropertyName(getFieldNameToWrite(type, fieldName));

    // A raw field's string is emitted verbatim as JSON text; any other value type is rejected.
    if( isFieldMarkedIn(this.options.getRawProperties(), type, fieldName) ) {
      if( fieldValue instanceof String ) {
        g5JsonWriter.writeRaw((String)fieldValue);
      } else {
        throw new G5JsonWriterException(
            IMessageList.MESSAGES.json_write_raw_field_should_be_string_type());
      }
    } else {
      writeAnyObjectToJson(
          fieldValue, isValueNeedsTypeSpecification(type, property, fieldValue)
      );
    }
  }

  /**
   * A property declared with more than one type, or none, always counts as ambiguous. With exactly
   * one declared type, the resolved type is compared by identity with the value's runtime type, so
   * any mismatch triggers the wrap in WRITE_WHEN_FIELD_TYPE_AMBIGUOUS mode.
   */
  private boolean isValueNeedsTypeSpecification(final IG5Type type, final IMetaProperty property, final Object value) {
    int typesCount = property.getTypes().size();
    if (typesCount != 1) {
      return true;
    }

    Collection<? extends IG5Type> types = getBslHelper().resolve(type, property, property.getTypes());
    final IG5Type typeFromUser = types.iterator().next();
    final IG5Type actualType = getBslHelper().getObjectType(value);
    return actualType != typeFromUser;
  }

  private static boolean isFieldMarkedIn(final IG5Map<IG5Type, IG5Set<String>> markMap,
                                         final IG5Type type, final String fieldName) {
    // A type with no entry in the map counts as unmarked.
    final IG5Set<String> markedFields = markMap.get(type);
    return markedFields != null && markedFields.contains(fieldName);
  }

  private static boolean shouldSkipValue(
      final Object value,
      final boolean skipUndefined,
      final boolean skipEmptyCollections)
  {

    // Compared by identity against the singleton undefined value.
    if (skipUndefined && value == UndefinedG5Type.UndefinedValue.INSTANCE) {
      return true;
    }

    // Only readable collections are checked for emptiness; other values are never skipped by this
    // rule.
    if (skipEmptyCollections && IG5ReadableCollection.class.isAssignableFrom(value.getClass())) {
      final IG5ReadableCollection collection = (IG5ReadableCollection) value;
      return collection.isEmpty();
    }

    return false;
  }

  private String getFieldNameToWrite(final IG5Type type, final String fieldName) {
    // Renames are per structure type and fall back to the original name. Example: substitutions
    // {code→id} write the field code as "id" and leave the field name as "name".
    final IG5Map<String, String> substitutions = options.getUsePropertiesNames().get(type);
    return substitutions == null
        ? fieldName
        : substitutions.getOrDefault(fieldName, fieldName);
  }

  private void writeIG5Collection(G5JsonWriter jsonWriter, Object collectionObject) {
    final IG5ReadableCollection collection = (IG5ReadableCollection) collectionObject;
    jsonWriter.writeArrayStart();
    // Elements are written in iteration order and treated as unambiguous, so they are wrapped only
    // in WRITE_ALWAYS mode.
    for (Object value : collection) {
      writeAnyObjectToJson(value, false);
    }
    jsonWriter.writeArrayEnd();
  }

  private static final class ValueWriter {

    private final Function<Object, Boolean> predicate;
    private final BiConsumer<G5JsonWriter, Object> writerWrapper;

    private <T> ValueWriter(Class<T> clazz, BiConsumer<G5JsonWriter, Object> writer) {
      // Matches instances of the class and of any subclass or implementor.
      this.predicate = v -> clazz.isAssignableFrom(v.getClass());
      this.writerWrapper = writer;
    }

    /**
     * Takes an arbitrary predicate, used for structure objects, which are recognised by the BSL
     * helper rather than by a Java class.
     */
    private ValueWriter(
        Function<Object, Boolean> predicate, BiConsumer<G5JsonWriter, Object> writer)
    {
      this.predicate = predicate;
      this.writerWrapper = writer;
    }

    public boolean isMatch(Object value) {
      return predicate.apply(value);
    }

    public void write(G5JsonWriter writer, Object value) {
      writerWrapper.accept(writer, value);
    }
  }
}
