package com.bradetec.esb.run;

import java.rmi.Remote;

/**
 * A value at a location that the run client reads and changes remotely.
 */
public interface RemoteValue extends Remote
{
}
