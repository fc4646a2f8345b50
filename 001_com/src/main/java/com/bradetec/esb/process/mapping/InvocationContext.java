/*
 * Extends the XQ invocation context with three sets of mapped parameters. Input and output values
 * are each held as a ParameterValueMap, and fault values are a map of ParameterValueMaps keyed by
 * fault type string.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.xq.XQInvocationContext;

import java.util.Map;

public interface InvocationContext extends XQInvocationContext
{
    void setInputParameterValues(ParameterValueMap paramVals);
    ParameterValueMap getInputParameterValues();
    void setOutputParameterValues(ParameterValueMap outParamVals);
    ParameterValueMap getOutputParameterValues();
    
    void setFaultParameterMap(Map<String, ParameterValueMap> faultParamVal);

    /**
     * Returns the ParameterValueMap stored under the given fault type in the fault map.
     */
    ParameterValueMap getFaultParameterValues(String faultType);
    Map<String, ParameterValueMap> getFaultParameterMap();
    
    void assignPrepopulatedOutputParameterValues(ParameterValueMap paramVals);
}
