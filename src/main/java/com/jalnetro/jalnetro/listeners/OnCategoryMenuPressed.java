/*
 * Callback without arguments, invoked when a category is pressed.
 */
package com.jalnetro.jalnetro.listeners;

public interface OnCategoryMenuPressed {
    void onCategoryPressed();
}
