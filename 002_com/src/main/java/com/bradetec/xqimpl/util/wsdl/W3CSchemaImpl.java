/*
 * Reads a parsed schema document and records its root namespace URI, its target namespace, and the
 * name attributes of its top-level complex types, simple types and element declarations in three
 * lists. All of this work happens once, in the constructor, and the getters only return the stored
 * values.
 */
package com.bradetec.xqimpl.util.wsdl;

import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of the W3CSchema interface.
 * 
 */
public class W3CSchemaImpl implements W3CSchema
{
    private String                  m_targetNamespace;
    private String                  m_schemaNamespaceURI;
    private List                    m_simpleTypes;
    private List                    m_complexTypes;
    private List                    m_elements;

    public W3CSchemaImpl(Document document)
    {
        Element documentElement = document.getDocumentElement();
        m_schemaNamespaceURI = documentElement.getNamespaceURI();
        m_targetNamespace = documentElement.getAttribute("targetNamespace");
        m_simpleTypes = new ArrayList();
        m_complexTypes = new ArrayList();
        m_elements = new ArrayList();

        // Must run after the three lists are created, since it adds names to them.
        fillTopLevelDeclarations(documentElement);
    }
    
    public String getTargetNamespace()
    {
        return m_targetNamespace;
    }
    
    public List getSimpleTypes()
    {
        // Returns the internal list itself, not a copy, so changes a caller makes are seen by this
        // object; the same holds for the other two list getters.
        return m_simpleTypes;
    }
    
    public List getComplexTypes()
    {
        return m_complexTypes;
    }
    
    public List getElements()
    {
        return m_elements;
    }

    // collect the names of the schema's top-level type and element declarations
    private void fillTopLevelDeclarations(Element schemaElement)
    {
        // Only direct children of the schema root are scanned, so types and elements declared
        // inside other declarations are not collected.
        List topLevelsList = DOMUtils.getImmediateChildElements(schemaElement);
     
        Iterator topLevels = topLevelsList.iterator();
        while (topLevels.hasNext())
        {
            Element declaration = (Element)topLevels.next();
            String declarationType = declaration.getLocalName().trim();
     
            // Matched on the local name, so any namespace prefix works; other top-level kinds,
            // such as imports or attribute declarations, fall through all three tests and are
            // ignored.
            if (declarationType.equals("complexType"))
                m_complexTypes.add(declaration.getAttribute("name"));
            else
            if (declarationType.equals("simpleType"))
                m_simpleTypes.add(declaration.getAttribute("name"));
            else
            if (declarationType.equals("element"))
                m_elements.add(declaration.getAttribute("name"));
        }
    }
}
