// Stand-in for the message broker client's connection state listener
// (progress.message.jclient.ConnectionStateChangeListener): told each time a connection changes
// state (the state values are the constants of Connection).
package progress.message.jclient;

public interface ConnectionStateChangeListener
{
    void connectionStateChanged(int state);
}
