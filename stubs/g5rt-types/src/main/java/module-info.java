// Stand-in for the maker's module com.e1c.g5rt.types.
module com.e1c.g5rt.types {
	requires transitive com.google.common;
	requires transitive org.threeten.bp;
	requires transitive streamsupport;

	exports com.e1c.annotations;
	exports com.e1c.g5rt.bytes;
	exports com.e1c.g5rt.types;
	exports com.e1c.g5rt.types.base;
	exports com.e1c.g5rt.types.collections;
	exports com.e1c.g5rt.types.collections.iface;
	exports com.e1c.g5rt.types.collections.impl;
	exports com.e1c.g5rt.types.serv;
	exports com.e1c.g5rt.types.struct;
	exports com.e1c.g5rt.types.utils;
	exports com.e1c.g5rt.types.vals;
	exports com.e1c.g5rt.utils.common;
	exports com.e1c.g5rt.utils.common.io;
	exports com.e1c.g5rt.xbsl.api;
}
