// Part of the stand-in for the management framework's directory service (this project does not hold it):
// reads and writes an element as XML, the form the store keeps and the container's configuration
// folder ships:
//   <element name="/xqContainers/dev_ESBTest" type="XQ_CONTAINER" release="5.0">
//     <string name="..">text</string>  <integer name="..">1</integer>  <long ..>  <boolean ..>true</boolean>
//     <bytes name="..">base64</bytes>  <reference name="..">/path/of/element</reference>
//     <set name=".."> attributes </set>  <list name=".."> items (the same tags, without name) </list>
//   </element>
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.Reference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ElementXML
{
    public static Element read(InputStream in) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        return fromNode(dbf.newDocumentBuilder().parse(in).getDocumentElement());
    }

    public static Element fromNode(org.w3c.dom.Element root)
    {
        if (!"element".equals(root.getTagName()))
            throw new IllegalArgumentException("Not an element: <" + root.getTagName() + ">");
        Element e = new Element(root.getAttribute("name"), root.getAttribute("type"), root.getAttribute("release"));
        String version = root.getAttribute("version");
        e.m_identity.m_version = version.length() == 0 ? 0 : Long.parseLong(version);
        readSet(root, e.m_attributes, e);
        e.m_stored = e.m_attributes.copy(e);
        return e;
    }

    private static void readSet(org.w3c.dom.Element node, AttributeSet set, Element owner)
    {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof org.w3c.dom.Element)
            {
                org.w3c.dom.Element child = (org.w3c.dom.Element) n;
                set.m_values.put(child.getAttribute("name"), readValue(child, owner));
            }
        }
    }

    private static Object readValue(org.w3c.dom.Element node, Element owner)
    {
        String tag = node.getTagName();
        String text = node.getTextContent();
        if (tag.equals("string"))
            return text;
        if (tag.equals("integer"))
            return Integer.valueOf(text.trim());
        if (tag.equals("long"))
            return Long.valueOf(text.trim());
        if (tag.equals("boolean"))
            return Boolean.valueOf(text.trim());
        if (tag.equals("bytes"))
            return Base64.getMimeDecoder().decode(text.trim());
        if (tag.equals("reference"))
            return new Reference(text.trim());
        if (tag.equals("set"))
        {
            AttributeSet set = new AttributeSet(owner);
            readSet(node, set, owner);
            return set;
        }
        if (tag.equals("list"))
        {
            AttributeList list = new AttributeList(owner);
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof org.w3c.dom.Element)
                    list.m_items.add(readValue((org.w3c.dom.Element) n, owner));
            }
            return list;
        }
        throw new IllegalArgumentException("Unknown attribute kind <" + tag + ">");
    }

    public static byte[] write(Element e) throws DirectoryServiceException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toNode(doc, e));
            return serialize(doc);
        }
        catch (Exception ex)
        {
            throw DirectoryStore.linked("Cannot write element " + e.getIdentity().getName(), ex);
        }
    }

    public static org.w3c.dom.Element toNode(Document doc, Element e)
    {
        org.w3c.dom.Element root = doc.createElement("element");
        root.setAttribute("name", e.getIdentity().getName());
        root.setAttribute("type", e.getIdentity().getType());
        root.setAttribute("release", e.m_identity.getReleaseVersion());
        root.setAttribute("version", Long.toString(e.m_identity.m_version));
        writeSet(doc, root, e.m_attributes);
        return root;
    }

    public static byte[] serialize(Document doc) throws DirectoryServiceException
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        }
        catch (Exception ex)
        {
            throw DirectoryStore.linked("Cannot write XML", ex);
        }
    }

    private static void writeSet(Document doc, org.w3c.dom.Element node, AttributeSet set)
    {
        for (Map.Entry<String, Object> entry : set.m_values.entrySet())
        {
            if (entry.getValue() == null)
                continue;
            org.w3c.dom.Element child = writeValue(doc, entry.getValue());
            child.setAttribute("name", entry.getKey());
            node.appendChild(child);
        }
    }

    private static org.w3c.dom.Element writeValue(Document doc, Object value)
    {
        org.w3c.dom.Element node;
        if (value instanceof AttributeSet)
        {
            node = doc.createElement("set");
            writeSet(doc, node, (AttributeSet) value);
        }
        else if (value instanceof AttributeList)
        {
            node = doc.createElement("list");
            for (Object item : ((AttributeList) value).m_items)
                node.appendChild(writeValue(doc, item));
        }
        else if (value instanceof byte[])
        {
            node = doc.createElement("bytes");
            node.setTextContent(Base64.getEncoder().encodeToString((byte[]) value));
        }
        else
        {
            String tag = value instanceof Integer ? "integer" : value instanceof Long ? "long"
                : value instanceof Boolean ? "boolean" : value instanceof Reference ? "reference" : "string";
            node = doc.createElement(tag);
            node.setTextContent(value.toString());
        }
        return node;
    }
}
