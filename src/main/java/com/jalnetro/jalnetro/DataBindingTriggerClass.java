/*
 * Empty class that only marks the package for data binding.
 */
package com.jalnetro.jalnetro;

public class DataBindingTriggerClass {
}
