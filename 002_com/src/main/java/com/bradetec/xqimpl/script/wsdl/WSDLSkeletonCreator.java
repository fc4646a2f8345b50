package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.esb.ws.invocation.ESBWSGenerator;
import com.bradetec.xqimpl.script.XMLTypeUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Stack;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a sample XML element for a schema type, either with template placeholders or with "DUMMY"
 * values. Each instance carries a recursion stack, so it must not build two skeletons at once.
 */
public class WSDLSkeletonCreator {

    private	TypeHelper m_typeHelper;
    private WSDLHelper m_wsdlHelper;

    // Some commonly used names
    private final static String s_xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
    private final static String s_xmlNsNamespace = "http://www.w3.org/2000/xmlns/";
    private final static String s_xmlSoapNamespace = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * Constructor 
     */
    public WSDLSkeletonCreator(WSDLHelper wsdlHelper, TypeHelper typeHelper) 
    {
        m_wsdlHelper = wsdlHelper;
        m_typeHelper = typeHelper;
    }

    /**
     * Creates the Node to be used in a Part
     * 
     * @param elementName - the name of element
     * @param typeName - name of the complex type of used
     * @param includeTemplates - should XML template directives be added
     * @return the skeleton element
     * @throws WSDLHelperException
     */
    private Element createSkeletonXML(QName elementName, QName typeName, boolean includeTemplates) throws WSDLHelperException
    {
        // Create an XML document
        Document parentDocument = DOMUtils.createDocument();

        // Look up the schema type
        SchemaType t = m_typeHelper.getType(typeName);

        // Recursive call to build the basic XML document structure
        return (Element)createNode(elementName, t, parentDocument, includeTemplates);
    }

    /**
     * Static method used externally to create a skeleton XML
     * 
     * @param generator - WSDLHelper instance
     * @param type - name of the complex type of used (may be prefixed)
     * @param elementName - the name of element
     * @param includeTemplates - should XML template directives be added
     * @return the skeleton element
     * @throws ESBWSException
     */
    public static Element createSkeletonXML(
        ESBWSGenerator generator,
        String type,
        QName elementName,
        boolean includeTemplates)
        throws ESBWSException
    {
        // Only WSDLHelper supplies the definition and the TypeHelper needed here.
        if (!( generator instanceof WSDLHelper))
        {
            throw new IllegalArgumentException("Generator is not an instance of WSDLHelper");
        }
            
        WSDLHelper helper = (WSDLHelper)generator;
        Definition def = helper.getDefinition();
        TypeHelper typeHelper = (TypeHelper)helper.getTypeLibrary();

        // Resolve the prefix to actual namespace
        String typePrefix = XMLTypeUtils.getTypePrefix(type);
        String typeLocalName = XMLTypeUtils.getTypeName(type);
        // The prefix is resolved against the WSDL definition's namespace map. For example,
        // "tns:Order" becomes the namespace bound to tns plus the local name Order.
        String typeNamespace = def.getNamespace(typePrefix);

        // Now look up the actual type in the type helper
        QName typeQname = new QName(typeNamespace, typeLocalName);
        
        // Skeletons are only built for complex types; checked here at the top level only
        if ( typeHelper.isSimpleType(typeQname))
        {
            throw new WSDLHelperException("no-simple-skeleton", null);
        }

        // A fresh creator per call gives each skeleton an empty recursion stack.
        WSDLSkeletonCreator skeletonCreator = new WSDLSkeletonCreator(helper, typeHelper);

        return skeletonCreator.createSkeletonXML(elementName, typeQname, includeTemplates);
    }
    
    /**
     * Creates a Node from a simple or complex type
     * 
     * @param elementName - the name of element
     * @param type - the schema type
     * @param parentDocument - the document used to create the nodes
     * @param includeTemplates - should XML template directives be added
     * @return the created node, or null if there is no type
     */
    private Node createNode(QName elementName, SchemaType type, Document parentDocument, boolean includeTemplates)
    {
        // Returns null when the type is unknown. Callers get no element in that case.
        if (type != null)
        {
            if (type.isSimpleType())
            {
                return createSimple(elementName, type, parentDocument, includeTemplates);
            } 
            else
            {
                return createComplex(elementName, type, parentDocument, includeTemplates);
            }
        }
        return null;
    }

