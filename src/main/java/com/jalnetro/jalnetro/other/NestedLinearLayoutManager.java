package com.jalnetro.jalnetro.other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager for a list shown inside another list: it does not scroll by itself, so the outer
 * list scrolls it.
 */
public class NestedLinearLayoutManager extends LinearLayoutManager {

    public NestedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
