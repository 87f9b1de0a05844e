/*
 * Read exception reporting that an actual type differs from the expected types. The constructor
 * keeps name suppliers for the expected types, and getMessage resolves them per process, joins
 * them with '|' and pairs them with the actual type's signature.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Collection;

public final class G5JsonObjectReadWrapTypeDiffersFromExpected extends G5JsonObjectsReadException {

    private final Collection<ITypePresSupplier> typesNamesSuppliers;
    private final IG5Type actualType;

    public G5JsonObjectReadWrapTypeDiffersFromExpected(Collection<? extends IG5Type> expectedTypes,
                                                       IG5Type actualType) {
        super("");
        this.typesNamesSuppliers = getSuppliersByTypes(expectedTypes);
        this.actualType = actualType;
    }

    @Override
    public String getMessage(IBslProcess process) {
        StringBuilder expected = new StringBuilder();
        for(ITypePresSupplier nameSupplier : typesNamesSuppliers) {
            String tName = nameSupplier.get(process);
            expected.append(tName);
            expected.append("|");
        }
        // Drops the trailing separator, so names A and B give "A|B|" then "A|B".
        expected.delete(expected.length() - 1, expected.length());
        // The actual type's signature is rendered with the alias resolved for this process.
        String actual = actualType.getSignature(getAlias(process));
        return IMessageList.MESSAGES.json_read_object__0__type_is_not_same_to_expected__1__(actual, expected.toString());
    }
}
