/*
 * Builds a new XQParametersImpl on each call, so no two callers share one parameters object.
 */
package com.bradetec.esb.run.util;

import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.XQParametersImpl;

public class XQParametersFactory
{
    public static XQParameters createXQParameters()
    {
        return new XQParametersImpl();
    }
    
}
