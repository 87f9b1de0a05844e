/*
 * A single shared object stands for a JSON null, unlike Java null, and prints as null.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

final class JsonNullValue {

    static final JsonNullValue INSTANCE = new JsonNullValue();

    private JsonNullValue() {

    }

    @Override
    public String toString() {
        return "null";
    }

}
