/*
 * Callbacks from RLDragLayout; onDrag receives offset divided by dragRange.
 */
package com.sollatro.lib.widget;

public interface DragListener {
    void onOpen();

    void onDrag(float percent);

    void onClose();
}
