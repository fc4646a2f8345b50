/*
 * Turns a DOM element describing a service interface into a one-element list of Interface objects
 * built from this package's Impl classes. parse reads the interface name, documentation and types,
 * then builds operations either from the element itself or from each operation child, depending on
 * the mode. parseOperation reads the input, output and fault children through parseParamMap.
 * parseParamMap builds each parameter and attaches any binding that parseBinding finds. The mode
 * is fixed at construction and is the only state the processor keeps.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.EsbdlProcessor;
import com.bradetec.esb.esbdl.Interface;
import com.bradetec.esb.esbdl.ParameterMap;
import com.bradetec.esb.esbdl.XQBinding;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class EsbdlDOMProcessor implements EsbdlProcessor
{
    /**
     * When false, the interface element itself is read as the body of one operation named
     * "default"; when true, each operation child element becomes its own operation.
     */
    private boolean m_multipleOperationsMode;
    
    public EsbdlDOMProcessor(boolean multipleOperationsMode)
    {
        m_multipleOperationsMode = multipleOperationsMode;
    }

    /**
     * Null input yields an empty list. Otherwise the input must be a DOM Element, checked by the
     * assert only when assertions are enabled and otherwise by the cast, and the result holds
     * exactly one interface.
     */
    public List<Interface> parse(Object input)
    {
        List<Interface> intfs = new ArrayList<Interface>();
        if (input == null)
        {
            return intfs;
        }
        assert (input instanceof Element);
        Element elem = (Element)input;

        InterfaceImpl intf = new InterfaceImpl(elem.getAttribute("name"));

        Element documentationElem = DOMUtils.getImmediateChildElementByName(elem, "documentation");
        intf.setDocumentation(documentationElem);
        
        Element typesElem = DOMUtils.getImmediateChildElementByName(elem, "types");
        if (typesElem != null)
        {
            TypesImpl types = new TypesImpl(typesElem);
            intf.setTypes(types);
        }
        
        if (!m_multipleOperationsMode)
        {
            // The default operation is built from a name only, so it has no namespace map and
            // parameter type prefixes cannot be resolved through the operation.
            OperationImpl operation = new OperationImpl("default");
            parseOperation(operation, elem);
            intf.addOperation(operation);
        }
        else
        {
            List operationNodes = DOMUtils.getImmediateChildElementsByName(elem, "operation");
            Iterator<Element> iter = operationNodes.iterator();
            while (iter.hasNext())
            {
                Element operationElem = iter.next();
                OperationImpl operation = new OperationImpl(operationElem);
                parseOperation(operation, operationElem);
                intf.addOperation(operation);
            } // while
        } // if
        intfs.add(intf);
        return intfs;
    }

    /**
     * Children are scanned in document order. A repeated input or output child replaces the map
     * set by the earlier one, and a repeated fault name replaces the earlier fault map. Other
     * children are ignored by the loop.
     */
    private void parseOperation(OperationImpl operation, Element operationElem)
    {
        Element documentationElem = DOMUtils.getImmediateChildElementByName(operationElem, "documentation");
        operation.setDocumentation(documentationElem);
        
        List childNodes = DOMUtils.getImmediateChildElements(operationElem);
        Iterator<Element> iter = childNodes.iterator();
        while (iter.hasNext())
        {
            Element childElem = iter.next();
            if ("input".equals(childElem.getLocalName()))
            {
                ParameterMap inputParamMap = parseParamMap(operation, childElem);        
                operation.setInputParamMap(inputParamMap);
            }
            else if ("output".equals(childElem.getLocalName()))
            {
                ParameterMap outputParamMap = parseParamMap(operation, childElem);        
                operation.setOutputParamMap(outputParamMap);
            } 
            else if ("fault".equals(childElem.getLocalName()))
            {
                ParameterMap faultParamMap = parseParamMap(operation, childElem);        
                String faultName = childElem.getAttribute("name");
                // A fault with an empty or blank name, for example name="  ", is stored under
                // "deFault", so two unnamed faults share that key and the later one wins.
                if (faultName == null || "".equals(faultName.trim()))
                {
                    faultName="deFault";
                }
                operation.addFaultParamMap(faultName, faultParamMap);
            } // if
        } // while
    }

    /**
     * Parameters are keyed by their name attribute, so a second parameter with the same name
     * replaces the first.
     */
    private ParameterMap parseParamMap(OperationImpl operation, Element paramsElem)
    {
        ParameterMapImpl paramMap = new ParameterMapImpl();
        List childNodes = DOMUtils.getImmediateChildElementsByName(paramsElem, "parameter");
        Iterator<Element> iter = childNodes.iterator();
        while (iter.hasNext())
        {
            Element paramElem = iter.next();
            ParameterImpl param = new ParameterImpl(operation, paramElem);
            XQBinding bindingObj =  parseBinding(paramElem);
            if (bindingObj != null)
            {
                param.setXQBinding(bindingObj);
            } // if
            paramMap.addParameter(param.getName(), param);
        } // while
        return paramMap;
    }

    /**
     * A header child takes precedence over a part child. The result is null when there is no
     * esbBinding child or it has neither child, and the parameter then keeps no binding.
     */
    private XQBinding parseBinding(Element paramElem)
    {
        XQBinding binding = null;
        Element xqBindingElem = DOMUtils.getImmediateChildElementByName(paramElem, "esbBinding");
        if (xqBindingElem != null)
        {
            Element headerElem = DOMUtils.getImmediateChildElementByName(xqBindingElem, "header");
            if (headerElem != null)
            {
                String headerName = headerElem.getAttribute("name");
                binding = new XQBindingImpl(headerName);
            }
            else
            {
                Element partElem = DOMUtils.getImmediateChildElementByName(xqBindingElem, "part");
                if (partElem != null)
                {
                    String partContentID = partElem.getAttribute("contentId");
                    String partContentType = partElem.getAttribute("contentType");
                    binding = new XQBindingImpl(partContentID, partContentType);
                }
            } // if
        } // if
        return binding;
    }
}
