/*
 * Small per-call wrapper that asks FontManager for three Roboto faces by asset file name.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;
import android.graphics.Typeface;

import com.jalnetro.jalnetro.global.FontManager;

/**
 * The Roboto faces the screens use, read from assets/fonts through FontManager's cache.
 */
public class IWaiterFonts {
    private final FontManager fontManager;

    private IWaiterFonts(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    public static IWaiterFonts get(Context context) {
        // FontManager.getInstance receives the application context, so no activity is passed down;
        // the wrapper itself keeps only the manager that call returns.
        return new IWaiterFonts(FontManager.getInstance(context.getApplicationContext()));
    }

    public Typeface getRobotoRegular() {
        return fontManager.getByName("Roboto-Regular.ttf");
    }

    public Typeface getRobotoMedium() {
        return fontManager.getByName("Roboto-Medium.ttf");
    }

    public Typeface getRobotoBold() {
        return fontManager.getByName("Roboto-Bold.ttf");
    }
}
