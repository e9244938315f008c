/*
 * Callback invoked when a dialog item is chosen, receiving a status string.
 */
package com.bf.starling.widget;

public interface DialogItemListener {
    void itemClick(String status);
}
