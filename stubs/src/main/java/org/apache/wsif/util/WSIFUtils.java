// Stand-in for WSIF's utilities (org.apache.wsif is not served on Maven Central): reading a WSDL
// description (with the extension registries that providers added to base.WSIFServiceImpl, before the
// standard ones, see wsdl.WSIFWSDLFactoryImpl) and finding a binding operation by name.
package org.apache.wsif.util;

import java.io.Reader;
import java.net.URL;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLReader;

import org.apache.wsif.WSIFException;
import org.apache.wsif.wsdl.WSIFWSDLFactoryImpl;
import org.xml.sax.InputSource;

public class WSIFUtils
{
    public static Definition readWSDL(String contextURL, String wsdlLocation) throws WSDLException
    {
        return newReader().readWSDL(contextURL, wsdlLocation);
    }

    /**
     * A location that is no URL is looked up as a resource of the class loader first.
     */
    public static Definition readWSDL(String contextURL, String wsdlLocation, ClassLoader loader) throws WSDLException
    {
        URL resource = loader == null || wsdlLocation.indexOf(':') > 1 ? null : loader.getResource(wsdlLocation);
        return newReader().readWSDL(contextURL, resource != null ? resource.toString() : wsdlLocation);
    }

    /**
     * Reads the description from the reader; relative references resolve against the context URL.
     */
    public static Definition readWSDL(String contextURL, Reader reader) throws WSDLException
    {
        return newReader().readWSDL(contextURL, new InputSource(reader));
    }

    private static WSDLReader newReader() throws WSDLException
    {
        WSDLReader reader = new WSIFWSDLFactoryImpl().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        return reader;
    }

    /**
     * The operation of the binding with the name (and input and output names, where given); null when
     * there is none.
     */
    public static BindingOperation getBindingOperation(Binding binding, String operationName, String inputName, String outputName) throws WSIFException
    {
        for (Iterator i = binding.getBindingOperations().iterator(); i.hasNext();)
        {
            BindingOperation op = (BindingOperation) i.next();
            if (op.getName().equals(operationName)
                && (inputName == null || op.getBindingInput() != null && inputName.equals(op.getBindingInput().getName()))
                && (outputName == null || op.getBindingOutput() != null && outputName.equals(op.getBindingOutput().getName())))
                return op;
        }
        return null;
    }
}
