/*
 * Holds the parameter values of one invocation: input values supplied from outside, output values,
 * and per-fault values keyed by fault name. Output and fault values are built lazily on first read
 * from the mapper's rules, with an empty slot for each interface parameter those rules name. After
 * the first read an accessed flag keeps the stored map as it is. A plain setter called before that
 * read is overwritten when the mapper has matching rules, but
 * assignPrepopulatedOutputParameterValues sets the flag so its map survives.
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

/**
 * The class <code>InvocationContextImpl</code> implements the InvocationContext interface.
 */
public class InvocationContextImpl implements InvocationContext
{
    private ParameterValueMap m_inputParamValues;
    private ParameterValueMap m_outputParamValues;
    private MessageMapper m_messageMapper;
    /**
     * Stays false until the first getOutputParameterValues call or a prepopulated assignment.
     */
    private boolean m_outputParamsAccessed;
    private boolean m_faultParamsAccessed;
    /**
     * Null until populated from fault rules or set directly. A fault whose rules name no interface
     * parameters gets no entry.
     */
    private Map<String, ParameterValueMap> m_faultParamMap;
    
    /**
     * The mapper may be null; then population leaves the output and fault maps exactly as they
     * were set.
     */
    public InvocationContextImpl(MessageMapper msgMapper)
    {
        m_messageMapper = msgMapper;
    }
    
    public ParameterValueMap getInputParameterValues()
    {
        return m_inputParamValues;
    }
    
    /**
     * Output parameter values are populated lazily on first access.
     */
    public ParameterValueMap getOutputParameterValues()
    {
        // Population runs only once. A later getOutputParameterValues returns the same map even if
        // the mapper's rules have changed since.
        if(!m_outputParamsAccessed)
        {
            populateOutputParameterValues();
            m_outputParamsAccessed = true;
        }
        
        return m_outputParamValues;
    }
    
    public ParameterValueMap getFaultParameterValues(String faultName)
    {
        checkFaultParamsAccessed();
        
        // Null when no fault map exists or faultName has no entry.
        return m_faultParamMap != null ? m_faultParamMap.get(faultName) : null;
    }

    public Map<String, ParameterValueMap> getFaultParameterMap()
    {
        checkFaultParamsAccessed();
        
        return m_faultParamMap;
    }

    /**
     * Populates the fault parameter values on first access.
     */
    private void checkFaultParamsAccessed()
    {
        // The flag is set even when population creates nothing, so an empty rule set is never
        // examined again.
        if(!m_faultParamsAccessed)
        {
            populateFaultParameterValues();
            m_faultParamsAccessed = true;
        }
    }
    
    public void setInputParameterValues(ParameterValueMap inputParamValues)
    {
        m_inputParamValues = inputParamValues;
    }
    
    public void assignPrepopulatedOutputParameterValues(ParameterValueMap outputParamValues)
    {
        /*
         * The output parameters are assigned directly and already populated,
         * so mark them as accessed.
         */
        m_outputParamValues = outputParamValues;
        m_outputParamsAccessed = true;
    }

    public void setOutputParameterValues(ParameterValueMap outputParamValues)
    {
        // Does not set the accessed flag. If this is called before the first read and the mapper
        // has output rules, that first read replaces the map.
        m_outputParamValues = outputParamValues;
    }
    
    public void setFaultParameterMap(Map<String, ParameterValueMap> faultParamsMap)
    {
        // Replaced on first fault read when the mapper has any fault rules, because population
        // always builds a new map in that case.
        m_faultParamMap = faultParamsMap;
    }

    public MessageMapper getMessageMapper()
    {
        return m_messageMapper;
    }

    /**
     * Creates empty output parameter values from the output mapping rules.
     */
    private void populateOutputParameterValues()
    {
        MappingRuleList outputRules = m_messageMapper != null ? m_messageMapper.getOutputMappingRules() : null;
        
        // With no rules or an empty list the existing value is kept, which may be null or whatever
        // a setter stored.
        if(outputRules != null && outputRules.getSize() > 0)
        {
            Set<EsbdlExpressionDef> outputParams = outputRules != null ? outputRules.getInterfaceParameters() : null;
            ParameterValueMap outputParamsMap = createParameterValueMap(outputParams); 
            m_outputParamValues = outputParamsMap;
        }
    }

    /**
     * Creates empty fault parameter values for each fault from the fault mapping rules.
     */
    private void populateFaultParameterValues()
    {
        Map<String, MappingRuleList> ruleMap = m_messageMapper != null ? m_messageMapper.getFaultMappingRules() : null;
        
        if(ruleMap != null && ruleMap.size() > 0)
        {
            // A new map replaces any map given to setFaultParameterMap.
            m_faultParamMap = new HashMap<String, ParameterValueMap>();
            Iterator<Map.Entry<String, MappingRuleList>> iter = ruleMap.entrySet().iterator();
            
            while (iter.hasNext()) 
            {
                Map.Entry<String, MappingRuleList> entry = iter.next();
                MappingRuleList faultRules = entry.getValue();
                Set<EsbdlExpressionDef> faultParams = faultRules != null ? faultRules.getInterfaceParameters() : null;
                
                if(faultParams != null && !faultParams.isEmpty())
                {
                    ParameterValueMap faultParamsMap = createParameterValueMap(faultParams);
                    
                    m_faultParamMap.put(entry.getKey(), faultParamsMap);
                }
            }
        }
    }

    /**
     * Used for both output and fault parameters, with one value added for each expression in the
     * set.
     */
    private ParameterValueMap createParameterValueMap(Set<EsbdlExpressionDef> faultParams)
    {
        ParameterValueMap faultParamsMap = new ParameterValueMap();
        
        for(EsbdlExpressionDef expression : faultParams)
        {
            ParameterValue paramVal = retrieveParamVal(expression);
            
            faultParamsMap.add(paramVal);
        }
        return faultParamsMap;
    }    
    
    private static ParameterValue retrieveParamVal(EsbdlExpressionDef expression)
    {
        ParameterValue paramVal = null;
        
        // Collection parameters get a ListParameterValue and scalars a plain ParameterValue. Both
        // start with a null value under the expression's parameter name.
        if(expression.isCollection())
        {
            paramVal = new ListParameterValue(ExpressionDefProcessorBase.getString(expression.getParamName()), null);
        }
        else
        {
            paramVal = new ParameterValue(ExpressionDefProcessorBase.getString(expression.getParamName()), null);
        }
                    
        return paramVal;
    }    
}
