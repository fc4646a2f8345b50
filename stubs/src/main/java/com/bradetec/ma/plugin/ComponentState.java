// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the state of a running component
// as its runtime reports it (the code of its "State" attribute).
package com.bradetec.ma.plugin;

public final class ComponentState
{
    public static final int UNKNOWN = 0;

    private final int state;

    public ComponentState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public String toString()
    {
        return String.valueOf(state);
    }
}
