package com.jalnetro.jalnetro.listeners;

/**
 * Implemented by screens that handle the back key; MainActivity forwards back presses to the current one.
 */
public interface OnBackButtonPressedListener {
    void onBackButtonPressed();
}
