/*
 * Wraps a remote IBinder as an IInterface. Subclasses must supply the OAID call, support is
 * reported as true by default, and the parameterized query returns null unless a subclass
 * overrides it.
 */
package com.garlaren.ipdsdk.internal.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class IdServiceProxy implements IInterface {
    public final IBinder remote;

    public IdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public boolean isSupported() throws RemoteException {
        return true;
    }

    public abstract String getOaid() throws RemoteException;

    public String queryWithParams(String packageName, String signKey, String param) throws RemoteException {
        return null;
    }

    @Override
    public IBinder asBinder() {
        // Hands back the same binder given to the constructor.
        return remote;
    }
}
