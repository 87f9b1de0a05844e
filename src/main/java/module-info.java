/**
 * Declares the JSON runtime module and exports the runtime package along with its date and
 * whole-object subpackages. The transitive requires pass the types, i18n, Jackson, JSON common and
 * stream modules on to any module that reads this one.
 */
module com.e1c.g5rt.appliedobjects.json.runtime {
	exports com.e1c.g5rt.appliedobjects.json.runtime;
	exports com.e1c.g5rt.appliedobjects.json.runtime.date;
	exports com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;
	
	exports com.e1c.g5rt.appliedobjects.json.runtime.date.parsing;
	exports com.e1c.g5rt.appliedobjects.json.runtime.date.serialization;
	
	requires transitive com.e1c.g5rt.types;
	requires transitive com.e1c.g5i18n;
	requires transitive com.fasterxml.jackson.core;
	requires transitive com.fasterxml.jackson.databind;
	requires transitive com.e1c.g5rt.appliedobjects.json.common;
	requires transitive com.e1c.g5rt.appliedobjects.stream.runtime;
	
	// Not transitive, so modules reading this one do not get this dependency through it.
	requires fast.uuid;
}
