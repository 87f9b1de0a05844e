// Stand-in for the maker's module com.e1c.g5rt.types.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.vals.IG5TypeHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/** A structure value: its type and its fields by name. */
public class G5Structure implements IG5TypeHolder {

	private final IG5StructuralType type;
	private final Map<String, Object> fields;

	public G5Structure(IG5StructuralType type, Map<String, Object> fields) {
		this.type = type;
		this.fields = new LinkedHashMap<>(fields);
	}

	@Override
	public IG5StructuralType getG5Type() {
		return type;
	}

	/** The fields, as a live view. */
	public Map<String, Object> getFields() {
		return fields;
	}

	@Override
	public String toString() {
		return type.getSpec() + fields.toString();
	}
}
