/*
 * A single callback with no arguments; the listener reads the text itself.
 */
package com.melnetec.plugin.views;

/**
 * Told each time the text of a six-digit password field changes.
 */
public interface OnPasswdInputListener {
    void onTextChange();
}
