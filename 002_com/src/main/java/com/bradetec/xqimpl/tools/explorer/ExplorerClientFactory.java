/*
 * Hands out one explorer frame shared through a static field. create builds it on first use and,
 * when given parameters, connects it with them; destroy drops it so that the next create builds a
 * new frame.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.IConfigurableWorkspaceTool;
import com.bradetec.xqimpl.gui.config.XQDomainPlugin;

import java.util.HashMap;

import javax.swing.JInternalFrame;

public class ExplorerClientFactory implements IConfigurableWorkspaceTool {

    // -------------------------------------------------------------------------------------------
    // create
    // -------------------------------------------------------------------------------------------
    synchronized public JInternalFrame create() {
        // With null parameters, no connection is attempted.
        return create(null);
    }

    // -------------------------------------------------------------------------------------------
    // create
    // -------------------------------------------------------------------------------------------
    synchronized public JInternalFrame create(HashMap params) {
        if (m_client == null)
            m_client = new ExplorerClient();

        // Parameters are applied on every call, including to a frame that already exists.
        if (params != null)
            m_client.connect(params);

        return m_client;
    }

    // -------------------------------------------------------------------------------------------
    // destroy
    // -------------------------------------------------------------------------------------------
    synchronized public void destroy() {
        if (m_client != null) {  }
        // After this, the old frame is no longer reachable from the factory.
        m_client = null;
    }

    // -------------------------------------------------------------------------------------------
    // destroy
    // -------------------------------------------------------------------------------------------
    synchronized public void destroy(HashMap params) {
    }


    public Class getConfigRootNodeClass()
    {
        // The workspace uses this class as the configuration root node type for this tool.
        return XQDomainPlugin.class;
    }

    /**
     * Static, so every factory instance shares the same frame, including the one
     * ExplorerClient.maCleanup creates.
     */
    private static ExplorerClient m_client;
}
