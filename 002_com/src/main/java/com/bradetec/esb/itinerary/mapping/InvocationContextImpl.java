/*
 * Holds the parameter values for one invocation. The input map is supplied by the caller, for
 * example the input mapper before it runs its rules. The output map and the per-fault maps are
 * built lazily on first read from the message mapper's rule lists. Each built map holds one
 * placeholder per interface parameter, with a null value. Collection parameters get a
 * ListParameterValue instead of a plain ParameterValue. Two flags make each lazy build run at most
 * once, and assignPrepopulatedOutputParameterValues sets the output flag so no build happens.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.def.EsbdlExpressionDef;
import com.bradetec.esb.expression.def.el.ExpressionDefProcessorBase;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.ListParameterValue;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class InvocationContextImpl
        implements InvocationContext
{
    /**
     * This is the map the input mapper fills as its rules run, so output or fault rules can read
     * input values already mapped.
     */
    private ParameterValueMap m_inputParamValues;
    private ParameterValueMap m_outputParamValues;
    private MessageMapper m_messageMapper;
    /**
     * Once true, getOutputParameterValues returns m_outputParamValues without rebuilding it.
     */
    private boolean m_outputParamsAccessed;
    /**
     * This single flag covers both getFaultParameterValues and getFaultParameterMap, so whichever
     * is called first triggers the build for both.
     */
    private boolean m_faultParamsAccessed;
    /**
     * Keyed by fault name. It stays null unless the mapper has fault rules or a caller sets it.
     */
    private Map<String, ParameterValueMap> m_faultParamMap;

    public InvocationContextImpl(MessageMapper msgMapper)
    {
        m_messageMapper = msgMapper;
    }

    /* ------ InvocationContext interface implementation ------- */

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#getInputParameterValues()
     */
    public ParameterValueMap getInputParameterValues()
    {
        return m_inputParamValues;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#getOutputParameterValues()
     */
    public ParameterValueMap getOutputParameterValues()
    {
        if (!m_outputParamsAccessed)
        {
            populateOutputParameterValues();
            // The flag is set even when populate changed nothing because there were no rules, so
            // later reads return the current value without rebuilding.
            m_outputParamsAccessed = true;
        }
        return m_outputParamValues;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#getFaultParameterValues(java.lang.String)
     */
    public ParameterValueMap getFaultParameterValues(String faultName)
    {
        if (!m_faultParamsAccessed)
        {
            populateFaultParameterValues();
            m_faultParamsAccessed = true;
        }
        // Returns null when there is no mapper, when there are no fault rules, or when the named
        // fault had no interface parameters.
        return m_faultParamMap != null ? m_faultParamMap.get(faultName) : null;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#getFaultParameterMap()
     */
    public Map<String, ParameterValueMap> getFaultParameterMap()
    {
        if (!m_faultParamsAccessed)
        {
            // Same one-time build as in getFaultParameterValues; the two methods share the flag.
            populateFaultParameterValues();
            m_faultParamsAccessed = true;
        }
        return m_faultParamMap;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#setInputParameterValues(com.bradetec.esb.process.mapping.ParameterValueMap)
     */
    public void setInputParameterValues(ParameterValueMap inputParamValues)
    {
        m_inputParamValues = inputParamValues;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#assignPrepopulatedOutputParameterValues(com.bradetec.esb.process.mapping.ParameterValueMap)
     */
    public void assignPrepopulatedOutputParameterValues(ParameterValueMap outputParamValues)
    {
        // Setting the flag means the first read returns this map instead of replacing it with
        // empty placeholders.
        m_outputParamValues = outputParamValues;
        m_outputParamsAccessed = true;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#setOutputParameterValues(com.bradetec.esb.process.mapping.ParameterValueMap)
     */
    public void setOutputParameterValues(ParameterValueMap outputParamValues)
    {
        // The flag is left untouched. If output rules exist and no read has happened yet, the
        // first getOutputParameterValues call replaces this map with fresh placeholders.
        m_outputParamValues = outputParamValues;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.InvocationContext#setFaultParameterMap(java.util.Map)
     */
    public void setFaultParameterMap(Map<String, ParameterValueMap> faultParamsMap)
    {
        // Like setOutputParameterValues, this leaves the flag alone. A first read with non-empty
        // fault rules replaces this map with a newly built one.
        m_faultParamMap = faultParamsMap;
    }
    
    /* ------ end of interface implementation ------------ */
    
    
    public MessageMapper getMessageMapper()
    {
        return m_messageMapper;
    }

    /**
     * Obtain the ParameterValues resulting from the output mapping contained 
     * in the messageMapper. This routine will retrieve a Map containing those 
     * EJB method parameters that were mapped to output rules and populate the ParameterValueMap
     */
    private void populateOutputParameterValues()
    {
        MappingRuleList outputRules = m_messageMapper != null ? m_messageMapper.getOutputMappingRules() : null;
        // A missing mapper or an empty or missing rule list leaves m_outputParamValues as it was,
        // which is null unless a setter ran.
        if ((outputRules != null) && (outputRules.getSize() > 0))
        {
            Set<EsbdlExpressionDef> outputParams = outputRules != null ? outputRules.getInterfaceParameters() : null;
            ParameterValueMap outputParamsMap = new ParameterValueMap();
            ParameterValue paramVal = null;
            // One entry is made per interface parameter, named by
            // ExpressionDefProcessorBase.getString of its parameter name, with a null value for
            // the mapping to fill in later.
            for (EsbdlExpressionDef expression : outputParams)
            {
                // Collection parameters need a ListParameterValue so that several values can be
                // added to them.
                if (expression.isCollection())
                {
                    paramVal = new ListParameterValue(ExpressionDefProcessorBase.getString(expression
                            .getParamName()), null);
                }
                else
                {
                    paramVal = new ParameterValue(ExpressionDefProcessorBase.getString(expression
                            .getParamName()), null);
                }
                outputParamsMap.add(paramVal);
            }
            m_outputParamValues = outputParamsMap;
        }
    }

    /**
     * Obtain the ParameterValues resulting from the fault mapping contained 
     * in the messageMapper. This routine will retrieve a Map containing those 
     * EJB method parameters that were mapped to fault rules and populate the ParameterValueMap
     */
    private void populateFaultParameterValues()
    {
        Map<String, MappingRuleList> ruleMap = m_messageMapper != null ? m_messageMapper.getFaultMappingRules() : null;
        if ((ruleMap != null) && (ruleMap.size() > 0))
        {
            // The new map replaces any map passed earlier to setFaultParameterMap.
            m_faultParamMap = new HashMap<String, ParameterValueMap>();
            Set<Map.Entry<String, MappingRuleList>> entries = ruleMap.entrySet();
            Iterator<Map.Entry<String, MappingRuleList>> iter = entries.iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, MappingRuleList> entry = iter.next();
                MappingRuleList faultRules = entry.getValue();
                Set<EsbdlExpressionDef> faultParams = faultRules != null ? faultRules.getInterfaceParameters() : null;
                // A fault whose rule list is null or has no interface parameters gets no entry, so
                // getFaultParameterValues returns null for that name.
                if ((faultParams != null) && (faultParams.size() != 0))
                {
                    ParameterValueMap faultParamsMap = new ParameterValueMap();
                    ParameterValue paramVal = null;

                    for (EsbdlExpressionDef expression : faultParams)
                    {
                        if (expression.isCollection())
                        {
                            paramVal = new ListParameterValue(ExpressionDefProcessorBase.getString(expression
                                    .getParamName()), null);
                        }
                        else
                        {
                            paramVal = new ParameterValue(ExpressionDefProcessorBase.getString(expression
                                    .getParamName()), null);
                        }
                        faultParamsMap.add(paramVal);
                    }

                    // The key is the same fault name used in the mapper's rule map.
                    m_faultParamMap.put(entry.getKey(), faultParamsMap);
                }
            }
        }
    }

}
