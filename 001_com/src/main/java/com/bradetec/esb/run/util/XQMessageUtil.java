/*
 * Static helpers that read the UUID and run context carried as sideband properties on internal XQ
 * messages, and copy a run context. Each returns null when given null or a message that is not an
 * XQMessageInternal.
 */
package com.bradetec.esb.run.util;

import com.bradetec.esb.run.RunContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.service.XQMessageInternal;

public class XQMessageUtil
{
  static public String getUUIDFromMessage(XQMessage msg)
  {
    if (msg instanceof XQMessageInternal)
    {
      XQMessageInternal internalMsg = (XQMessageInternal) msg;
      return (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
    }
    return null;
  }
  
    static public RunContext getRunContextFromMessage(XQMessage msg)
        {
            if (msg instanceof XQMessageInternal)
            {
              XQMessageInternal internalMsg = (XQMessageInternal) msg;
              return (RunContext) internalMsg.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
            }
            return null;
          }
    
    static public RunContext cloneRunContext(RunContext context)
    {
        if (context != null)
        {
            // The argument is cast to the impl RunContext, so any other RunContext implementation
            // fails here with a ClassCastException.
            return new com.bradetec.esb.run.impl.RunContext((com.bradetec.esb.run.impl.RunContext)context);
        }
        
        return null;
    }
}
