// Stand-in for WSIF's default operation base (org.apache.wsif is not served on Maven Central): makes the
// operation's messages and keeps its context message and the JMS properties its binding declares (the
// property elements as given, and the property values by name, typed by their XML schema type); the
// providers' operations do the invoking.
package org.apache.wsif.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.wsdl.extensions.jms.JMSProperty;
import org.apache.wsif.wsdl.extensions.jms.JMSPropertyValue;

public abstract class WSIFDefaultOperation implements WSIFOperation
{
    /** The context message, null until one is set or asked for. */
    protected WSIFMessage context;

    /** The JMS property values of the input, by property name. */
    protected Map inJmsPropVals = new HashMap();
    /** The JMS properties of the input, part name to property name. */
    protected Map inJmsProps = new HashMap();
    private List m_inJmsProps;
    private List m_outJmsProps;

    public WSIFMessage createInputMessage()
    {
        return new WSIFDefaultMessage((String) null);
    }

    public WSIFMessage createInputMessage(String name)
    {
        return new WSIFDefaultMessage(name);
    }

    public WSIFMessage createOutputMessage()
    {
        return new WSIFDefaultMessage((String) null);
    }

    public WSIFMessage createOutputMessage(String name)
    {
        return new WSIFDefaultMessage(name);
    }

    public WSIFMessage createFaultMessage()
    {
        return new WSIFDefaultMessage((String) null);
    }

    public WSIFMessage createFaultMessage(String name)
    {
        return new WSIFDefaultMessage(name);
    }

    public WSIFMessage getContext() throws WSIFException
    {
        if (context == null)
            context = new WSIFDefaultMessage((String) null);
        return new WSIFDefaultMessage(context);
    }

    public void setContext(WSIFMessage context)
    {
        this.context = context;
    }

    public void close() throws WSIFException
    {
    }

    public List getInputJmsProperties()
    {
        return m_inJmsProps;
    }

    public void setInputJmsProperties(List properties)
    {
        m_inJmsProps = properties;
        inJmsProps = new HashMap();
        if (properties == null)
            return;
        for (Iterator i = properties.iterator(); i.hasNext();)
        {
            JMSProperty p = (JMSProperty) i.next();
            inJmsProps.put(p.getPart(), p.getName());
        }
    }

    public List getOutputJmsProperties()
    {
        return m_outJmsProps;
    }

    public void setOutputJmsProperties(List properties)
    {
        m_outJmsProps = properties;
    }

    public Map getInputJmsPropertyValues()
    {
        return inJmsPropVals;
    }

    public void setInputJmsPropertyValues(Map values)
    {
        inJmsPropVals = values;
    }

    /** Adds the property values (JMSPropertyValue elements); a null list adds none. */
    public void addInputJmsPropertyValues(List values)
    {
        if (values == null)
            return;
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            JMSPropertyValue v = (JMSPropertyValue) i.next();
            inJmsPropVals.put(v.getName(), typed(v));
        }
    }

    private static Object typed(JMSPropertyValue v)
    {
        String type = v.getType() == null ? "string" : v.getType().getLocalPart();
        String value = v.getValue();
        if (type.equals("int"))
            return Integer.valueOf(value);
        if (type.equals("long"))
            return Long.valueOf(value);
        if (type.equals("short"))
            return Short.valueOf(value);
        if (type.equals("byte"))
            return Byte.valueOf(value);
        if (type.equals("boolean"))
            return Boolean.valueOf(value);
        if (type.equals("float"))
            return Float.valueOf(value);
        if (type.equals("double"))
            return Double.valueOf(value);
        return value;
    }
}
