// Stand-in for IConnectionListener of the management framework's JMX client, which this project does not
// hold: told of a connector's connection state (the local connector never loses its connection).
package com.bradetec.mf.jmx.client;

public interface IConnectionListener
{
}
