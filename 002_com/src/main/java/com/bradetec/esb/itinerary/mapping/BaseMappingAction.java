/*
 * Helpers shared by the mapping actions in this package. One extracts a String from a parameter
 * value. The other returns an XFormUtil that is cached on the expression context, so every action
 * run against the same context reuses one instance built from that context's namespace map.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.el.ELUtils;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.xqimpl.script.XFormUtil;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.Map;

class BaseMappingAction 
{	
    /**
     * Only a String value passes. Any other type, including a null value, raises MappingException.
     */
    String getInputAsString(ParameterValue paramVal)
    {
        if (paramVal.getValue() instanceof String)
        {
            return (String)paramVal.getValue();
        }
        else
        {
            throw new MappingException("Xpath mapping rule requires a string input");           
        }
    }

    XFormUtil getXFormUtil(ExpressionContext exprCtx) 
    {
        XFormUtil xformUtil = (XFormUtil)exprCtx.getContextObject(XFormUtil.class);
        
        // On the first call for a given context, the util is built from the context's namespace
        // map, passing both the map and its values (or null for both). It is then stored under the
        // XFormUtil class key so later calls find it.
        if (xformUtil == null)
        {
            Map<String, Namespace> nsMap = ELUtils.getNamespaceMap(exprCtx);
            xformUtil = new XFormUtil(nsMap, nsMap != null ? nsMap.values() : null, true);
            exprCtx.putContextObject(XFormUtil.class, xformUtil);
        }
        return xformUtil;
    }
}
