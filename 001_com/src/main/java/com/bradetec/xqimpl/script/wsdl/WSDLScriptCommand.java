package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSFaultInfo;
import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.esb.ws.invocation.ESBWSSoapInfo;
import com.bradetec.esb.ws.rm.IWSReliableInvocation;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * A web-service command made from a WSDL operation: an invocation, a response, a fault or an
 * unwrap. It is serialized into a script command (serialize) and read back from the command
 * element of one (the Element constructor); when the command runs, the script's parameter values
 * are set on it by name. It also tells WS-RM the policies and endpoint of a reliable invocation.
 *
 * @see com.bradetec.esb.ws.invocation.ESBWSCommand
 */
public class WSDLScriptCommand implements ESBWSCommand, IWSReliableInvocation
{
    /**
     * Indexed by command type, so the ESBWS_* constants must be 0 to 3 in this order, or names and
     * types are mixed up.
     */
    private static final String[] TYPE_NAMES = { "ESBWS_INVOCATION", "ESBWS_RESPONSE", "ESBWS_FAULT", "ESBWS_UNWRAP" };

    private int       m_commandType;
    private String    m_wsdlLocation;
    private QName     m_serviceName;
    private String    m_portName;
    private QName     m_bindingName;
    private QName     m_portType;
    private String    m_operationName;
    private String    m_operationMessageName;
    private String    m_targetNamespace;
    private String    m_wsaAction;
    private String    m_effectivePolicy;
    private String    m_responsePolicy;
    private String    m_faultPolicy;
    private boolean   m_requestResponse;
    private boolean   m_isSOAPBinding;
    /**
     * Starts empty, so getSOAPInfo is never null; setSOAPInfo only ever replaces it with a
     * non-null one.
     */
    private SOAPInfo  m_soapInfo = new SOAPInfo();
    private Element   m_endpointReference;
    /** The WSDLParameterInfo of each parameter, in order. */
    private List      m_parameterList = new ArrayList();
    /** The WSDLFaultInfo of each fault of the operation. */
    private List      m_faultList = new ArrayList();
    /** The parameters with their values while the command runs, else null. */
    private List      m_parameterValues;

    /**
     * @param commandType one of ESBWS_INVOCATION, ESBWS_RESPONSE, ESBWS_FAULT and ESBWS_UNWRAP
     */
    public WSDLScriptCommand(int commandType)
    {
        // The command starts with no parameters or faults and with empty SOAP settings.
        m_commandType = commandType;
    }

    /**
     * Reads the command element of a script command (see serialize).
     */
    public WSDLScriptCommand(Element command)
    {
        // An unknown or missing type name falls back to invocation.
        m_commandType = getESBWSTypeForName(command.getAttribute("type"));
        // Missing attributes read as null, which serialize in turn leaves out.
        m_wsdlLocation = attribute(command, "wsdlLocation");
        m_serviceName = qname(attribute(command, "serviceName"));
        m_portName = attribute(command, "portName");
        m_bindingName = qname(attribute(command, "bindingName"));
        m_portType = qname(attribute(command, "portType"));
        m_operationName = attribute(command, "operation");
        m_operationMessageName = attribute(command, "operationMessageName");
        m_targetNamespace = attribute(command, "targetNamespace");
        m_wsaAction = attribute(command, "wsaAction");
        // False unless the attribute says "true".
        m_requestResponse = "true".equals(command.getAttribute("requestResponse"));
        // True unless the attribute says "false", so a command without the attribute counts as
        // SOAP.
        m_isSOAPBinding = !"false".equals(command.getAttribute("isSOAPBinding"));

        // The SOAP settings; a command written by hand may give them as attributes.
        setSOAPProperty("operationStyle", attribute(command, "style"));
        setSOAPProperty("soapActionURI", attribute(command, "soapAction"));
        setSOAPProperty("use", attribute(command, "use"));
        // The soapInfo child is read after the attributes, so its properties are set last.
        Element soapInfo = DOMUtils.getImmediateChildElementByName(command, "soapInfo");
        if (soapInfo != null)
        {
            for (Iterator i = DOMUtils.getImmediateChildElementsByName(soapInfo, "property").iterator(); i.hasNext();)
            {
                Element p = (Element) i.next();
                // A property without a value attribute sets the empty string, since getAttribute
                // gives "" for it and never null.
                setSOAPProperty(p.getAttribute("name"), p.getAttribute("value"));
            }
        }

        // Only the parameter children of command are read; serialize writes the same elements
        // there as well as in parameterList, and the parameterList copies are not read back.
        for (Iterator i = DOMUtils.getImmediateChildElementsByName(command, "parameter").iterator(); i.hasNext();)
        {
            m_parameterList.add(new WSDLParameterInfo((Element) i.next()));
        }

        // Policies are read back from the text of the child elements that appendText writes.
        m_effectivePolicy = DOMUtils.getFirstTextValueOfImmediateChild(command, "effectivePolicy");
        m_responsePolicy = DOMUtils.getFirstTextValueOfImmediateChild(command, "responsePolicy");
        m_faultPolicy = DOMUtils.getFirstTextValueOfImmediateChild(command, "faultPolicy");

        Element epr = DOMUtils.getImmediateChildElementByName(command, "endpointReference");
        if (epr != null)
        {
            // Only the first child element is kept; serialize wraps it in endpointReference again.
            m_endpointReference = DOMUtils.getFirstChildElement(epr);
        }
    }

