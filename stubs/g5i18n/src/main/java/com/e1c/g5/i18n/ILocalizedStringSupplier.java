// Stand-in for the maker's module com.e1c.g5i18n.
package com.e1c.g5.i18n;

/** Gives a message text in the current language when it is asked for. */
@FunctionalInterface
public interface ILocalizedStringSupplier {

	String get();
}
