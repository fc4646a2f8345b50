/*
 * Mapping rule that is applied to an XQMessage together with a shared MappingContext.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.xq.XQMessage;

public interface OutputMappingRule extends MappingRule 
{
    public void mapFromOutput(XQMessage doc, MappingContext context);
}
