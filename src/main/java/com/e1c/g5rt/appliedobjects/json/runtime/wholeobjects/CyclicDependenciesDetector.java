/*
 * Walks a graph of structure objects, readable collections and readable maps depth-first, and
 * throws G5JsonWriterException when a value is reached again while it is still on the current
 * path, which means the graph has a cycle. Node states live in an IdentityHashMap created for each
 * validate call, so distinct but equal objects count as separate nodes. Any other value is treated
 * as a leaf and not descended into.
 */
package com.e1c.g5rt.appliedobjects.json.runtime.wholeobjects;

import com.e1c.g5rt.appliedobjects.json.runtime.G5JsonWriterException;
import com.e1c.g5rt.appliedobjects.json.runtime.IMessageList;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;

import java.util.IdentityHashMap;
import java.util.Map;

class CyclicDependenciesDetector {

    private final IBslHelper bslHelper;

    CyclicDependenciesDetector(IBslHelper bslHelper) {
        this.bslHelper = bslHelper;
    }

    void validate(Object object) {
        dfs(object, new IdentityHashMap<>());
    }

    // colors: 0 - not visited, 1 - being visited, 2 - visited
    private void dfs(Object node, Map<Object, Integer> colors) {
        // Marking the node as in progress before descending is what lets a descendant's back
        // reference be recognised. Setting it to 2 afterwards lets a shared, finished subobject be
        // reached again without error.
        colors.put(node, 1);
        processValue(node, colors);
        colors.put(node, 2);
    }

    private void processValue(Object value, Map<Object, Integer> colors) {
        if(bslHelper.isStructureObject(value))
            processBslStructureObject(value, colors);
        else if(IG5ReadableCollection.class.isAssignableFrom(value.getClass()))
            processCollection(value, colors);
        else if(IG5ReadableMap.class.isAssignableFrom(value.getClass()))
            processMap(value, colors);
    }

    private void processBslStructureObject(Object bslStructure, Map<Object, Integer> colors) {
        bslHelper.getStructureFields(bslStructure)
                .values()
                .forEach(propertyValue -> processDfsNode(propertyValue, colors));
    }

    private void processDfsNode(Object node, Map<Object, Integer> colors) {
        // Example: if structure A holds B in two fields, B is visited once and skipped the second
        // time because its colour is 2. If B holds A, A is found at colour 1 and the check throws.
        final int color = colors.getOrDefault(node, 0);
        if(color == 0)
            dfs(node, colors);
        else if(color == 1)
            throwCyclicFound();
    }

    private void processCollection(Object oCollection, Map<Object, Integer> colors) {
        for(Object o : (IG5ReadableCollection<Object>)oCollection)
            processDfsNode(o, colors);
    }

    private void processMap(Object oMap, Map<Object, Integer> colors) {
        IG5ReadableMap<Object, Object> map = (IG5ReadableMap<Object, Object>) oMap;
        // Only map values are followed; keys are never inspected.
        for(Object key : map.keys())
            processDfsNode(map.get(key), colors);
    }

    private void throwCyclicFound() {
        throw new G5JsonWriterException(IMessageList.MESSAGES.cyclic_dependencies_detected_when_write_object());
    }

}
