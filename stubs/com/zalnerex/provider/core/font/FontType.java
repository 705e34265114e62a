// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core.font;

/** Fonts the platform offers. */
public enum FontType {
    DIN_BOLD, DIN_REGULAR, BRUSH_SCRIPT_MT_ITALIC
}
