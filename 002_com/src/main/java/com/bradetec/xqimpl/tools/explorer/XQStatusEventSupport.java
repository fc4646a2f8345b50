/*
 * Typed wrapper over CommonEventSupport that registers XQStatusListener instances and dispatches
 * each StatusEvent to them under the statusChanged method name, with the source fixed at
 * construction.
 */
package com.bradetec.xqimpl.tools.explorer;

import modelobjects.util.CommonEventSupport;

public class XQStatusEventSupport extends CommonEventSupport {
    public XQStatusEventSupport(Object eventSource) {
        super(eventSource);
    }

    public void addStatusListener(XQStatusListener listener) {
        addEventListener(listener);
    }

    public void removeStatusListener(XQStatusListener listener) {
        removeEventListener(listener);
    }

    public void fireStatusEvent(StatusEvent statusEvent) {
        fireEvent(XQStatusListener.class, "statusChanged", statusEvent);
    }
}