    /**
     * Creates mock simple type
     * @param pname            The qualified name of the element
     * @param t                The type to process
     * @param parentDocument   The parent document, used to create the current elements.
     * @param includeTemplates True if it should include templates, false otherwise.
     * @return A(n) Node object.
     */
    private Node createSimple(
        QName pname,
        SchemaType t,
        Document parentDocument,
        boolean includeTemplates)
    {
        // Determine the namespace and prefix of the element
        String elementNamespace = pname.getNamespaceURI();
        Element e = null;

        // With no namespace the element is unprefixed. Otherwise a prefix known to the WSDL helper
        // is used.
        if ((elementNamespace != null) && !( "".equals(elementNamespace)))
        {
            String prefix = m_wsdlHelper.getPrefixForURI(elementNamespace);
            // Now create the simple node
            e = parentDocument.createElementNS(elementNamespace, prefix + ":" + pname.getLocalPart());
        } 
        else
        {
            e = parentDocument.createElementNS("", pname.getLocalPart());
        }

        // Need to add the xsi:type.
        QName typeName = t.getName();
        if (typeName != null)
        {
        String prefix = m_wsdlHelper.getPrefixForURI(typeName.getNamespaceURI());

        // Every simple element of a named type carries its own xsi:type along with the xmlns
        // declarations it needs. This keeps the element self-describing when it is moved out of the document.
        e.setAttributeNS(s_xsiNamespace,
                         "xsi:type",
                         prefix + ":" + typeName.getLocalPart());
        e.setAttributeNS(s_xmlNsNamespace,
                         "xmlns:" + prefix,
                         typeName.getNamespaceURI());
        e.setAttributeNS(s_xmlNsNamespace,
                         "xmlns:xsi",
                         s_xsiNamespace);
        }


        // See if the simple types have any attribute properties
        SchemaProperty[] attributes = t.getAttributeProperties();

        // If they have any attributes, add them as a comment.
        addAttributesToNode(e, attributes, parentDocument, includeTemplates);

        // Need to have some content below as well.  Otherwise the XML looks silly
        Node textNode = null;

        // The template form names the type, for example "%Insert text here, DT: {ns}string%",
        // because QName.toString gives the {namespace}local form.
        if (includeTemplates)
        {
            textNode = parentDocument.createTextNode("%Insert text here, DT: " + t.getName() + "%");
        } 
        else
        {
            textNode = parentDocument.createTextNode("DUMMY");
        }
        e.appendChild(textNode);

        return e;
    }

    /**
     * A function which takes in an array of SchemaProperty's and a Node, and handles adding them
     * 
     * @param n        An XML node.
     * @param attributes Array of SchemaProperty for a given type
     * @param parentDocument   The parent document, used to create the current elements.
     * @param includeTemplates True if it should include templates, false otherwise.
     */
    private void addAttributesToNode(Node n, SchemaProperty[] attributes,
                                     Document parentDocument, boolean includeTemplates)
    {
        // A null node or a null array adds nothing. This covers complex types that were built
        // without an element name.
        if ((attributes != null) && (n != null))
        {
            for (int count = 0; count < attributes.length; count++)
            {
                // Because the QNames are confusing,
                // Need to use the prefixes when they exist.
                QName name = attributes[count].getName();
                String namespace = name.getNamespaceURI();
                String prefix = null;

                if ((namespace != null) && !( "".equals(namespace)))
                {
                    prefix = m_wsdlHelper.getPrefixForURI(namespace);
                }

                // Only the SOAP-encoding arrayType becomes a real attribute. Every other
                // attribute, SOAP or not, is written as a comment for the user to fill in.
                if ((namespace != null)
                        && namespace.equals(s_xmlSoapNamespace))
                {

                    // Hard coded to add the SOAP attributes we know to be important <% Hard Coded %>
                    if ("arrayType".equals(name.getLocalPart()))
                    {
                        // No prefix is known for the SOAP-encoding namespace, so a fixed one is
                        // declared right on this element.
                        if (prefix == null)
                        {
                            prefix = "wsinvk-soap-enc";
                        }

                        // Add the attribute
                        Element e = (Element)n;
                        e.setAttributeNS(s_xmlNsNamespace,
                                         "xmlns:" + prefix,
                                         s_xmlSoapNamespace);

                        if (includeTemplates)
                        {
                            // Template value for the array type. It is written literally as
                            // "%type%[%size%]".
                            e.setAttributeNS(s_xmlSoapNamespace,
                                             prefix + ":arrayType",
                                             "%" + "type" + "%" + "[%size%]");
                        } 
                        else
                        {
                            e.setAttributeNS(s_xmlSoapNamespace,
                                             prefix + ":arrayType",
                                             "DUMMY");
                        }
                    } 
                    else
                    {
                        addAttributeComment(n, attributes[count], parentDocument, prefix);
                    }
                } 
                else
                {
                    addAttributeComment(n, attributes[count], parentDocument, prefix);
                }
            }
        }
    }

