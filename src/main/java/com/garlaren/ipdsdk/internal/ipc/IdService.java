/*
 * Declares getters for an OAID, a VAID that may throw, and a limit flag.
 */
package com.garlaren.ipdsdk.internal.ipc;

public interface IdService {
    String getOaid();

    String getVaid() throws Exception;

    boolean isLimited();
}
