// Stand-in for WSIF's default port base (org.apache.wsif is not served on Maven Central): keeps the port's
// context message, finds WSDL extensibility elements of a type and keys operations by their names; the
// providers' ports make the operations.
package org.apache.wsif.base;

import java.util.ArrayList;
import java.util.List;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFPort;

public abstract class WSIFDefaultPort implements WSIFPort
{
    private WSIFMessage m_context;

    public WSIFMessage getContext() throws WSIFException
    {
        return m_context == null ? new WSIFDefaultMessage((String) null) : new WSIFDefaultMessage(m_context);
    }

    public void setContext(WSIFMessage context) throws WSIFException
    {
        m_context = context;
    }

    public void close() throws WSIFException
    {
    }

    /**
     * The first of the extensibility elements (of the WSDL object ctx) that is of the type, or null.
     */
    public Object getExtElem(Object ctx, Class extType, List extElems) throws WSIFException
    {
        List found = getExtElems(ctx, extType, extElems);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The extensibility elements (of the WSDL object ctx) that are of the type.
     */
    public List getExtElems(Object ctx, Class extType, List extElems) throws WSIFException
    {
        List found = new ArrayList();
        if (extElems != null)
        {
            for (Object e : extElems)
            {
                if (extType.isInstance(e))
                    found.add(e);
            }
        }
        return found;
    }

    /**
     * The key an operation is kept under: its name with its input and output names (null ones
     * included), so that overloaded operations get keys of their own.
     */
    protected String getKey(String operationName, String inputName, String outputName)
    {
        return operationName + ":" + inputName + ":" + outputName;
    }
}
