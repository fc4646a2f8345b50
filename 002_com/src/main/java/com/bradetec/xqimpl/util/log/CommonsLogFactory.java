/*
 * Commons Logging factory that serves log requests from XQLogImpl instead of the library's default
 * log classes.
 */
package com.bradetec.xqimpl.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.impl.LogFactoryImpl;

public class CommonsLogFactory extends LogFactoryImpl {
	
	public CommonsLogFactory() {
	}

    /**
     * The name is ignored, so every requested log comes from XQLogImpl.getInstance().
     */
    protected Log newInstance(String name) throws LogConfigurationException {
        return (XQLogImpl)XQLogImpl.getInstance();
    }
}
