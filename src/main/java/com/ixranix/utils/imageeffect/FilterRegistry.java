/*
 * Keeps two parallel lists in insertion order; addFilter appends to both, so index i names type i.
 */
package com.ixranix.utils.imageeffect;

import java.util.LinkedList;
import java.util.List;

class FilterRegistry {
    public List filterNames = new LinkedList();
    public List filterTypes = new LinkedList();

    public void addFilter(String name, GPUImageFilterTools.FilterType filterType) {
        filterNames.add(name);
        filterTypes.add(filterType);
    }
}
