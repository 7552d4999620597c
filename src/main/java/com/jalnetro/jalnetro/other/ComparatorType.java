package com.jalnetro.jalnetro.other;

/**
 * The key RestaurantComparator sorts by.
 */
public enum ComparatorType {
    Distance, Name
}
