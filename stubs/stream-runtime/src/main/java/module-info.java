// Stand-in for the maker's module com.e1c.g5rt.appliedobjects.stream.runtime.
module com.e1c.g5rt.appliedobjects.stream.runtime {
	exports com.e1c.g5rt.appliedobjects.stream.runtime;
}
