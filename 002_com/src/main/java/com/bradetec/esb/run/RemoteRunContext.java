package com.bradetec.esb.run;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The run context of a message as the run client sees it.
 */
public interface RemoteRunContext extends Remote
{
    /**
     * Every call crosses to the run client and can fail with RemoteException.
     */
    String getTrackingID() throws RemoteException;

    void setTrackingID(String trackingID) throws RemoteException;
}
