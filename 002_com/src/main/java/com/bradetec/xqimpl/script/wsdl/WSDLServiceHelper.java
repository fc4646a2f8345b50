package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.esb.ws.invocation.ESBWSOperation;
import com.bradetec.esb.ws.invocation.ESBWSService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * Another wrapper for the WSDL object.  It represents a service in the WSDL file.
 */
public class WSDLServiceHelper implements ESBWSService {

    private Definition m_def = null;
    private Service m_service = null;
    /**
     * Filled on first use by getPortNamesArray and never rebuilt, so later calls always see the
     * same ports.
     */
    private Map m_portMap = null;

    private String m_wsdlLocation = null;
    private QName m_qname = null;
    private WSDLHelper m_wsdlHelper = null;

    /**
     * Creates the helper for one service of the WSDL.  A null service stands for
     * the ESB default service.
     * @param wsdlHelper the helper holding the WSDL definition
     * @param wsdlLocation the location of the WSDL
     * @param service the WSDL service, or null
     */
    WSDLServiceHelper(WSDLHelper wsdlHelper, String wsdlLocation, Service service) {
        m_wsdlHelper = wsdlHelper;
        m_wsdlLocation = wsdlLocation;
        m_def = m_wsdlHelper.getDefinition();
        m_service = service;
        m_qname = (service == null) ? WSDLHelper.DEFAULT_SERVICE_QNAME : service.getQName();
    }

    /**
     * Returns all of the port names; the port details are kept in the inner class PortInfo.
     */
    public String[] getPortNamesArray() throws WSDLHelperException {
        // Built once per helper. Every later call reuses the cached map, so changes to the
        // definition after the first call are not picked up.
        if (m_portMap == null) {
            m_portMap = new HashMap<String, PortInfo>();
            // need to iterate over the service level ports and/or bindings in the definition object.
            
            // without a service (the ESB default), the bindings are used, or the portTypes
            // when the WSDL has no bindings at all.

            if (m_service == null) {
                // for the portless scenario, where there is no service instance
                Map bindings = m_def.getBindings();
                // With neither a service nor bindings, each portType stands in as a port so that
                // its operations can still be listed.
                if (bindings.isEmpty()) {
                    // no bindings, so scan the WSDL file for portType elements
                    Map portTypes = m_def.getPortTypes();
                    Iterator iter = portTypes.values().iterator();
                    while (iter.hasNext()) {
                        PortType pt = (PortType) iter.next();
                        // display name is prefix:localName of the portType
                        String displayName = makePrefixedName(pt.getQName());
                        // Keys are prefix:localName. Two portTypes whose names resolve to the same
                        // key leave only the one stored last in the map.
                        m_portMap.put(displayName, new PortInfo(this, displayName, pt));
                    }
                } else {

                    Iterator iter = bindings.values().iterator();
                    while (iter.hasNext()) {
                        Binding binding = (Binding) iter.next();
                        PortType pt = binding.getPortType();
                        // display name is prefix:localName of the binding's portType
                        String displayName = makePrefixedName(pt.getQName());
                        // Several bindings over the same portType produce the same key. Only the
                        // last binding iterated stays in the map.
                        m_portMap.put(displayName, new PortInfo(this, displayName, binding));
                    }
                }
            } else {
                Map ports = m_service.getPorts();
                Iterator iter = ports.values().iterator();
                while (iter.hasNext()) {
                    Port p = (Port) iter.next();
                    // service ports are keyed by their plain port name
                    String displayName = p.getName();
                    // A port whose PortInfo cannot be built is left out of the map. getPortNames
                    // then omits it, and getOperationsArray reports it as port-not-found.
                    try {
                        // if a new port cannot be constructed successfully, then skip it
                        PortInfo pi = new PortInfo(this, displayName, p);
                        m_portMap.put(displayName, pi);
                    } catch (WSDLHelperException ex) {
                        // ignore this port.
                    }
                }
            }
        }
        // Order comes from HashMap keys and is unspecified. An empty map gives an empty array.
        Set portNames = m_portMap.keySet();
        return (String[]) portNames.toArray(new String[portNames.size()]);
    }

