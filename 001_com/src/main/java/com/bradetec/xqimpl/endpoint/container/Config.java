package com.bradetec.xqimpl.endpoint.container;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides access to the configuration deployment descriptor of the
 * JCA Resource Adapter.
 */
public class Config
{
    private Document    m_doc = null;

    Config()
    {
    }


    /**
     * setConfig : set DOM document containing the configuration
     * information.
     *
     * @param doc document configuration information in a DOM document
     */
    public void setConfig(Document doc) throws Exception
    {
        // Rejects null before storing, so a failed parse never replaces an earlier document.
        if (doc == null)
        {
            throw new NullPointerException("Can't access / read / parse the specified Deployment Descriptor.  " +
                                           "This may be because the deployment descriptor is malformed or that it " +
                                           "is not at the location specified in the ConnectionType.");
        }

        m_doc = doc;

        /**
         * Normalize the document so that adjacent text nodes are merged
         */
        m_doc.normalize();
    }


    /**
     * getConfig : get the document that contains the configuration information
     *
     * @return Document
     *          DOM document configuration information for the Resource Adapter
     */
    public Document getConfig() throws Exception
    {
        return m_doc;
    }


    /**
     * Returns the direct child elements of a node
     *
     * @param parentParam
     *       The entry point for searching the properties.
     *       If it is null then the document is the entry point.
     * @param tagName
     *       The name of the elements to be searched; if null, all
     *          child elements are returned
     * @param attributeName
     *       The name of the attribute that has attributeValue as the value
     *       If the attributeName or the attributeValue is null, then
     *          the method just looks for elements that have name of tagName
     *       If both are not null, then the method looks for elements
     *          that have name of tagName and have attribute attributeName
     *          with a value equal to attributeValue.
     * @param attributeValue
     *       The value of the attribute that has the attributeName as its name
     *
     * @return the matching elements, or null if there are none
     */
    public Element[] getElements(Node    parentParam,
                                 String  tagName,
                                 String  attributeName,
                                 String  attributeValue
                                 )
    {
        Element[] elements = null;
        Node parent = parentParam;

        /**
         * If no parent is given, search from the document
         */
        if (parent == null)
        {
            parent = m_doc;
        }

        Vector childElements = new Vector();

        /**
         * we are going to look at all the children of the parent node
         *   to check if anyone of them has the name of tagName
         *     depending on the attribute name and value
         */

        if (parent != null)
        {
            NodeList children = parent.getChildNodes();
            // Walks the children backwards, but each match is stored by its own index, so document
            // order is kept.
            for (int childCount = children.getLength(); childCount-- > 0;)
            {
                boolean tobeAdded = true;
                Node child = children.item(childCount);
                if (child != null)
                {
                    if (child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        if (tagName != null)
                        {
                            tobeAdded = false;
                            // Tag and attribute values compare case-insensitively. With a null
                            // tagName the attribute filter is ignored and every element child
                            // matches.
                            if (tagName.equalsIgnoreCase(((Element )child).getTagName()) == true)
                            {
                                if ( (attributeName != null) &&
                                     (attributeValue != null) )
                                {
                                    // getAttribute yields an empty string for a missing attribute,
                                    // which matches only an empty attributeValue.
                                    if (attributeValue.equalsIgnoreCase(((Element )child).getAttribute(attributeName)) == true)
                                    {
                                        tobeAdded = true;
                                    }
                                }
                                else
                                {
                                    tobeAdded = true;
                                }
                            }
                        }
                        if (true == tobeAdded)
                            childElements.add( (Element) child);
                    }
                }
            }
        }
        // Always true. Callers must handle a null result instead of an empty array.
        if (childElements != null)
        {
            int childCount = childElements.size();
            if (childCount > 0)
            {
                elements = new Element[childCount];
                for (; childCount-- > 0;)
                {
                    elements[childCount] = (Element)childElements.elementAt(childCount);
                }
            }
            childElements = null;
        }
        return elements;
    }


