// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.json.common.
module com.e1c.g5rt.appliedobjects.json.common {
	requires transitive com.e1c.g5rt.types;

	exports com.e1c.g5rt.appliedobjects.json.common;
	exports com.e1c.g5rt.appliedobjects.json.common.enums;
}
