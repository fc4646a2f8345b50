// Stand-in for IExceptionListener of the management framework's communication layer, which this project
// does not hold: told when a connection fails.
package com.bradetec.mf.comm;

public interface IExceptionListener
{
    void onException(Exception e);
}
