/*
 * Answers type, structure and metadata lookups from a fixed set of test types: a Color enum, an
 * array of strings, a map from strings to numbers, and a Record structure that can nest another
 * Record. Type names resolve through TYPES_BY_NAME, which holds each type under its English
 * signature. Static fields are built in their written order, and the table uses all the others, so
 * it must stay below them or it would meet null types.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.G5StructureType;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IMetaObject;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java8.util.function.Supplier;

/** The caller's side of whole-object reading and writing, over the stand-in types, with the types the tests use. */
final class TestBslHelper implements IBslHelper {

	static final BslProcess PROCESS = new BslProcess(LangAlias.English);

	static final G5EnumType COLOR = new G5EnumType("Color", "Red", "Green");
	static final G5GenType STRINGS = ArrayG5Type.INSTANCE.specialize(StringG5Type.INSTANCE.asTypeSet());
	static final G5GenType NUMBERS_BY_NAME = MapG5Type.INSTANCE.specialize(
		StringG5Type.INSTANCE.asTypeSet(), NumberG5Type.INSTANCE.asTypeSet());
	static final G5StructureType RECORD = new G5StructureType("Record");

	static {
		// RECORD already exists here, so child can name it and make the type recursive; maybe and
		// child also take Undefined, and every property passes null, so none has an initial value.
		RECORD.addProperty("name", null, StringG5Type.INSTANCE)
			.addProperty("amount", null, NumberG5Type.INSTANCE)
			.addProperty("color", null, COLOR)
			.addProperty("data", null, BytesG5Type.INSTANCE)
			.addProperty("tags", null, STRINGS)
			.addProperty("attrs", null, NUMBERS_BY_NAME)
			.addProperty("maybe", null, NumberG5Type.INSTANCE, UndefinedG5Type.INSTANCE)
			.addProperty("child", null, RECORD, UndefinedG5Type.INSTANCE);
	}

	/**
	 * Keys are signatures such as Array<String> for STRINGS and Map<String, Number> for
	 * NUMBERS_BY_NAME; two types with one signature would make toMap throw and fail class
	 * initialization.
	 */
	private static final Map<String, IG5Type> TYPES_BY_NAME = Stream.of(StringG5Type.INSTANCE, NumberG5Type.INSTANCE,
			BooleanG5Type.INSTANCE, BytesG5Type.INSTANCE, UndefinedG5Type.INSTANCE, COLOR, STRINGS, NUMBERS_BY_NAME, RECORD)
		.collect(Collectors.toMap(type -> type.getSignature(LangAlias.English), Function.identity()));

	/** A record with every kind of field; maybe and child as given. */
	static G5Structure record(String name, Object maybe, Object child) {
		G5Array<String> tags = G5Array.init(STRINGS);
		tags.add("a");
		tags.add("b");
		G5Map<String, BigDecimal> attrs = G5Map.init(NUMBERS_BY_NAME);
		attrs.asMap().put("k", new BigDecimal(2));
		Map<String, Object> fields = new HashMap<>();
		fields.put("name", name);
		fields.put("amount", new BigDecimal("1.5"));
		fields.put("color", COLOR.getByName("Red"));
		fields.put("data", ByteString.copyFromBase64String("AQID"));
		fields.put("tags", tags);
		fields.put("attrs", attrs);
		// HashMap takes null values, so maybe and child are stored even when the caller passes
		// null.
		fields.put("maybe", maybe);
		fields.put("child", child);
		return new G5Structure(RECORD, fields);
	}

	/**
	 * Repeated values are dropped, so strings("a", "a", "b") holds two items; its Set<String> type
	 * is not in TYPES_BY_NAME.
	 */
	static G5Set<String> strings(String... values) {
		G5Set<String> set = G5Set.init(SetG5Type.INSTANCE.specialize(StringG5Type.INSTANCE.asTypeSet()));
		for (String value : values) {
			set.add(value);
		}
		return set;
	}

	/**
	 * Names must match exactly: "Array<String>" gives STRINGS, while an unlisted one such as
	 * "Set<String>" throws TypeResolveException carrying that name.
	 */
	@Override
	public IG5Type findTypeByName(String typeString) {
		IG5Type type = TYPES_BY_NAME.get(typeString);
		if (type == null) {
			throw new TypeResolveException(typeString);
		}
		return type;
	}

	/**
	 * Only a spec that is itself an IMetaObject passes the cast, as RECORD does by being its own
	 * spec; StringG5Type.INSTANCE would throw ClassCastException.
	 */
	@Override
	public IMetaObject getMetaObjectForType(G5TypeSpec type) {
		return (IMetaObject) type;
	}

	@Override
	public IMetaObject getMetaObject(Object g5Object) {
		return getMetaObjectForType(getObjectType(g5Object).getSpec());
	}

	@Override
	public IG5Type getObjectType(Object g5Object) {
		return PROCESS.getType(g5Object);
	}

	@Override
	public boolean isStructureObject(Object object) {
		return object instanceof G5Structure;
	}

	@Override
	public boolean isStructureType(IG5Type type) {
		return type instanceof IG5StructuralType;
	}

	@Override
	public Map<String, Object> getStructureFields(Object object) {
		return ((G5Structure) object).getFields();
	}

	/**
	 * The values are copied into the structure, so later changes to the map do not reach it.
	 */
	@Override
	public G5Structure createStructureObject(IG5StructuralType structSpec, Map<String, Object> values) {
		return new G5Structure(structSpec, values);
	}

	@Override
	public String getStructureTypeOwnName(IG5Type type) {
		return type.getSignature(LangAlias.English);
	}

	/**
	 * Gives back the declared return types unchanged and ignores currentType and p; the unchecked
	 * cast holds only while every reference is already an IG5Type.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<? extends IG5Type> resolve(
			IG5Type currentType, ICompileTimeMetaProperty p, Collection<? extends IG5TypeRef> returnTypes) {
		return (Collection<? extends IG5Type>) returnTypes;
	}

	/**
	 * Accepts only G5StructureType; for RECORD the map is empty.
	 */
	@Override
	public Map<String, Supplier<Object>> getFieldsWithInitialValues(IG5StructuralType structSpec) {
		return ((G5StructureType) structSpec).getFieldsWithInitialValues();
	}
}
