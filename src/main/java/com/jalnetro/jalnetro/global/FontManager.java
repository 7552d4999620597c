/*
 * Loads typefaces from the "fonts/" asset folder and keeps each one in a static map keyed by file
 * name, so repeated lookups reuse one Typeface object.
 */
package com.jalnetro.jalnetro.global;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {
    private static FontManager mInstance;
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();
    private static final String FOLDER = "fonts/";
    private final Context mContext;

    private FontManager(Context context) {
        mContext = context;
    }

    /**
     * The first caller's Context is kept for the rest of the process; later calls return that same
     * instance and ignore their argument.
     */
    public static FontManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FontManager(context);
        }
        return mInstance;
    }

    public Typeface getByName(String fontname) {
        Typeface tf = fontCache.get(fontname);
        if (tf == null) {
            tf = Typeface.createFromAsset(mContext.getAssets(), FOLDER + fontname);
            fontCache.put(fontname, tf);
        }
        return tf;
    }
}
