/*
 * Holds one parsed interface: its name, documentation element, optional types and its operations
 * in the order they were added. The processor sets the fields after construction, and
 * getOperations returns the live list, so changes made through it affect the interface.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.Interface;
import com.bradetec.esb.esbdl.Operation;
import com.bradetec.esb.esbdl.Types;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class InterfaceImpl implements Interface
{
    private String m_name;
    /**
     * Starts empty, so an interface with no operations returns an empty list rather than null.
     */
    private List<Operation> m_operations = new ArrayList<Operation>();
    private Types m_types = null;
    private Element m_documentation = null;
    
    public InterfaceImpl(String name)
    {
        m_name = name;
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

    public List<Operation> getOperations()
    {
        return m_operations;
    }
    
    public void addOperation(Operation operation)
    {
        m_operations.add(operation);
    }
    
    public Types getTypes()
    {
        return m_types;
    }
    
    public void setTypes(Types types)
    {
        m_types = types;
    }
}
