/*
 * Checks a table of JSON aliases, keyed by structure type and then by property name. validate
 * walks each property's alias set and applies three checks in turn. First, no alias may be one of
 * the reserved type or value field names. Second, no alias may equal the English name of one of
 * the type's permanent properties. Third, no alias may also appear in another property's alias set
 * for the same type. The first violation throws G5JsonObjectsReadException naming the alias, and
 * for the last two checks also the structure's own name from the helper.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.common.G5JsonConstants;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Map;
import com.e1c.g5rt.types.collections.iface.IG5Set;
import com.e1c.g5rt.types.collections.impl.G5Map;

import java.util.Map;
import java.util.Set;

import java8.util.Sets;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class AliasesValidator {

    private final IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> aliases;
    private final IBslHelper bslHelper;

    public static final Set<String> RESTRICTED_ALIASES_NAMES = Sets.of(JsonObjectsHelperBase.TYPE_FIELD_NAME, JsonObjectsHelperBase.VALUE_FIELD_NAME);

    AliasesValidator(
            IG5Map<IG5Type, IG5Map<String, IG5Set<String>>> aliases,
            IBslHelper bslHelper) {
        this.aliases = aliases;
        this.bslHelper = bslHelper;
    }

    /**
     * Returns the first element of the smaller set that is also in the larger one, or null if they
     * share none. When several are shared, the smaller set's iteration order decides which one
     * comes back. For s1 = {a, b} and s2 = {b, c, d}, s1 is scanned and b is returned; with equal
     * sizes s2 is scanned.
     */
    private static String findCommonElement(Set<String> s1, Set<String> s2) {
        final Set<String> smaller = s1.size() < s2.size() ? s1 : s2;
        final Set<String> larger = s1.size() < s2.size() ? s2 : s1;
        for(String s : smaller)
            if(larger.contains(s))
                return s;
        return null;
    }

    private static void validateAliasesAreNotRestricted(Set<String> aliases) {
        StreamSupport.stream(aliases).forEach(AliasesValidator::validateAliasIsNotRestricted);
    }

    private static void validateAliasIsNotRestricted(String alias) {
        if(RESTRICTED_ALIASES_NAMES.contains(alias))
            throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_alias_0_is_restricted_for_use(alias));
    }

    void validate() {
        for(Map.Entry<IG5Type, IG5Map<String, IG5Set<String>>> entry : aliases.asMap().entrySet()) {
            IG5Type type = entry.getKey();
            Map<String, IG5Set<String>> aliasesForType = entry.getValue().asMap();
            for(Map.Entry<String, IG5Set<String>> propertyEntry : aliasesForType.entrySet()) {
                Set<String> propertyAliases = propertyEntry.getValue().asCollection();
                validateAliases(type, propertyAliases);
            }
        }
    }

    /**
     * The order only decides which message is reported when an alias breaks more than one rule.
     */
    private void validateAliases(IG5Type structType, Set<String> aliases) {
        validateAliasesAreNotRestricted(aliases);
        validateAliasesAreDifferentFromFields(structType, aliases);
        validateAliasesAreUnique(structType, aliases);
    }

    private void validateAliasesAreDifferentFromFields(IG5Type structType, Set<String> aliases) {
        Set<String> fields = getStructureFields(structType);
        String field = findCommonElement(fields, aliases);
        if(field != null)
            throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_alias_0_same_as_field(field, bslHelper.getStructureTypeOwnName(structType)));
    }

    private void validateAliasesAreUnique(IG5Type structType, Set<String> aliases) {
        // A type missing from the table falls back to an empty map, so this check passes for it.
        IG5Map<String, IG5Set<String>> structAliases = this.aliases.getOrDefault(structType, G5Map.init(G5JsonConstants.MAP_STR_SET_STR));
        StreamSupport.stream(structAliases.asMap().values())
            .filter(s -> s.asCollection() != aliases)
            .forEach(s -> {
                String alias = findCommonElement(s.asCollection(), aliases);
                if(alias != null)
                    throw new G5JsonObjectsReadException(IMessageList.MESSAGES.json_read_alias_0_is_not_unique(alias, bslHelper.getStructureTypeOwnName(structType)));
            });
    }

    private Set<String> getStructureFields(IG5Type structType) {
        // Field names are the English names of the permanent meta properties of the metadata
        // object for the type's spec.
        return StreamSupport.stream(bslHelper.getMetaObjectForType(structType.getSpec()).getPermanentMetaProperties())
                .map(property -> property.getQNames().getName().en())
                .collect(Collectors.toSet());
    }

}
