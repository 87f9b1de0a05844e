/*
 * Entry point for reading and writing whole objects as JSON, held as one shared instance behind a
 * private constructor. Each read builds a fresh JsonObjectsReadHelper from a stream or string plus
 * candidate types, options and a BSL helper, and returns what readJsonValue yields. Each write
 * wraps the target in a G5JsonWriter set up by the options and hands it to a new
 * JsonObjectsWriteHelper. No state is kept in the instance between calls.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonSerializationType;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriter;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5ReadableStream;
import com.e1c.g5rt.appliedobjects.stream.runtime.G5WritableStream;
import com.e1c.g5rt.appliedobjects.stream.runtime.StringWritableStream;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.Collection;

/**
 * A singleton class for serializing "whole" xbsl objects.
 */
public final class G5JsonSerialization implements IG5TypeHolder {
  private G5JsonSerialization() { }

  public static final G5JsonSerialization INSTANCE = new G5JsonSerialization();

  /**
   * Types list the candidates the JSON value may be read into.
   */
  public Object readObject(
      G5ReadableStream source,
      Collection<? extends IG5Type> types,
      G5JsonObjectsReadOptions options,
      IBslHelper bslHelper) {
    return new JsonObjectsReadHelper(source, types, options, bslHelper)
        .readJsonValue();
  }

  public Object readObject(
      String source,
      Collection<? extends IG5Type> types,
      G5JsonObjectsReadOptions options,
      IBslHelper bslHelper) {
    return new JsonObjectsReadHelper(source, types, options, bslHelper)
        .readJsonValue();
  }

  public void writeObject(
      G5WritableStream stream,
      Object value,
      G5JsonObjectsWriteOptions options,
      IBslHelper bslHelper) {
    final G5JsonWriter writer = new G5JsonWriter(stream, options);
    // The stream is not flushed here; the caller owns it and decides when output is pushed.
    new JsonObjectsWriteHelper(writer, options, bslHelper).writeObjectToJson(value);
  }

  public String writeObject(
      Object value,
      G5JsonObjectsWriteOptions options,
      IBslHelper bslHelper) {
    // Writes into memory so the JSON can be returned as a string.
    final StringWritableStream stream = new StringWritableStream();
    final G5JsonWriter writer = new G5JsonWriter(stream, options);
    new JsonObjectsWriteHelper(writer, options, bslHelper).writeObjectToJson(value);
    // Flushes before reading the text so that everything the writer produced reaches the string.
    stream.flush();
    return stream.asString();
  }

  @Override
  public IG5Type getG5Type() {
    return G5JsonSerializationType.INSTANCE;
  }
}
