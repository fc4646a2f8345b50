/*
 * Creates every XForm handler's runs as XSLTRunImpl instances built from the given properties.
 */
package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xformesb.XFormRunHandler;
import com.bradetec.esb.run.impl.RunHandler;

import java.util.Map;

public abstract class XFormRunHandlerImpl extends RunHandler implements XFormRunHandler
{
    /* (non-Javadoc)
     * @see com.bradetec.esb.run.RunHandler#createRun(java.util.Map)
     */    

     public Run createRun(Map properties) throws RunException
     {
    	 // Throws RunException when XFORM_SERVICE_NAME is missing, and removes that key from the
    	 // caller's map.
    	 return new XSLTRunImpl(properties);
     }
}
