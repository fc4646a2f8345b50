/*
 * Handler that turns an environment map into a new XCBRRunImpl; a map lacking XCBR_SERVICE_NAME
 * makes createRun throw RunException.
 */
package com.bradetec.esb.run.handlers.xcbresb.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xcbresb.XCBRRunHandler;
import com.bradetec.esb.run.impl.RunHandler;

import java.util.Map;

public class XCBRRunHandlerImpl extends RunHandler implements XCBRRunHandler
    {

    public Run createRun(Map env) throws RunException
        {
        return new XCBRRunImpl(env);
        }
    }
