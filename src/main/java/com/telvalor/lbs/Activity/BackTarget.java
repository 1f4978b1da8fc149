/*
 * Values naming where a back action leads; no behaviour is attached here.
 */
package com.telvalor.lbs.Activity;

public enum BackTarget {
    BACK,
    NOT_BAck,
    BACK_Detail,
    BACK_AboutUS,
    BACK_guide



}
