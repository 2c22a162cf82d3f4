/*
 * Re-exports the log package's AdLogger under the util package and adds nothing.
 */
package com.garlaren.ipdsdk.internal.util;

public class AdLogger extends com.garlaren.ipdsdk.internal.log.AdLogger {
}
