/*
 * Builds a namespace table from one DOM element whose child elements named "ns" each describe a
 * namespace through their uri, prefix and schemaLocation attributes. Every such child becomes one
 * Namespace, kept in a list in document order. Those with a non-empty prefix are also indexed by
 * prefix so that getNamespaceURI can look them up.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.xml.Namespace;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Namespaces
{
    /**
     * Holds every parsed "ns" entry, including entries without a prefix, in the order they appear.
     */
    private List<Namespace> m_nameSpaceList = new ArrayList<Namespace>();
    /**
     * Indexes only the entries with a non-empty prefix; if a prefix repeats, the later entry
     * replaces the earlier one here while both stay in the list.
     */
    private Map<String, Namespace> m_nameSpaceMap = new HashMap<String, Namespace>();
    
    public Namespaces(Element namespacesElm) 
    throws MalformedURLException
    {
        // A malformed schemaLocation throws here, so no partly built object is returned.
        deserializeNamespaces(namespacesElm);
    }
    
    private void deserializeNamespaces(Element namespacesElm)
    throws MalformedURLException
    {
   
        NodeList tempNl = namespacesElm.getChildNodes();

        for (int i = 0; i < tempNl.getLength(); i++)
        {
            Node n = tempNl.item(i);
            
            // only interested in 'ns' elements
            if (n instanceof Element && n.getLocalName().equals("ns"))
            {
                Element e = (Element)n;
                
                Namespace ns = new Namespace();
                
                String namespaceURI = e.getAttribute("uri");
                // DOM getAttribute yields an empty string for a missing attribute, so the empty
                // check is what leaves an absent uri unset.
                if(namespaceURI != null && !"".equals(namespaceURI))
                    ns.setNamespaceUri(namespaceURI);

                String prefix = e.getAttribute("prefix");

                if(prefix != null && !"".equals(prefix))
                {
                    ns.setPrefix(e.getAttribute("prefix"));
                    m_nameSpaceMap.put(prefix, ns);
                }
                
                String schemaLocation = e.getAttribute("schemaLocation");
                // A value that java.net.URL cannot parse raises MalformedURLException and stops
                // the whole parse.
                if(schemaLocation != null && !"".equals(schemaLocation))
                    ns.setSchemaLocation(new URL(schemaLocation)); 
                
                m_nameSpaceList.add(ns);                
            }          
        }
    }
    
    public List<Namespace> getNamespaceList()
    {
        // Returns the internal list itself, so changes made by a caller alter this object's
        // contents.
        return m_nameSpaceList;
    }

    public String getNamespaceURI(String prefix)
    {
        Namespace ns = m_nameSpaceMap.get(prefix);
        // Gives null both for an unknown prefix and for a known prefix whose entry had no uri.
        if (ns != null) 
            return ns.getNamespaceUri();
        else 
            return null;
    }
}
