/*
 * Marker type for the XCBR run handler; adds no methods.
 */
package com.bradetec.esb.run.handlers.xcbresb;

import com.bradetec.esb.run.RunHandler;

public interface XCBRRunHandler extends RunHandler
    {
    }
