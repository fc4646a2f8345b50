package com.bradetec.esb.esbdl;

import com.bradetec.esb.esbdl.impl.EsbdlDOMProcessor;
import com.bradetec.esb.esbdl.locator.InterfaceLocator;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The EsbdlHelper provides convenience methods to get ESBDL information.
 * 
 * 
 */

public class EsbdlHelper {

    /**
     * Gets an ESBDL Interface from an XML Element, where the Interface may 
     * be prepended with <code>&lt;esbp:interface>&lt;/esbp:interface></code> or
     * <code>&lt;esb:interface>&lt;/esb:interface></code>.
     * 
     * @param intf
     *            The Element to convert to an DOMEsbdlInterface.
     *            
     * @param hasEsbpPrefix 
     *            Input param indicating whether intf prefix is <code>esbp</code>
     *            (true) or <code>esb</code> (false).
     * 
     * @return The first parsed interface, or null if none was parsed.
     * 
     * @throws EsbdlException
     *            If an exception occurs trying to get the interface from the element.
     * 
     */
    public Interface getInterfaceFromElement(Element intf, boolean hasEsbpPrefix) {
        // The prefix flag decides whether the parser expects esbp or esb element names.
        EsbdlDOMProcessor domp = new EsbdlDOMProcessor(hasEsbpPrefix);
        List<Interface> intfs = domp.parse(intf);
        // Only the first parsed interface is returned; any others are dropped.
        if (intfs.size() > 0) {
            return intfs.get(0);
        }
        return null;
    }
    
    
    /**
     * Gets an ESBDL Interface from the interface element of an XQProcessConfig.
     * 
     * @param procCfg
     *            An XQProcessConfig containing an ESBDL Interface.
     * 
     * @return The first parsed interface, or null if the config has no interface element
     * or none was parsed.
     * 
     * @throws EsbdlException
     *            If an exception occurs trying to get the interface from the process config.
     */
    public Interface getInterfaceFromProcessConfig(XQProcessConfig procCfg) {
        Interface newIntf = null;
        // Process configs are always parsed with the esbp prefix.
        EsbdlDOMProcessor domp = new EsbdlDOMProcessor(true);

        // first check if there is an interface, if so return the first interface
        Element intf = procCfg.getInterfaceDefinitionElement();
        // Only the inline element is checked here; an interface ref is ignored, unlike
        // getInterfacesFromProcessConfig.
        if (intf != null) {
            List<Interface> intfs = domp.parse(intf);
            if (intfs.size() > 0) {
                newIntf = intfs.get(0);
            }
        }
                
        return newIntf;
    }
    
    
    /**
     * Gets the ESBDL Interfaces from an XQProcessConfig which contains an interface element or an interface ref.
     * 
     * @param procCfg
     *            An XQProcessConfig containing an ESBDL Interface.
     * 
     * @return The list of the corresponding converted DOMEsbdlInterface elements found in the process config,
     * or an empty list if neither an interface element nor an interface ref is present.
     * 
     * @throws EsbdlException
     *            If an exception occurs trying to get the interfaces from the process config.
     * 
     */
    public List<Interface> getInterfacesFromProcessConfig(XQProcessConfig procCfg) throws Exception {
        // Inline element takes precedence; the ref is consulted only when no element is present.
        List<Interface> intfList = null;
        EsbdlDOMProcessor domp = new EsbdlDOMProcessor(true);

        // first check if there is an interface element, if so parse it
        Element intfElem = procCfg.getInterfaceDefinitionElement();
        if (intfElem != null) {
            intfList = domp.parse(intfElem);
        }
        else {
            // otherwise fetch by ref
            String ref = procCfg.getInterfaceRef();
            InputStream in = null;
            if (ref == null) {
                // Neither element nor ref: an empty list, never null.
                intfList = new ArrayList<Interface>();
            }
            else {
                try {
                    // The ref must be a valid URL; MalformedURLException, I/O and parse errors
                    // propagate to the caller.
                    URL u = new URL(ref);
                    in = u.openStream();
                    Document doc = DOMUtils.getDocumentBuilder().parse(in);
                    intfElem = doc.getDocumentElement();

                    intfList = domp.parse(intfElem);
                }
                finally {
                    // The stream is closed even when parsing fails; errors on close are swallowed
                    // so they cannot hide the original exception.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
            }
        }
        
        return intfList;
    }
    
    
    /**
     * Checks if an XQProcessConfig contains an interface, either as an interface element, or as an interface ref.
     * 
     * @param procCfg
     *            An XQProcessConfig that may contain an ESBDL Interface.
     * 
     * @return true if the XQProcessConfig has either an interface element or an interface ref.
     * 
     */
    public boolean hasInterfaces(XQProcessConfig procCfg) {
        
        // Presence check only; the ref is neither fetched nor validated, so true does not promise
        // that parsing will succeed.
        Element intfElem = procCfg.getInterfaceDefinitionElement();
        String ref = procCfg.getInterfaceRef();
        return (ref != null || intfElem != null);
    }
    
    
    /**
     * Gets the ESBDL Interfaces from an XQServiceConfig through the interface locator
     * of its service type.
     * 
     * @param svcCfg
     *            An XQServiceConfig containing an ESBDL Interface.
     * 
     * @return The list of the interfaces found for the service config.
     * 
     * @throws EsbdlException
     *            If an exception occurs trying to get the interfaces from the service config.
     * 
     */
    public List<Interface> getInterfacesFromServiceConfig(XQServiceConfig svcCfg) throws Exception {
        // Lookup is delegated to the locator registered for the service type.
        InterfaceLocator intfl = svcCfg.getServiceTypeConfig().getInterfaceLocator();
        return intfl.locate(svcCfg);
    }
    
    
    /**
     * Checks if an XQServiceConfig has interfaces, as reported by the interface locator
     * of its service type.
     * 
     * @param svcCfg
     *            An XQServiceConfig that may contain an ESBDL Interface.
     * 
     * @return true if the XQServiceConfig has interfaces.
     * 
     */
    public boolean hasInterfaces(XQServiceConfig svcCfg) {
        InterfaceLocator intfl = svcCfg.getServiceTypeConfig().getInterfaceLocator();
        return intfl.hasInterfaces(svcCfg);
    }
    
}