    /**
     * A function which takes in a SchemaProperty, and inserts a comment
     * 
     * @param n        An XML node.
     * @param attribute SchemaProperty describing the attribute
     * @param parentDocument   The parent document, used to create the current elements.
     * @param prefix prefix of the attribut (if linked to a namespace)
     */
    private void addAttributeComment(Node n, SchemaProperty attribute, Document parentDocument,
                                     String prefix)
    {
        // Extract the more useful information
        QName name = attribute.getName();
        BigInteger minOccurs = attribute.getMinOccurs();
        BigInteger maxOccurs = attribute.getMaxOccurs();
        // The comment reads like a template directive. For prefix tns, name id, minOccurs 0 and
        // maxOccurs 1, it is "%Attribute- tns:id=%fill in value%  minOccurs: 0 maxOccurs: 1 %",
        // with a double space from the trailing space above.
        String comment = null;

        // might add the qname as well, and the type
        if ((prefix != null) && !( "".equals(prefix)))
        {
            comment = "%Attribute- " + prefix + ":" + name.getLocalPart() + "=%fill in value% ";
        } 
        else
        {
            comment = "%Attribute- " + name.getLocalPart() + "=%fill in value% ";
        }
        comment =
                comment
                        + " minOccurs: " + minOccurs + " maxOccurs: " + maxOccurs + " %";

        // Add the comment to the document
        Node commentNode = parentDocument.createComment(comment);
        n.appendChild(commentNode);
    }

