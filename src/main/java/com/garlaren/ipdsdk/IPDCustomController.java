package com.garlaren.ipdsdk;

/**
 * Host-side controls given to the SDK through IPDConfig.
 */
public abstract class IPDCustomController {
}
