// Stand-in for WSIF's WSDL factory (org.apache.wsif is not served on Maven Central): the WSDL4J factory
// whose readers know the extension elements of the registries that providers added to
// base.WSIFServiceImpl, asked before the standard ones.
package org.apache.wsif.wsdl;

import java.util.List;

import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.wsif.base.WSIFServiceImpl;

import com.ibm.wsdl.factory.WSDLFactoryImpl;

public class WSIFWSDLFactoryImpl extends WSDLFactoryImpl
{
    public WSDLReader newWSDLReader()
    {
        WSDLReader reader = super.newWSDLReader();
        reader.setExtensionRegistry(new Registries(newPopulatedExtensionRegistry(), WSIFServiceImpl.getExtensionRegistries()));
        return reader;
    }

    /** The added registries, asked first, then the standard one. */
    private static class Registries extends ExtensionRegistry
    {
        private final ExtensionRegistry m_standard;
        private final List<ExtensionRegistry> m_added;

        Registries(ExtensionRegistry standard, List<ExtensionRegistry> added)
        {
            m_standard = standard;
            m_added = added;
        }

        public ExtensionDeserializer queryDeserializer(Class parentType, QName elementType) throws WSDLException
        {
            for (ExtensionRegistry r : m_added)
            {
                try
                {
                    ExtensionDeserializer d = r.queryDeserializer(parentType, elementType);
                    // a registry answers elements it does not know with its default (unknown) one
                    if (d != r.getDefaultDeserializer())
                        return d;
                }
                catch (WSDLException e)
                {
                    // not one of this registry's elements
                }
            }
            return m_standard.queryDeserializer(parentType, elementType);
        }

        public ExtensibilityElement createExtension(Class parentType, QName elementType) throws WSDLException
        {
            for (ExtensionRegistry r : m_added)
            {
                try
                {
                    return r.createExtension(parentType, elementType);
                }
                catch (WSDLException e)
                {
                    // not one of this registry's elements
                }
            }
            return m_standard.createExtension(parentType, elementType);
        }
    }
}