    /**
     * Returns the last matching direct child rather than the first, since children are scanned in
     * reverse. With deepSearch, descends into each nonmatching child before looking at its earlier
     * siblings. With a null tagName nothing matches directly and only recursion runs, so the
     * result is null.
     */
    public Element getElement(Node    parentParam,
                              String  tagName,
                              String  attributeName,
                              String  attributeValue,
                              boolean deepSearch
                              )
    {
        Node parent = parentParam;
        boolean found = false;
        Element element = null;

        if(parent == null)
        {
            parent = m_doc;
        }

        if(parent != null)
        {
            NodeList children = parent.getChildNodes();
            for (int childCount = children.getLength(); childCount-- > 0;)
            {
                Node child = children.item(childCount);
                if (child != null)
                {
                    if (child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // If all conditions are satisfied, then we have the element
                        // we are looking for.

                        if (tagName != null)
                        {
                            if (tagName.equalsIgnoreCase(((Element )child).getTagName()) == true)
                            {
                                if ( (attributeName != null) &&
                                     (attributeValue != null) )
                                {
                                    if (attributeValue.equalsIgnoreCase(((Element )child).getAttribute(attributeName)) == true)
                                    {
                                        element = (Element )child;
                                        found = true;
                                        return element;
                                    }
                                }
                                else
                                {
                                    /**
                                     * If the attributeName or the attributeValue is null,
                                     *   then matching the tag name is enough.
                                     */
                                   
                                    return (Element)child;
                                }
                            }
                        }

                        /**
                         * We would like to look at all the children of the children
                         *   for all the level as long as found flag is false
                         */
                        if ( (found == false) &&
                             (deepSearch == true) )
                        {
                            // Recursion depth follows document depth, so very deep documents could
                            // overflow the stack.
                            element = getElement(child,
                                                 tagName,
                                                 attributeName,
                                                 attributeValue,
                                                 deepSearch);
                            if (element != null)
                            {
                                found = true;
                                return element;
                            }
                        }
                    }
                }
            }
        }
        return element;
    }

    /**
     * getAttributeValue(Element parent,String name) : are used to get the value of
     *   the attribute that has the name of name
     *
     * @param parent
     *      The element we are going to search for the value
     * @param name
     *      the name of the attribute that we are looking for the value
     *
     * @return String
     *      the value of the attribute that has the same name passed as
     *        parametere above.
     */
    public String getAttributeValue(Node parent, String name)
    {
        String value = null;
        Node child = null;

        if (parent == null)
       {
            return value;
       }

        if (parent.getNodeType() == Node.ELEMENT_NODE)
        {
            // go through the child and find the attribute that has the name
            NamedNodeMap childAttributes = parent.getAttributes();
            if (childAttributes != null)
            {
                for (int childAttributesCount = childAttributes.getLength(); childAttributesCount-- > 0;)
                {
                    child = childAttributes.item(childAttributesCount);
                    if (child != null)
                    {
                        // Attribute names match case-insensitively; a null name throws
                        // NullPointerException.
                        if (child.getNodeName().equalsIgnoreCase(name))
                        {
                            value = child.getNodeValue();
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * getAttributes(Node parent, Map table) : copies all the attributes of
     *   the element into the table as name / value pairs
     *
     * @param parent
     *      The element whose attributes are copied
     * @param table
     *      the map receiving the attributes
     */
    public void getAttributes(Node parent, Map table)
    {
        Node child = null;

        if ( (table == null) ||
             (parent == null) )
        {
            return ;
        }

        if (parent.getNodeType() == Node.ELEMENT_NODE)
        {
            // go through all the attributes of the element
            NamedNodeMap childAttributes = parent.getAttributes();
            if (childAttributes != null)
            {
                for (int childAttributesCount = childAttributes.getLength(); childAttributesCount-- > 0;)
                {
                    child = childAttributes.item(childAttributesCount);
                    if (child != null)
                    {
                        // Existing entries with the same name are overwritten; names keep their
                        // case.
                        table.put(child.getNodeName(), child.getNodeValue());
                    }
                }
            }
        }
    }

    /**
     * getNodeValue() : are used to get the value of the node
     *
     * @param parent
     *      The node we are going to search for the value
     *
     * @return String
     *      the value of the node
     */
    public String getNodeValue(Node parent)
    {
        String value = null;
        if (parent != null)
        {
            // Elements have a null node value, so the text is taken from the last direct text
            // child. After normalize, adjacent text nodes are merged into one.
            value = parent.getNodeValue();

            if (value == null)
            {
               NodeList children = parent.getChildNodes();

               if (children != null)
               {
                   for (int i = children.getLength(); i-- > 0; )
                   {
                       Node child = children.item(i);
                       // Only direct text children count; text inside nested elements or CDATA
                       // sections is ignored.
                       if ( child.getNodeType() == Node.TEXT_NODE)
                       {
                           value = child.getNodeValue();
                           break;
                       }
                   }
               }
            }
        }
        return value;
    }

    public String[] getTokens(String source)
    {
        String tokens[] = null;

        // Null or empty input gives null, while whitespace-only input gives an empty array. For
        // example, "a b  c" gives three tokens.
        if ( (source != null) &&
             (source.length() > 0) )
        {
            StringTokenizer strtok = new StringTokenizer(source);
            int tokenCount = strtok.countTokens();
            tokens = new String[tokenCount];
            for (int i = 0; i < tokenCount; i++)
            {
                tokens[i] = strtok.nextToken();
            }
        }
        return tokens;
    }

}
