/*
 * Run handler whose createRun builds an ESBServiceRun from the given map, so a map lacking both
 * SERVICE_NAME and PROCESS_NAME makes it throw RunException.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RunHandler;

import java.util.Map;

public class ESBServiceRunHandler extends RunHandler
        implements com.bradetec.esb.run.handlers.service.ESBServiceRunHandler
{

    /* (non-Javadoc)
     * @see com.bradetec.esb.run.RunHandler#createRun(java.util.Map)
     */
    public Run createRun(Map prop) throws RunException
    {
        return new ESBServiceRun(prop);
    }    
}
