/*
 * Abstract base for WSIF ports that build operations from a WSDL definition and port, and keep
 * each built operation in a per-port map. createOperation goes through getDynamicWSIFOperation,
 * which checks the map and, on a miss, asks the subclass's getConcreteWSIFOperation and stores
 * what it returns. setDynamicWSIFOperation lets callers put an operation into the map directly.
 * parseServiceAddress reads the address extension from the port's extensibility elements; until it
 * runs, getJmsAddressPropVals returns null.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.base.WSIFDefaultPort;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

public abstract class BaseWsifPort extends WSIFDefaultPort{
    protected Definition definition;
    protected Port port;
    protected ESBJMSAddress esbJmsAddress;
    /**
     * Starts as the document style, and nothing in this class changes it, so a subclass that
     * supports rpc must assign it itself.
     */
    protected String bindingStyle = Constants.STYLE_DOCUMENT;

    // service address property values 
    protected List jmsAddressPropVals;

    protected WSIFDynamicTypeMap wsifdynamictypemap;

    /**
     * Keyed by getKey over the operation, input and output names. A stored value is handed back to
     * every later lookup with the same key.
     */
    protected Map cachedWSIFOperations = new HashMap();


    public BaseWsifPort(Definition definition, Port port, WSIFDynamicTypeMap wsifdynamictypemap) throws WSIFException {
        super();

        this.definition = definition;
        this.port = port;
        this.wsifdynamictypemap = wsifdynamictypemap;
    }


    public WSIFOperation createOperation(String operationName) throws WSIFException {

        // Delegates with null input and output names.
        return createOperation(operationName, null, null);
    }

    /* (non-Javadoc)
     * @see org.apache.wsif.base.WSIFDefaultPort#createOperation(java.lang.String, java.lang.String, java.lang.String)
     */
    public WSIFOperation createOperation(String opName, String inputName, String outputName)
                                            throws WSIFException {
        WSIFOperation op = getDynamicWSIFOperation(opName, inputName, outputName);
        // A null here means the subclass could not build the operation. It is raised as a
        // localized error that carries all three names as arguments.
        if (op == null) {
            Object[]  arguments = { opName, inputName, outputName };
            throw new GeneralWSInvocationException("could-not-create-operation", arguments);
        }

        return op;
    }

    public QName getBindingName() {
        Binding binding = port.getBinding();
        QName bindingQN = binding.getQName();
        return bindingQN;
    }

    public String getBindingStyle() {
        return bindingStyle;
    }

    public Definition getDefinition() {
        return definition;
    }

    public WSIFOperation getDynamicWSIFOperation(
        String opName,
        String inputName,
        String outputName)
        throws WSIFException {
        String key = getKey(opName, inputName, outputName);
        WSIFOperation cachedOp = (WSIFOperation) cachedWSIFOperations.get(key);
        // On a miss the subclass builds the operation and the result is stored, so repeated calls
        // with the same names return the same instance. A null result is stored too, but the next
        // lookup reads null again and builds again.
        if (cachedOp == null) {
            cachedOp = getConcreteWSIFOperation(opName, inputName, outputName);
            cachedWSIFOperations.put(key, cachedOp);
        }
        return cachedOp;
    }

    /**
     * @param opName
     * @param inputName
     * @param outputName
     * @return the operation built for this port
     */
    public abstract WSIFOperation getConcreteWSIFOperation(
        String opName,
        String inputName,
        String outputName)
        throws WSIFException; 

    public List getJmsAddressPropVals() {
        return jmsAddressPropVals;
    }

    /* (non-Javadoc)
     * @see org.apache.wsif.base.WSIFDefaultPort#getExtElem(java.lang.Object, java.lang.Class, java.util.List)
     */
    public Object getExtElem(Object logObject, Class extType, List extElems)
        throws WSIFException {

        // Delegates unchanged to the superclass; parseServiceAddress calls this with the port's
        // extensibility elements.
        return super.getExtElem(logObject, extType, extElems);
    }
    /* (non-Javadoc)
     * @see org.apache.wsif.base.WSIFDefaultPort#getExtElems(java.lang.Object, java.lang.Class, java.util.List)
     */
    public List getExtElems(Object logObject, Class extType, List extElems)
        throws WSIFException {

        return super.getExtElems(logObject, extType, extElems);
    }

    public Port getPort() {
        return port;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    public void setPort(Port port) {
        this.port = port;
    }

    protected void parseServiceAddress() throws WSIFException {

        // Looks for an ESBJMSAddress among the port's extensibility elements. If there is none,
        // the error carries the port as its argument.
        esbJmsAddress = (ESBJMSAddress) this.getExtElem(port, ESBJMSAddress.class,
            port.getExtensibilityElements());
        if (esbJmsAddress == null) {
            throw new GeneralWSInvocationException("esb-address-not-specified", new Object[]{port});
        }

        // get service property values
        jmsAddressPropVals = esbJmsAddress.getJMSPropertyValues();
    }

	/**
	 * @param operationName
	 * @param inputName
	 * @param outputName
	 * @param operation
	 */
	public void setDynamicWSIFOperation(final String operationName, final String inputName, final String outputName, WSIFOperation operation) {
		// Replaces any entry under the same key, so a later createOperation with these names
		// returns this operation without calling getConcreteWSIFOperation.
		cachedWSIFOperations.put(getKey(operationName, inputName, outputName), operation);
	}

}
