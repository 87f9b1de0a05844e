/*
 * Shared base for the JSON object helpers. It holds an IBslHelper and wraps its type lookup,
 * turning a TypeResolveException into a G5JsonObjectsReadException with a type-not-found message.
 * It also renders an object's type as its English signature. TYPE_FIELD_NAME and VALUE_FIELD_NAME
 * give the JSON keys for the type string and the value.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IMetaProperty;

abstract class JsonObjectsHelperBase {

    /**
     * Имя поля в которое записывается строковое представление типа
     */
    public static final String TYPE_FIELD_NAME = "@type";
    /**
     * Имя поля в которое записывается значение
     */
    public static final String VALUE_FIELD_NAME = "@value";

    private final IBslHelper bslHelper;

    protected JsonObjectsHelperBase(IBslHelper bslHelper) {
        this.bslHelper = bslHelper;
    }

    protected static String getPropertyName(IMetaProperty<?> property) {
        // Uses the English form of the qualified name, so the key stays the same whatever language
        // is set.
        return property.getQNames().getName().en();
    }

    public IBslHelper getBslHelper() {
        return bslHelper;
    }

    public IG5Type findTypeByString(String typeString) {
        try {
            return bslHelper.findTypeByName(typeString);
        }
        catch (TypeResolveException e) {
            // The caught TypeResolveException is kept as the cause.
            throw new G5JsonObjectsReadException(
                    IMessageList.MESSAGES.json_read_type_0_not_found(typeString), e);
        }
    }

    protected String serializeG5ObjectToTypeString(Object g5TypeHolder) {
        // The type is taken from the object itself, not from any declared type.
        final IG5Type type = bslHelper.getObjectType(g5TypeHolder);
        return type.getSignature(LangAlias.English);
    }

}