    /**
     * Map a port to operation metadata.
     * @param portName the name of the port as a decorated XML string
     * @return an array of WSDLOperation objects constructed on demand from the shared common WSDL Definition class
     */
    public WSDLOperation[] getOperationsArray(String portName) throws WSDLHelperException {
        // Loads the map first so the lookup below works even if port names were never requested.
        if (m_portMap == null) {
            // force a load of the port information
            getPortNamesArray();
        }
        // Checked only after loading, so a null name still triggers the port scan before failing.
        if (portName == null) {
            throw new WSDLHelperException("null-port-name", null);
        }
        PortInfo portInfo = (PortInfo) m_portMap.get(portName);
        if (portInfo == null) {
            throw new WSDLHelperException("port-not-found", new Object[] {portName});
        }
        List opList = portInfo.getOperations();
        WSDLOperation[] ops = new WSDLOperation[opList.size()];
        for (int i = 0; i < opList.size(); i++) {
            // A fresh WSDLOperation is built for each operation on every call. Identity differs
            // between calls even for the same operation.
            ops[i] = new WSDLOperation(this, portInfo, (Operation) opList.get(i));
        }
        return ops;
    }

    /**
     * Returns the base type name of a part; element parts are reported as xsd:anyType.
     * @return the prefixed base type name
     */
    String getPartBaseType(Part part) throws WSDLHelperException {
        // Element parts always report xsd:anyType, whatever the element's declared type.
        if (WSDLUtils.isElement(part)) {
            // element=XML Schema anyType element
            return "xsd:anyType";
        }
        QName typename = WSDLUtils.getPartTypeName(part);

        // could be a simple or complex type.
        return getBaseType(typename);
    }

    String getBaseType(QName qname) throws WSDLHelperException {
        String baseType = m_wsdlHelper.getBaseTypeName(qname);
        // An unknown or unresolvable type falls back to xsd:anyType rather than failing.
        if (baseType == null) {
            // no base type found, just return anyType
            return "xsd:anyType";
        }
        return baseType;
    }

    /**
     * Builds prefix:localName using the prefix the definition maps to the namespace.
     */
    String makePrefixedName(QName qname) {
        // Null concatenates as "null". If the definition has no prefix for the namespace, the
        // result reads "null:localName".
        return m_def.getPrefix(qname.getNamespaceURI()) + ":" + qname.getLocalPart();
    }
    
    Service getService() {
        return m_service;
    }

    public String getLocation() {
        return m_wsdlLocation;
    }

    public QName getServiceName() {
        return m_qname;
    }
    



    @Override
    public QName getName() {
        return m_qname;
    }

    @Override
    public String getURI() {
        return m_qname.getNamespaceURI();
    }

    @Override
    public String getLocalName() {
        return m_qname.getLocalPart();
    }

    @Override
    public String getDisplayName() {
        // Without a service, the name shown is fixed. getName still returns DEFAULT_SERVICE_QNAME.
        return (m_service == null) ? "ESB-Default" : makePrefixedName(m_qname);
    }
    
    public WSDLHelper getWSDLHelper() 
    {
        return m_wsdlHelper;
    }    
    

    //------------------------------------------------------------------------
    //
    // The methods below implement the abstract ESBWSService interface
    //
    //------------------------------------------------------------------------
    
    @Override
    public List getOperations(String portName) throws ESBWSException {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(getOperationsArray(portName));
    }

    @Override
    public List getPortNames() throws ESBWSException {
        return Arrays.asList(getPortNamesArray());
    }

    @Override
    public ESBWSOperation getOperation(String portName, String opName) throws ESBWSException {
        // Linear search in which the first operation with a matching name wins. An unknown or null
        // opName returns null rather than throwing, but an unknown port still throws.
        List ops = getOperations(portName);

        Iterator iter = ops.iterator();

        while (iter.hasNext()) {
            WSDLOperation op = (WSDLOperation) iter.next();
            if (op.getName().equals(opName))
                return op;
        }

        return null;
    }
}