    private static String attribute(Element el, String name)
    {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    private static QName qname(String s)
    {
        // QName.valueOf reads the "{namespace}local" form that QName.toString writes in serialize,
        // e.g. "{urn:x}Svc".
        return s == null ? null : QName.valueOf(s);
    }

    private void setSOAPProperty(String name, String value)
    {
        // A null value leaves the property as it is.
        if (value != null)
            m_soapInfo.setProperty(name, value);
    }

    /**
     * The command type for a name given by getESBWSTypeName; 0 (invocation) for an unknown name.
     */
    public static int getESBWSTypeForName(String name)
    {
        // The position in TYPE_NAMES is the command type.
        for (int i = 0; i < TYPE_NAMES.length; i++)
        {
            if (TYPE_NAMES[i].equals(name))
                return i;
        }
        return ESBWS_INVOCATION;
    }

    public String getESBWSTypeName()
    {
        // m_commandType must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException
        // here.
        return TYPE_NAMES[m_commandType];
    }

    public int getESBWSType()
    {
        return m_commandType;
    }

    public int getCommandType()
    {
        return m_commandType;
    }

    /**
     * The script command: the parameter list the script maps its values to, and this command.
     */
    public String serialize()
    {
        StringBuilder xml = new StringBuilder();
        // The default namespace applies to every element written below, command and parameters
        // included.
        xml.append("<scriptCommand xmlns=\"http://www.bradetec.com/esb/service/invocation\">");
        xml.append("<parameterList>");
        // The parameter list is written twice: here for the script to map values to, and again
        // inside command.
        for (Iterator i = m_parameterList.iterator(); i.hasNext();)
        {
            xml.append(((WSDLParameterInfo) i.next()).getXML());
        }
        xml.append("</parameterList>");

        xml.append("<command");
        // The type is always written as a name; requestResponse and isSOAPBinding are always
        // written as true or false.
        WSDLParameterInfo.append(xml, "type", getESBWSTypeName());
        WSDLParameterInfo.append(xml, "wsdlLocation", m_wsdlLocation);
        WSDLParameterInfo.append(xml, "serviceName", m_serviceName == null ? null : m_serviceName.toString());
        WSDLParameterInfo.append(xml, "portName", m_portName);
        WSDLParameterInfo.append(xml, "bindingName", m_bindingName == null ? null : m_bindingName.toString());
        WSDLParameterInfo.append(xml, "portType", m_portType == null ? null : m_portType.toString());
        WSDLParameterInfo.append(xml, "operation", m_operationName);
        WSDLParameterInfo.append(xml, "operationMessageName", m_operationMessageName);
        WSDLParameterInfo.append(xml, "targetNamespace", m_targetNamespace);
        WSDLParameterInfo.append(xml, "wsaAction", m_wsaAction);
        WSDLParameterInfo.append(xml, "requestResponse", String.valueOf(m_requestResponse));
        WSDLParameterInfo.append(xml, "isSOAPBinding", String.valueOf(m_isSOAPBinding));
        xml.append(">");

        xml.append("<soapInfo>");
        // Keys and values go through String.valueOf, so every property reads back as a string.
        for (Iterator i = m_soapInfo.getProperties().entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            xml.append("<property");
            WSDLParameterInfo.append(xml, "name", String.valueOf(e.getKey()));
            WSDLParameterInfo.append(xml, "value", String.valueOf(e.getValue()));
            xml.append("/>");
        }
        xml.append("</soapInfo>");

        // This copy, inside command, is the one WSDLScriptCommand(Element) reads.
        for (Iterator i = m_parameterList.iterator(); i.hasNext();)
        {
            xml.append(((WSDLParameterInfo) i.next()).getXML());
        }
        appendText(xml, "effectivePolicy", m_effectivePolicy);
        appendText(xml, "responsePolicy", m_responsePolicy);
        appendText(xml, "faultPolicy", m_faultPolicy);
        if (m_endpointReference != null)
        {
            xml.append("<endpointReference>");
            // The endpoint reference is written as markup rather than escaped text, so the reader
            // finds it as the first child element.
            xml.append(DOMUtils.getElementAsString(m_endpointReference, false));
            xml.append("</endpointReference>");
        }
        xml.append("</command>");
        xml.append("</scriptCommand>");
        return xml.toString();
    }

    private static void appendText(StringBuilder xml, String name, String text)
    {
        // A null text writes no element at all.
        if (text != null)
            xml.append('<').append(name).append('>').append(WSDLUtils.encode(text)).append("</").append(name).append('>');
    }

    /**
     * Sets the values of a run of the command: each parameter takes the value of the same name.
     */
    public void setParameterValues(List values)
    {
        // A new list for each run; declared parameters without a value of the same name are left
        // out, so a run may see fewer parameters than the command declares.
        List parameterValues = new ArrayList();
        for (Iterator i = m_parameterList.iterator(); i.hasNext();)
        {
            WSDLParameterInfo info = (WSDLParameterInfo) i.next();
            // The first value with the name wins; each declared parameter must have a name, since
            // equals is called on it.
            IParameterValue value = findValue(values, info.getName());
            if (value != null)
            {
                // The WSDL facts of the declaration travel with the value: header, element, type
                // and namespace.
                WSInvocationParamValueImpl p = new WSInvocationParamValueImpl(value);
                p.setIsSoapHeader(info.isSoapHeader());
                p.setIsElement(info.isElement());
                p.setTypeURI(info.getTypeURI());
                p.setNamespaceURI(info.getNamespaceURI());
                parameterValues.add(p);
            }
        }
        // Assigned once the list is built; getParameters returns it until resetParameterValues.
        m_parameterValues = parameterValues;
    }

    private static IParameterValue findValue(List values, String name)
    {
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            IParameterValue value = (IParameterValue) i.next();
            if (name.equals(value.getParamName()))
                return value;
        }
        return null;
    }

