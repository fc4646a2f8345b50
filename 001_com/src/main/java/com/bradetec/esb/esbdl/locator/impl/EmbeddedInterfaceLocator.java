/*
 * Resolves a service configuration's interface definitions by trying three sources in order: an
 * element embedded in the configuration, then an explicit reference URL, then a per-service-type
 * file that is used only if it exists. The chosen XML goes to an EsbdlDOMProcessor, which builds
 * the Interface list. hasInterfaces applies the same order of sources without parsing anything.
 */
package com.bradetec.esb.esbdl.locator.impl;

import com.bradetec.esb.esbdl.Interface;
import com.bradetec.esb.esbdl.impl.EsbdlDOMProcessor;
import com.bradetec.esb.esbdl.locator.InterfaceLocator;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class EmbeddedInterfaceLocator implements InterfaceLocator
{

    public List<Interface> locate(XQServiceConfig svcCfg) throws Exception
    {
        Interface intf = null;
        InputStream inputStream = null;
        EsbdlDOMProcessor processor = new EsbdlDOMProcessor(true);
        
        Element interfaceElem = svcCfg.getInterfaceDefinitionElement();
        if (interfaceElem != null)
        {
            // An embedded element takes precedence, so any interface reference is ignored in that
            // case.
            return processor.parse(interfaceElem);
        }
        
        String interfaceURL = svcCfg.getInterfaceRef();
        if (interfaceURL == null)
        {
            String sType = svcCfg.getServiceType();
            // The fallback path is built from the service type; a null type is concatenated as the
            // text "null", and the existence check then decides.
            String sTypeInterface = "sonicfs:///System/SonicESB/properties/servicetypes/" + sType + "Interface.xml";
            
            // A missing type file leaves the URL null, so the method returns an empty list instead
            // of failing to open a stream.
            if (URLUtil.exists(sTypeInterface))
            {
                interfaceURL = sTypeInterface;
            }
        }
        
        // svcCfg may not declare an interface, in this case just return empty list
        if (interfaceURL == null)
        {
            return new ArrayList<Interface>();
        }
        
        try
        {
            URL u = new URL(interfaceURL);
            inputStream = u.openStream();
    
            // The stream is fully parsed to a DOM before the finally block closes it; open and
            // parse failures propagate to the caller.
            interfaceElem = DOMUtils.getDocumentBuilder().parse(inputStream).getDocumentElement();
            return processor.parse(interfaceElem);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    // Close errors are swallowed so they cannot replace the returned list or an
                    // exception already in flight.
                    inputStream.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        }
    }

    public boolean hasInterfaces(XQServiceConfig svcCfg)
    {
        Element interfaceElem = svcCfg.getInterfaceDefinitionElement();
        String interfaceRef = svcCfg.getInterfaceRef();
        // This follows the same order as locate but never checks that a declared reference exists,
        // so a true result can still be followed by locate throwing.
        if (interfaceRef == null && interfaceElem == null)
        {
            String sType = svcCfg.getServiceType();
            return URLUtil.exists("sonicfs:///System/SonicESB/properties/servicetypes/" + sType + "Interface.xml");
        }
        
        return true;
    }

}
