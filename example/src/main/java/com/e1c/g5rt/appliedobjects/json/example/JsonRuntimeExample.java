/*
 * Runs four steps in order and prints each result. First, the chained G5JsonWriter calls build a
 * JSON string, and G5JsonReader then walks that string node by node. Next, a recursive Point
 * structure type is defined with an enum, a string array and a self-typed link. A two-element
 * chain of Point structures is written with G5JsonSerialization, and the resulting text is read
 * back as a Point whose fields are printed. The same helper is passed to both whole-object calls,
 * so it is the state shared by the writing and reading steps.
 */
package com.e1c.g5rt.appliedobjects.json.example;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonReader;
import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriter;
import com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.G5JsonObjectsReadOptions;
import com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.G5JsonObjectsWriteOptions;
import com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.G5JsonSerialization;
import com.e1c.g5rt.appliedobjects.stream.runtime.StringWritableStream;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.G5StructureType;
import com.e1c.g5rt.xbsl.api.IMetaProperty;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.threeten.bp.LocalDate;

/** Uses the library as the xbsl runtime does: stream writing and reading, then whole objects. */
public final class JsonRuntimeExample {

	private JsonRuntimeExample() {
	}

	public static void main(String[] args) {
		System.out.println("1. G5JsonWriter:");
		StringWritableStream stream = new StringWritableStream();
		new G5JsonWriter(stream)
			.writeObjectStart()
			.write("greeting", "Hello")
			.writePropertyName("numbers").writeArrayStart().write(BigDecimal.ONE).write(new BigDecimal("2.5")).writeArrayEnd()
			.write("date", LocalDate.of(2020, 9, 19))
			.writeObjectEnd();
		// The text built above becomes the reader's input in step 2.
		String json = stream.asString();
		System.out.println(json);

		System.out.println("2. G5JsonReader:");
		G5JsonReader reader = new G5JsonReader(json);
		// next() advances one node and returns false once the input is exhausted, which ends the
		// loop.
		while (reader.next()) {
			System.out.println(reader.getJsonNodeKind() + " " + reader.getValue());
		}

		System.out.println("3. G5JsonSerialization.writeObject:");
		G5EnumType color = new G5EnumType("Color", "Red", "Green");
		G5GenType strings = ArrayG5Type.INSTANCE.specialize(StringG5Type.INSTANCE.asTypeSet());
		G5StructureType point = new G5StructureType("Point");
		// The next property admits either Point or Undefined, which lets a chain end.
		point.addProperty("name", null, StringG5Type.INSTANCE)
			.addProperty("color", null, color)
			.addProperty("tags", null, strings)
			.addProperty("next", null, point, UndefinedG5Type.INSTANCE);
		// All three types are registered so that their names can be resolved while reading.
		ExampleBslHelper helper = new ExampleBslHelper(point, color, strings);

		G5Array<String> tags = G5Array.init(strings);
		tags.add("start");
		// Map.of rejects null values, so the end of the chain is the Undefined value instance
		// rather than null.
		G5Structure last = new G5Structure(point, Map.of("name", "B", "color", color.getByName("Green"),
			"tags", G5Array.init(strings), "next", UndefinedG5Type.VALUE_INSTANCE));
		G5Structure first = new G5Structure(point, Map.of("name", "A", "color", color.getByName("Red"), "tags", tags, "next", last));
		String objectJson = G5JsonSerialization.INSTANCE.writeObject(first, new G5JsonObjectsWriteOptions(), helper);
		System.out.println(objectJson);

		System.out.println("4. G5JsonSerialization.readObject:");
		G5Structure read = (G5Structure) G5JsonSerialization.INSTANCE.readObject(
			objectJson, List.of(point), new G5JsonObjectsReadOptions(helper), helper);
		for (IMetaProperty<?> property : point.getPermanentMetaProperties()) {
			String name = property.getQNames().getName().en();
			System.out.println(name + " = " + read.getFields().get(name));
		}
	}
}
