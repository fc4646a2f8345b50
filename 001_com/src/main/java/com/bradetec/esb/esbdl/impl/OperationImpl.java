/*
 * Holds one operation's name, documentation, input and output parameter maps, named fault maps,
 * and the namespace prefixes declared on its element. The element constructor reads the name and
 * namespace definitions up front, so parameters built later can resolve type prefixes against
 * them. The name-only constructor leaves the namespace map null.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.EsbdlException;
import com.bradetec.esb.esbdl.Operation;
import com.bradetec.esb.esbdl.ParameterMap;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class OperationImpl implements Operation
{
    private String m_name;
    private Element m_documentation;
    /**
     * Stays null when the operation has no input child, and the output map likewise stays null
     * with no output child.
     */
    private ParameterMap m_inputParamMap;
    private ParameterMap m_outputParamMap;
    /**
     * Keyed by fault name and starts empty, so addFaultParamMap works without a prior
     * setFaultParams; setFaultParams replaces the whole map.
     */
    private Map<String, ParameterMap> m_faultParamMap = new HashMap<String, ParameterMap>();
    private Map<String, Namespace> m_namespaceMap;

    public OperationImpl(String name)
    {
        m_name = name;
    }

    public OperationImpl(Element operationElem)
    {
        m_name = operationElem.getAttribute("name");
        // Any failure while reading namespace definitions is rethrown as an EsbdlException
        // carrying the caught error's message and its cause, not the caught error itself.
        try
        {
            m_namespaceMap = XMLUtils.getNamespaceDefinitions(operationElem);
        } catch (Throwable e)
        {
            throw new EsbdlException(e.getMessage(), e.getCause());
        }
    }
    
    public String getName()
    {
        return m_name;
    }
    
    public Element getDocumentation()
    {
        return m_documentation;
    }
    
    public void setDocumentation(Element documentation)
    {
        m_documentation = documentation;
    }

    public ParameterMap getInputParams()
    {
        return m_inputParamMap;
    }

    public void setInputParamMap(ParameterMap inputParamMap)
    {
        m_inputParamMap = inputParamMap;
    }

    public ParameterMap getOutputParams()
    {
        return m_outputParamMap;
    }
    
    public void setOutputParamMap(ParameterMap outputParamMap)
    {
        m_outputParamMap = outputParamMap;
    }
    
    public Map<String, ParameterMap> getFaultParamsMap()
    {
        return m_faultParamMap;
    }
    
    public void setFaultParams(Map<String, ParameterMap> faultParamMap)
    {
        m_faultParamMap = faultParamMap;
    }
    
    public void addFaultParamMap(String faultName, ParameterMap faultParamMap)
    {
        m_faultParamMap.put(faultName, faultParamMap);
    }

    public Map<String, Namespace> getNamespaceMap()
    {
        return m_namespaceMap;
    }
    
    public void setNamespaceMap(Map<String, Namespace> namespaceMap)
    {
        m_namespaceMap = namespaceMap;
    }

}
