// Stand-in for the relocated download library that IPDOKDHelper drives (no registry serves it).
package com.garlaren.dsp.internal.h0;

/**
 * Stand-in for the relocated download library's retry cause. This replacement never retries, so
 * there is no cause to name.
 */
public enum b {
}
