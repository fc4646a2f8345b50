package com.bradetec.esb.run.handlers.xformesb;

import com.bradetec.esb.run.RunHandler;

/**
 * This is the interface that all XForm RunHandlers must implement 
 * to be valid run managers. 
 */
public interface XFormRunHandler extends RunHandler
{
}
