/*
 * Set by RLDragLayout.getState: Close at offset 0, Open at dragRange, otherwise Drag.
 */
package com.sollatro.lib.widget;

public enum DragState {
    Drag,
    Open,
    Close;
}