    /**
     * Drops the values of the last run.
     */
    public void resetParameterValues()
    {
        // getParameters then falls back to the declared parameters.
        m_parameterValues = null;
    }

    /**
     * The parameters with their values while the command runs, else their descriptions.
     */
    public List getParameters()
    {
        // During a run the elements are WSInvocationParamValueImpl, otherwise WSDLParameterInfo;
        // getParameter reads both as ESBWSParameter.
        return m_parameterValues != null ? m_parameterValues : m_parameterList;
    }

    public ESBWSParameter getParameter(String name)
    {
        // During a run only parameters with a value are found, so a declared parameter without one
        // gives null.
        for (Iterator i = getParameters().iterator(); i.hasNext();)
        {
            ESBWSParameter p = (ESBWSParameter) i.next();
            if (name.equals(p.getName()))
                return p;
        }
        return null;
    }

    public void setParameterList(List parameterList)
    {
        // The list is kept, not copied, and its elements must be WSDLParameterInfo because
        // serialize, setParameterValues and getSignature cast them.
        m_parameterList = parameterList;
    }

    public void setFaultList(List faultList)
    {
        // Elements must be WSDLFaultInfo, since getFault casts each one.
        m_faultList = faultList;
    }

    /**
     * The fault of the operation whose type (or element) has the name.
     */
    public ESBWSFaultInfo getFault(QName name, boolean isResponse, boolean isElement)
    {
        // Both the type name and the element kind must match; the first such fault wins, and null
        // is returned when none does.
        for (Iterator i = m_faultList.iterator(); i.hasNext();)
        {
            WSDLFaultInfo f = (WSDLFaultInfo) i.next();
            if (name.equals(f.getType()) && f.isElement() == isElement)
                return f;
        }
        return null;
    }

    public String getWSDLLocation()
    {
        return m_wsdlLocation;
    }

    public void setWSDLLocation(String location)
    {
        m_wsdlLocation = location;
    }

    public QName getServiceName()
    {
        return m_serviceName;
    }

