package com.bradetec.xqimpl.util;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for StAX readers.
 */
public final class StaxUtils
{
    private StaxUtils()
    {
    }

    /**
     * Reads the element the reader is on, with all it holds, into a new document. The reader is
     * left on the event after the element's end tag.
     */
    public static Document read(XMLStreamReader reader) throws XMLStreamException
    {
        Document doc = DOMUtils.createDocument();
        Node current = doc;
        int depth = 0;
        // The reader must be on a START_ELEMENT. On any other event depth stays 0, and the loop
        // stops after that one event.
        int event = reader.getEventType();
        do
        {
            switch (event)
            {
                case XMLStreamConstants.START_ELEMENT:
                    // An empty namespace URI becomes null, since DOM stands for "no namespace"
                    // with null.
                    Element element = doc.createElementNS(emptyToNull(reader.getNamespaceURI()), qname(reader.getPrefix(), reader.getLocalName()));
                    for (int i = 0; i < reader.getNamespaceCount(); i++)
                    {
                        String prefix = reader.getNamespacePrefix(i);
                        // Namespace declarations are copied as xmlns attributes; the default
                        // namespace, with no prefix, becomes plain "xmlns".
                        element.setAttributeNS("http://www.w3.org/2000/xmlns/", prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, reader.getNamespaceURI(i));
                    }
                    for (int i = 0; i < reader.getAttributeCount(); i++)
                    {
                        element.setAttributeNS(emptyToNull(reader.getAttributeNamespace(i)), qname(reader.getAttributePrefix(i), reader.getAttributeLocalName(i)), reader.getAttributeValue(i));
                    }
                    current.appendChild(element);
                    current = element;
                    depth++;
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // Every end tag closes the element its start tag opened, so current and depth
                    // stay paired.
                    current = current.getParentNode();
                    depth--;
                    break;
                case XMLStreamConstants.CHARACTERS:
                case XMLStreamConstants.SPACE:
                    // Text at depth 0 lies outside the element, and a Document cannot hold a text
                    // node.
                    if (depth > 0)
                    {
                        current.appendChild(doc.createTextNode(reader.getText()));
                    }
                    break;
                case XMLStreamConstants.CDATA:
                    current.appendChild(doc.createCDATASection(reader.getText()));
                    break;
                case XMLStreamConstants.COMMENT:
                    current.appendChild(doc.createComment(reader.getText()));
                    break;
                case XMLStreamConstants.PROCESSING_INSTRUCTION:
                    current.appendChild(doc.createProcessingInstruction(reader.getPITarget(), reader.getPIData()));
                    break;
                default:
                    break;
            }
            // After the element's own end tag depth is 0, so this next() leaves the reader on the
            // event after it.
            event = reader.next();
        }
        while (depth > 0);
        return doc;
    }

    private static String emptyToNull(String s)
    {
        return s == null || s.length() == 0 ? null : s;
    }

    private static String qname(String prefix, String localName)
    {
        return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
    }
}
