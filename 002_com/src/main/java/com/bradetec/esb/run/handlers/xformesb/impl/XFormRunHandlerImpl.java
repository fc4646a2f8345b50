/*
 * Base handler for XForm runs; createRun always builds an XSLTRunImpl, which throws RunException
 * when XFORM_SERVICE_NAME is absent.
 */
package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xformesb.XFormRunHandler;
import com.bradetec.esb.run.impl.RunHandler;

import java.util.Map;

public abstract class XFormRunHandlerImpl extends RunHandler implements XFormRunHandler
    {

    public Run createRun(Map map) throws RunException
        {
            return new XSLTRunImpl(map);
        }

    }
