/*
 * Answers type and structure questions for the JSON whole-object reader and writer through the
 * IBslHelper interface. The constructor registers types under their English signature and
 * findTypeByName looks names up in that map. getStructureTypeOwnName produces the same signature,
 * so a type name that is written out can be resolved when it is read back. Object types come from
 * a BslProcess environment. Meta objects, structure fields and initial values are obtained by
 * casting to the structure classes, so those methods accept only structure types and objects.
 */
package com.e1c.g5rt.appliedobjects.json.example;

import com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects.IBslHelper;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.G5StructureType;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.BslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IMetaObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Supplier;

/**
 * The caller's part of whole-object reading and writing: what the xbsl runtime answers about its types
 * and structures, here over the stand-in types.
 */
final class ExampleBslHelper implements IBslHelper {

	private final BslProcess process = new BslProcess(LangAlias.English);
	/**
	 * Keyed by the English signature; if two registered types share a signature, the later one
	 * replaces the earlier.
	 */
	private final Map<String, IG5Type> typesByName = new HashMap<>();

	/** @param types the types that a "@type" in JSON may name */
	ExampleBslHelper(IG5Type... types) {
		for (IG5Type type : types) {
			typesByName.put(type.getSignature(LangAlias.English), type);
		}
	}

	@Override
	public IG5Type findTypeByName(String typeString) {
		IG5Type type = typesByName.get(typeString);
		// An unregistered name is an error rather than a null result, so the caller never receives
		// a missing type.
		if (type == null) {
			throw new TypeResolveException(typeString);
		}
		return type;
	}

	@Override
	public IMetaObject getMetaObjectForType(G5TypeSpec type) {
		// Precondition: the spec must be a G5StructureType, otherwise the cast throws
		// ClassCastException.
		return (G5StructureType) type;
	}

	@Override
	public IMetaObject getMetaObject(Object g5Object) {
		// Resolves the runtime type first, so this method has the same structure-only
		// precondition.
		return getMetaObjectForType(getObjectType(g5Object).getSpec());
	}

	@Override
	public IG5Type getObjectType(Object g5Object) {
		return process.getEnvironment().getType(g5Object);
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

	@Override
	public G5Structure createStructureObject(IG5StructuralType structSpec, Map<String, Object> values) {
		return new G5Structure(structSpec, values);
	}

	@Override
	public String getStructureTypeOwnName(IG5Type type) {
		return type.getSignature(LangAlias.English);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<? extends IG5Type> resolve(
			IG5Type currentType, ICompileTimeMetaProperty p, Collection<? extends IG5TypeRef> returnTypes) {
		// the stand-in's properties declare their types directly
		return (Collection<? extends IG5Type>) returnTypes;
	}

	@Override
	public Map<String, Supplier<Object>> getFieldsWithInitialValues(IG5StructuralType structSpec) {
		return ((G5StructureType) structSpec).getFieldsWithInitialValues();
	}
}
