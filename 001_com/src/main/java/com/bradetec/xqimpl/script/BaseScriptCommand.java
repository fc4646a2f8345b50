/*
 * Reads the parameter declarations of a script command from the parameterList child of its
 * element, during construction. Every declared parameter goes into a list in document order, and
 * those marked OUT or INOUT also go into a map keyed by name. The parameter value factory is
 * created on first request from the attached script object's encoding, unless one was set earlier.
 * For that encoding to apply, setScriptObject must be called before the first factory request. The
 * mapping checks delegate to the script object and answer false when none is attached.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a base class implementing IScriptCommand. This class understands the
 * serialized parameter list XML and can return a List of Parameter values.
 */
public abstract class BaseScriptCommand implements IScriptCommand
{
    private List    m_parameterList = new ArrayList();
    private HashMap m_outParameterMap = new HashMap();
    private ParameterValueFactory m_factory;
    private ScriptObject m_script;

    
    
    public BaseScriptCommand(Element scriptCommand) throws ScriptEngineException
    {
        deserializeScriptCommand(scriptCommand);
        
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IScriptCommand#getParameterValueFactory()
     */
    public ParameterValueFactory getParameterValueFactory()
    {
        // With no script object attached, the factory is created with a null encoding.
        return getParameterValueFactory(m_script!=null? m_script.getEncoding() : null);
    }
    
    private ParameterValueFactory getParameterValueFactory(String encoding)
    {
        // The first factory is kept, so a later encoding change has no effect until
        // setParameterValueFactory replaces it.
        if (m_factory == null)
        {
            m_factory = new ParameterValueFactory(true, encoding);
        }
        return m_factory;
    }
    
    public void setParameterValueFactory(ParameterValueFactory factory)
    {
    	m_factory = factory;
    }

    public void setScriptObject(ScriptObject scriptObject)
    {
        m_script = scriptObject;
    }

    protected boolean hasInputParameterMapping(String parameterName)
    {
        if (m_script!=null)
            return m_script.hasInputParameterMapping(parameterName);
        else 
            return false;
    }
    
    protected boolean hasOutputParameterMapping(String parameterName)
    {
        if (m_script!=null)
            return m_script.hasOutputParameterMapping(parameterName);
        else 
            return false;
    }

    private void deserializeScriptCommand(Element scriptElm)
    throws ScriptEngineException
    {
        Element tempEl = DOMUtils.getImmediateChildElementByName(scriptElm, "parameterList");
        // Without a parameterList child the command declares no parameters, and both the list and
        // the map stay empty.
        if(tempEl == null)
        {
            return;
        }
        
		NodeList tempNl = tempEl.getChildNodes();
		for (int i = 0; i < tempNl.getLength(); i++)
		{
			Node n = tempNl.item(i);
			// Only element children named parameter are read; text, comments and other elements
			// are skipped.
			if ((n instanceof Element) && n.getLocalName().equals("parameter"))
			{
			    Element e = (Element) n;
				Parameter param = new Parameter();
				
				String name = e.getAttribute("name");
				if (name == null)
				{
					throw new ScriptEngineException("scriptcommand-param-name-not-found",
                        1);
				}
				param.setName(name);
				param.setDisplayType(e.getAttribute("displayType"));
				
				String baseType = e.getAttribute("baseType");
				if (baseType == null)
				{
					throw new ScriptEngineException("scriptcommand-param-base-type-not-found",
                        new Object[] {name}, 1);
				}
				param.setBaseType(e.getAttribute("baseType"));
				
				String direction = e.getAttribute("direction");
				if (direction == null)
				{
					throw new ScriptEngineException("scriptcommand-param-direction-not-found",
                        new Object[] {name}, 1);
				}				
				
                ParameterDirection pd = ParameterDirection.valueOf(direction);
				param.setDirection(pd);
				
                m_parameterList.add(param);
				
                // If two OUT parameters share a name, the later one replaces the earlier in the
                // map, while the list keeps both.
                if (pd == ParameterDirection.OUT ||
                    pd == ParameterDirection.INOUT)
                {
                    m_outParameterMap.put(param.getName(), param);    
                }
			}
		}		
    }
    
    public List getParameters()
    {
        // Returns the live list, so changes made by callers affect this command.
        return m_parameterList;
    }

    public Map getOutParameterMap()
    {
        return m_outParameterMap;
    }
}
