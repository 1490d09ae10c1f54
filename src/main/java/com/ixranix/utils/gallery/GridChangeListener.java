/*
 * Single-method callback interface; each implementer decides what refreshGrid does.
 */
package com.ixranix.utils.gallery;

public interface GridChangeListener {
    void refreshGrid();
}
