/*
 * Presents an esbmsg DOM element as an ESBMessage by reading the type, properties, headers, body
 * and parts from its attributes and descendant elements on demand. Properties, headers and parts
 * are parsed once into lists that later calls return and modify, so later changes to the DOM are
 * not seen. The message type decides whether getBodyPart or getParts produces anything.
 */
package com.bradetec.xq.service.sim.util.impl;

import com.bradetec.xq.service.sim.util.ESBMessage;
import com.bradetec.xq.service.sim.util.Header;
import com.bradetec.xq.service.sim.util.Part;
import com.bradetec.xq.service.sim.util.Property;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ESBMessageImpl implements ESBMessage
{
    private static final String MESSAGE = "Message";
    /**
     * Values of the type attribute: getBodyPart accepts the text and XML values, and getParts
     * accepts the multipart value.
     */
    private static final String TEXT_MESSAGE = "Text-Message";
    private static final String XML_MESSAGE = "XML-Message";
    private static final String MULTI_PART_MESSAGE = "Multipart-Message";
    /**
     * Only getType and setType assign this. getBodyPart and getParts read this field, and call
     * getType to read the element attribute while it is unset.
     */
    private String messageType = null;
    /**
     * Root element passed to the constructor. Every lookup searches beneath it, so it must be
     * non-null before any getter is called.
     */
    private Element esbMessageDoc = null;
    /**
     * Lazily built caches that then serve as the live lists; the add and set methods change these
     * lists, not the DOM.
     */
    private List m_PartList = null;
    private List m_Headers = null;
    private List m_Properties = null;


    public ESBMessageImpl( Element documentElement)
    {
        esbMessageDoc = documentElement;
    }


    public String getType()
    {
        // Re-reads the attribute on every call and stores it, which replaces any value given
        // earlier through setType.
        messageType = esbMessageDoc.getAttribute("type");
        return messageType;
    }


    public void setType( String type)
    {
        messageType = type;
    }


    public java.util.List getProperties()
    {
        // The list is parsed on the first call only. When no property element exists, an empty
        // list is kept, so it is not parsed again.
        if (m_Properties == null)
        {
            m_Properties = new ArrayList();
            // Matches descendant elements at any depth that have no namespace, in document order.
            NodeList nodeList = esbMessageDoc.getElementsByTagNameNS( null, "property");

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Property prop = new PropertyImpl();
                Element node = (Element)nodeList.item( i);
                prop.setName( node.getAttribute( "name"));
                prop.setValue( node.getAttribute("value"));
                m_Properties.add( prop);
            }
        }

        return m_Properties;
    }


    public void setProperties( java.util.List properties)
    {
        // Each entry goes through addProperty, so it replaces a stored property with the same
        // name. When the list holds the same name twice, the later entry wins.
        for ( Iterator it = properties.iterator(); it.hasNext();)
        {
            Property pr = (Property) it.next();
            addProperty( pr);
        }
    }


    public void addPropertyBefore( Property newProp, Property oldProp)
    {

    }


    public void addPropertyAfter( Property newProp, Property oldProp)
    {

    }


    public void removeProperty( Property prop)
    {

    }


    public Property createProperty()
    {
        return new PropertyImpl();
    }


    public void addProperty( Property prop)
    {
        // The lazy parse runs first so that the new property joins the properties already in the
        // element instead of starting a list of its own.
        if ( m_Properties == null)
        {
            getProperties();
        }

        String name = prop.getName();

        // A stored property with the same name is removed and the new one is appended. For
        // example, with a, b, c stored, adding b gives a, c, b.
        for (int i=0; i < m_Properties.size(); i++)
        {
            Property pr = (Property) m_Properties.get(i);
            if ( pr.getName().equals( name))
            {
                m_Properties.remove( pr);
            }
        }

        m_Properties.add( prop);
    }


    public java.util.List getHeaders()
    {
        if ( m_Headers == null)
        {
            // The list is built locally and stored only when complete, so a failure part way
            // through leaves the cache unset and the next call parses again.
            ArrayList aList = new ArrayList();

            NodeList nodeList = esbMessageDoc.getElementsByTagNameNS( null, "header");

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Header header = new HeaderImpl();
                Element node = (Element)nodeList.item( i);
                header.setName( node.getAttribute( "name"));
                header.setValue( node.getAttribute("value"));

                aList.add( header);
            }

            m_Headers = aList;
        }

        return m_Headers;
    }


    public Header createHeader()
    {
        return null;
    }


    public void setHeaders( java.util.List headers)
    {

    }


    public void addHeaderBefore( Header newHeader, Header oldHeader)
    {

    }


    public void addHeaderAfter( Header newHeader, Header oldHeader)
    {

    }


    public void removeHeader( Header header)
    {

    }


    public Header createHeader( String name)
    {
        return null;
    }


    public Header createHeader( String name, String type)
    {
        return null;
    }


    public void addHeader( Header header)
    {

    }


    /**
     * Returns null unless the type is Text-Message or XML-Message. If no "body" element
     * exists, it returns an empty PartImpl.
     */
    public Part getBodyPart()
    {
        Part bodyPart = null;

        // An explicit setType value wins. Otherwise the attribute is read, which also stores it in
        // messageType for later calls.
        String type = messageType != null ? messageType : getType();

        if ( (TEXT_MESSAGE.equals(type)) || (XML_MESSAGE.equals( type)))
        {
            NodeList nodeList = esbMessageDoc.getElementsByTagNameNS( null, "body");

            // Only the first body element is used and any further ones are ignored.
            Element node = (Element)nodeList.item( 0);

            // A new part is built on every call, so changes to it do not reach later calls.
            bodyPart = new PartImpl();

            if ( node != null)
            {
                bodyPart.setContentType( node.getAttribute("content-type"));
                bodyPart.setContentID( node.getAttribute("content-id"));
                bodyPart.setFileReference( node.getAttribute("file-ref"));
                // Only the exact string "true" sets the flag; "TRUE", "yes" or a missing attribute
                // leave it false.
                bodyPart.setUseFileReference( Boolean.toString(true).equals( node.getAttribute("use-file-ref")));
                bodyPart.setContent( DOMUtils.getFirstTextChildValue( node));
            }
        }

        return bodyPart;
    }


    public java.util.List getParts()
    {
        if ( m_PartList == null)
        {
            // For a non-multipart type the list stays null and null is returned, so the check
            // repeats on the next call. Calling setType with the multipart value before the first
            // call enables parsing.
            String type = messageType != null ? messageType : getType();

            if ( MULTI_PART_MESSAGE.equals(type))
            {
                m_PartList = new ArrayList();

                NodeList nodeList = esbMessageDoc.getElementsByTagNameNS( null, "part");

                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    Part part = new PartImpl();
                    Element node = (Element)nodeList.item( i);
                    part.setContentType( node.getAttribute("content-type"));
                    part.setContentID( node.getAttribute("content-id"));
                    part.setFileReference( node.getAttribute("file-ref"));
                    part.setUseFileReference( Boolean.toString(true).equals( node.getAttribute("use-file-ref")));
                    String content = DOMUtils.getFirstTextChildValue(node);
                    // A part without text content gets an empty string, unlike getBodyPart, which
                    // passes the value through unchanged.
                    part.setContent( content != null ? content : "");

                    m_PartList.add( part);
                }
            }
        }

        return m_PartList;
    }


    public void setParts( java.util.List parts)
    {
        // Each part goes through addPart, so parts sharing a content ID replace each other and the
        // later one wins.
        for ( Iterator it = parts.iterator(); it.hasNext();)
        {
            Part part = (Part) it.next();
            addPart( part);
        }
    }


    public void addPartBefore( Part newPart, Part oldPart)
    {

    }


    public void addPartAfter( Part newPart, Part oldPart)
    {

    }


    public void removePart( Part part)
    {

    }


    public Part createPart()
    {
        return new PartImpl();
    }


    public void addPart( Part part)
    {
        // getParts leaves the list null for a non-multipart message, so an empty list is started
        // here. Later getParts calls then return this list for any type.
        if ( m_PartList == null)
        {
            getParts();
            if ( m_PartList == null)
            {
                m_PartList = new ArrayList();
            }
        }

        String cid = part.getContentID();

        // Replacement is keyed by content ID, and as in addProperty the new part goes to the end
        // of the list.
        for (int i=0; i < m_PartList.size(); i++)
        {
            Part mpart = (Part) m_PartList.get(i);
            if ( mpart.getContentID().equals(cid))
            {
                m_PartList.remove( mpart);
            }
        }

        m_PartList.add( part);
    }


    public Object getID()
    {
        return null;
    }

}
