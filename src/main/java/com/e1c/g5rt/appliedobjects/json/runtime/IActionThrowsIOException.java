/*
 * Value-returning action that may throw IOException, run by the writer's exception-handling
 * helper.
 */
package com.e1c.g5rt.appliedobjects.json.runtime;

import java.io.IOException;

public interface IActionThrowsIOException<T> {
	T doAction() throws IOException;
}
