/*
 * Adds nothing; AdLogger's static methods can be called through this name.
 */
package com.garlaren.ipdsdk.internal.log;

public class Logger extends AdLogger {
}