    /**
     * Handles a complex type
     * 
     * @param elementName - the name of element
     * @param t - the type of element
     * @param parentDocument   The parent document, used to create the current elements.
     * @param includeTemplates True if it should include templates, false otherwise.
     * @return the created element
     */
    private Node createComplex(QName elementName, SchemaType t,
                               Document parentDocument, boolean includeTemplates)
    {
        // Records whether this call pushed the type, so that the finally block pops only its own
        // entry.
        boolean wasPushed = false;
        // Loop over the subtypes, and append them as content
        SchemaParticle particle = t.getContentModel();

        // Also handle any elements as children in the document
        SchemaProperty[] elements = t.getElementProperties();

        // And of course attributes
        SchemaProperty[] attributes = t.getAttributeProperties();

        Element e = null;

        try
        {
            // Check if there is an element name
            if (elementName != null)
            {
                // Determine the namespace and prefix of the element
                String elementNamespace = elementName.getNamespaceURI();
                if ((elementNamespace != null) && !( "".equals(elementNamespace)))
                {
                    String prefix = m_wsdlHelper.getPrefixForURI(elementNamespace);
                    // Now create the simple node
                    e = parentDocument.createElementNS(elementNamespace,
                                                       prefix + ":" + elementName.getLocalPart());
                    // Don't forget to add the XMLNS namespace, might not always work
                    e.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, elementNamespace);
                }
                else
                {
                    // Create it without the namespace
                    e = parentDocument.createElementNS("", elementName.getLocalPart());
                }
            }

            // First get the QName for the type. This is needed
            // for the xsi:type attribute.

            // Get the type QName from the schema type
            QName typeName = null;

            typeName = t.getName();

            // If there is no name at the top-level sort of thing, then
            // try the 'particle' type
            if ((typeName == null) &&
                (particle != null))
            {
                typeName = particle.getName();
            }

            // The prefix is needed for the xsi:type as well
            String prefix = null;

            // Only named types enter the recursion stack. Anonymous types are not tracked.
            if (typeName != null)
            {
                prefix = m_wsdlHelper.getPrefixForURI(typeName.getNamespaceURI());

                // Attributes go on e only when it exists. addAttributesToNode ignores a null node.
                if (e != null)
                {
                    e.setAttributeNS(s_xsiNamespace,
                                     "xsi:type",
                                     prefix + ":" + typeName.getLocalPart());
                    e.setAttributeNS(s_xmlNsNamespace,
                                     "xmlns:" + prefix,
                                     typeName.getNamespaceURI());
                    e.setAttributeNS(s_xmlNsNamespace,
                                     "xmlns:xsi",
                                     s_xsiNamespace);
                }

                // If they have any attributes, add them as a comment.
                addAttributesToNode(e, attributes, parentDocument, includeTemplates);

                // A type already being built higher up is returned with attributes but no
                // children. This cuts self-referencing schemas off after one level.
                if (m_stack.contains(t))
                {
                    // avoid infinite recursion.
                    return e;
                }

                // Pushed only after the contains check, so a type is never on the stack twice. pop
                // can therefore safely drop it from the set.
                m_stack.push(t);
                wasPushed = true;
            }

            if (particle != null)
            {
                // switch depending on how the particles are structured
                switch (particle.getParticleType())
                {
                        case SchemaParticle.SEQUENCE:
                        case SchemaParticle.ALL:
                        {
                            // Need to loop over all Elements
                            for (int count = 0; count < elements.length; count++)
                            {
                                QName childElementName = elements[count].getName();
                                SchemaType type = elements[count].getType();

                                // Do NOT differentiate between SEQUENCE and ALL, since complex
                                // types determine the order of elements

                                Node n = createNode(childElementName, type, parentDocument, includeTemplates);

                                if (e != null)
                                {
                                    e.appendChild(n);
                                } 
                                else
                                {
                                    // With no named wrapper, the first child becomes the result,
                                    // and every later child is nested inside it rather than added
                                    // beside it.
                                    e = (Element)n;
                                }
                            }
                            break;
                        }

                        // All alternatives are emitted, each preceded by a %CHOICE% comment. The
                        // user keeps one of them.
                        case SchemaParticle.CHOICE:
                        {
                            // Loop over each possible element, marking which is a 
                            // possible element/content
                            for (int count = 0; count < elements.length; count++)
                            {
                                QName childElementName = elements[count].getName();
                                SchemaType type = elements[count].getType();

                                Node n = createNode(childElementName, type, parentDocument, includeTemplates);
                                
                                if (e != null)
                                {
                                    // Append comment
                                    Node comment = parentDocument.createComment("%CHOICE%");
                                    e.appendChild(comment);
                                    e.appendChild(n);
                                } 
                                else
                                {
                                    e = (Element)n;
                                }
                            }
                            break;
                        }

                        // A single-element particle is expected to have exactly one element
                        // property.
                        case SchemaParticle.ELEMENT:
                        {
                            // A single element particle: build its only element
                            QName childElementName = elements[0].getName();
                            SchemaType type = elements[0].getType();

                            Node n = createNode(childElementName, type, parentDocument, includeTemplates);

                            if (e != null)
                            {
                                e.appendChild(n);
                            }
                            else
                            {
                                e = (Element)n;
                            }
                            break;
                        }

                        // Wildcard content gets no sample children.
                        case SchemaParticle.WILDCARD:
                            break;

                        default:
                            break;
                }
            }
        } finally
        {
            // Pops even when building throws, so the stack stays balanced for the next skeleton
            // built by this instance.
            if (wasPushed)
            {
                m_stack.pop();
            }
        }

        return e;
    }

    /**
     * Handle scenarios where a type may have sub-types that have the same type or have
     * super-types that have the same type.
     */
    static class IndexedStack
    {
        Object EMPTY = new Object();
        private Stack m_stack = new Stack();
        private HashSet m_set = new HashSet();

        /**
         * Stack and set change together. contains() is a set lookup, which avoids scanning the
         * stack.
         */
        public void push(Object obj)
        {
            m_stack.push(obj);
            m_set.add(obj);
        }

        /**
         * Removing from the set is correct only because an object is never pushed twice.
         * createComplex checks contains before push.
         */
        public Object pop()
        {
            Object result = m_stack.pop();
            
            m_set.remove(result);
            
            return result;
        }

        public boolean contains(Object obj)
        {
            return m_set.contains(obj);
        }
    }
    /**
     * Per instance. It holds the types currently being built along the recursion path.
     */
    private IndexedStack m_stack = new IndexedStack();
}
