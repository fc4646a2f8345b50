/*
 * Keeps a list of process change listeners and is itself a listener. Listeners can be replaced as
 * a whole list or added and removed one at a time.
 */
package com.bradetec.esb.process.engine;

import java.util.List;

public interface ProcessChangeEventManager extends ProcessChangeListener
{
    void setProcessChangeListeners(List<ProcessChangeListener> listeners);

    List<ProcessChangeListener> getProcessChangeListeners();
    void registerProcessChangeListener(ProcessChangeListener listener);
    void removeProcessChangeListener(ProcessChangeListener listener);
}
