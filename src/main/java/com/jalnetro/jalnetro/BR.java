package com.jalnetro.jalnetro;

/**
 * Ids of the data-binding layout variables (as the data-binding compiler numbers them).
 */
public class BR {
  /**
   * 0 is reserved for _all. The variables are numbered from 1.
   */
  public static final int _all = 0;

  public static final int isPostcodeEmpty = 1;

  public static final int item = 2;
}
