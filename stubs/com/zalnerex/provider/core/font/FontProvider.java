// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core.font;

import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/** The platform's fonts; this stand-in maps each to the closest system typeface. */
public final class FontProvider {
    private static final Map<FontType, Typeface> CACHE = new EnumMap<>(FontType.class);

    private FontProvider() {
    }

    public static synchronized Typeface getTypeface(FontType type) {
        Typeface typeface = CACHE.get(type);
        if (typeface == null) {
            switch (type) {
                case DIN_BOLD:
                    typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
                    break;
                case BRUSH_SCRIPT_MT_ITALIC:
                    typeface = Typeface.create("cursive", Typeface.ITALIC);
                    break;
                default:
                    typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                    break;
            }
            CACHE.put(type, typeface);
        }
        return typeface;
    }
}
