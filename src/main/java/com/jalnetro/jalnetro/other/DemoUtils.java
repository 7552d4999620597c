package com.jalnetro.jalnetro.other;

/**
 * Demo (screenshot) mode state: how many dishes the demo has put in the basket.
 */
public class DemoUtils {
    /**
     * Static, so it is shared by the whole process and starts at 0 in each new process.
     */
    public static int SELECTED_DISHES_NUMBER = 0;
}