    public void setServiceName(QName serviceName)
    {
        m_serviceName = serviceName;
    }

    public String getPortName()
    {
        return m_portName;
    }

    public void setPortName(String portName)
    {
        m_portName = portName;
    }

    public QName getBindingName()
    {
        return m_bindingName;
    }

    public void setBindingName(QName bindingName)
    {
        m_bindingName = bindingName;
    }

    public QName getPortType()
    {
        return m_portType;
    }

    public void setPortType(QName portType)
    {
        m_portType = portType;
    }

    public String getOperationName()
    {
        return m_operationName;
    }

    public void setOperationName(String operationName)
    {
        m_operationName = operationName;
    }

    public String getOperationMessageName()
    {
        return m_operationMessageName;
    }

    public void setOperationMessageName(String name)
    {
        m_operationMessageName = name;
    }

    public String getTargetNamespace()
    {
        return m_targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace)
    {
        m_targetNamespace = targetNamespace;
    }

    /**
     * The operation name with its parameters, e.g. "getQuote(IN symbol, OUT price)".
     */
    public String getSignature()
    {
        // Always the declared parameters, even during a run; an unnamed operation shows as
        // "null(...)".
        StringBuilder sig = new StringBuilder(String.valueOf(m_operationName)).append('(');
        for (Iterator i = m_parameterList.iterator(); i.hasNext();)
        {
            WSDLParameterInfo p = (WSDLParameterInfo) i.next();
            sig.append(p.getParameterDirection()).append(' ').append(p.getName());
            if (i.hasNext())
                sig.append(", ");
        }
        return sig.append(')').toString();
    }

    public boolean isRequestResponse()
    {
        return m_requestResponse;
    }

    public void setRequestResponse(boolean requestResponse)
    {
        m_requestResponse = requestResponse;
    }

    public void setIsSOAPBinding(boolean isSOAPBinding)
    {
        m_isSOAPBinding = isSOAPBinding;
    }

    public ESBWSSoapInfo getSOAPInfo()
    {
        return m_soapInfo;
    }

    /**
     * Takes the settings of the operation's SOAP binding; null keeps the current ones.
     */
    void setSOAPInfo(SOAPInfo soapInfo)
    {
        // The properties are copied into a new Hashtable, while the header faults are handed on as
        // they are.
        if (soapInfo != null)
            m_soapInfo = new SOAPInfo(new Hashtable(soapInfo.getProperties()), soapInfo.getHeaderFaults());
    }

    public String getOperationStyle()
    {
        return m_soapInfo.getOperationStyle();
    }

    public String getSOAPEndpointURL()
    {
        return m_soapInfo.getEndpointURL();
    }

    public void setSOAPEndpointURL(String url)
    {
        // Kept as the "endpoint" SOAP property, so serialize writes it with the others; a null URL
        // keeps the current one.
        setSOAPProperty("endpoint", url);
    }

    /**
     * WS-RM is on when the policy sent with the request asserts reliable messaging.
     */
    public boolean isReliableMessagingEnabled()
    {
        // A plain, case-sensitive substring search; the policy is not parsed.
        return m_effectivePolicy != null && m_effectivePolicy.indexOf("RMAssertion") >= 0;
    }

    /**
     * The namespace of the endpoint reference of the port, null when the port has none.
     */
    public String getWSANamespace()
    {
        // Otherwise the namespace of the reference's root element.
        return m_endpointReference == null ? null : m_endpointReference.getNamespaceURI();
    }

    public String getWSAAction()
    {
        return m_wsaAction;
    }

    public void setWSAAction(String wsaAction)
    {
        m_wsaAction = wsaAction;
    }

    public String getEffectivePolicy()
    {
        return m_effectivePolicy;
    }

    public void setEffectivePolicy(String policy)
    {
        m_effectivePolicy = policy;
    }

    public String getResponsePolicy()
    {
        return m_responsePolicy;
    }

    public void setResponsePolicy(String policy)
    {
        m_responsePolicy = policy;
    }

    public String getFaultPolicy()
    {
        return m_faultPolicy;
    }

    public void setFaultPolicy(String policy)
    {
        m_faultPolicy = policy;
    }

    public Element getEndpointReference()
    {
        return m_endpointReference;
    }

    public void setEndpointReference(Element endpointReference)
    {
        // Kept as given, not copied; serialize writes it under an endpointReference element.
        m_endpointReference = endpointReference;
    }
}
