/*
 * Builds, recognizes and parses SOAP 1.1 envelopes, both as streamed text and as DOM elements.
 * writeSOAPEnvelope writes a fixed envelope header and the body open tag, lets a BodyBuilder write
 * the body content, then writes the closing tags. isSoapEnvelope checks the element's namespace
 * and local name through isSOAPENVOPEN, then requires at least one Body element. buildSoap11Fault
 * assembles a fault envelope in a new DOM document, and buildSoap11FaultString serializes that
 * element to text through elem2Str.
 */
package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.DOM2Writer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <b>
 * SOAP 1.1 Utility functions.
 *
 * </b>
 *
 */
public class SOAPUtils {
    /**
     * Envelope namespace used both to create the fault elements and to recognize parsed envelopes.
     */
    final private static String s_soap = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * Reserved namespace that setAttributeNS requires when declaring a prefix with an xmlns
     * attribute.
     */
    final private static String s_xmlns = "http://www.w3.org/2000/xmlns/";
    final private static String s_soapPrefix = "SOAP";
    /**
     * These qualified names use the SOAP prefix, which buildSoap11Fault binds with an explicit
     * xmlns declaration on the envelope.
     */
    final private static String s_soapBody = "SOAP:Body";
    final private static String s_soapFault = "SOAP:Fault";
    final private static String s_soapEnvelope = "SOAP:Envelope";

    /**
     * Opening text declares the SOAP-ENV prefix that the body tags and SOAPENVCLOSE rely on, so
     * these constants must use the same prefix.
     */
    private static final String SOAPENVOPEN;

    static {
        String SOAPENV = "<?xml version=\"1.0\"?>\n";
        SOAPENV += "<SOAP-ENV:Envelope\n";
        SOAPENV += "\tSOAP-ENC:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"\n";
        SOAPENV += "\txmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"\n";
        SOAPENV += "\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"\n";
        SOAPENV += "\txmlns:xsd=\"http://www.w3.org/1999/XMLSchema\"\n";
        SOAPENV += "\txmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"\n";
        SOAPENV += "\txmlns:rpc=\"http://www.vendor.example/esb/rpc\"\n";
        SOAPENV += "\txsi:schemaLocation=\"http://schemas.xmlsoap.org/soap/envelope/ http://schemas.xmlsoap.org/soap/envelope\"\n";
        SOAPENV += ">\n";
        SOAPENVOPEN = SOAPENV;
    }

    /**
     * Same URI as s_soap; used as the namespace for the Body lookup in isSoapEnvelope.
     */
    private static String SOAPENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAPENVCLOSE = "</SOAP-ENV:Envelope>\n";
    private static final String BODY = "Body";
    private static final String SOAPBODYOPEN = "\t<SOAP-ENV:Body>\n";
    private static final String SOAPBODYCLOSE = "\t</SOAP-ENV:Body>\n";

    /**
     * Matches on namespace URI and local name, so any prefix is accepted. Elements created without
     * a namespace return null here and give false.
     */
    public static final boolean isSOAPENVOPEN(Element env) {
        if (env.getNamespaceURI() != null && s_soap.equals(env.getNamespaceURI()))
            return "Envelope".equals(env.getLocalName());
        else
            return false;
    }

    /**
     * Each write opens a tag that a later write closes, so the builder must write only body
     * content. An IOException from the sink stops the sequence and leaves partial output behind.
     */
    public static void writeSOAPEnvelope(Writer sink, BodyBuilder builder) throws IOException
    {
        sink.write(SOAPENVOPEN);
        sink.write(SOAPBODYOPEN);
        builder.writeBody(sink);
        sink.write(SOAPBODYCLOSE);
        sink.write(SOAPENVCLOSE);
    }

    /**
     * Returns true if envelope is valid SOAP envelope, false otherwise
     *
     * @param envelope The SOAP envelope Element
     * @return true or false
     */
    public static boolean isSoapEnvelope(Element envelope) {
        if (isSOAPENVOPEN(envelope)) {
            // getElementsByTagNameNS searches all descendants, so a Body nested deeper than a
            // direct child also counts.
            NodeList children = envelope.getElementsByTagNameNS(SOAPENV11, BODY);
            return children != null && children.getLength() > 0;
        }
        return false;
    }
    /**
     * Parses soapData and returns its document element.
     *
     * @param soapData The SOAP envelope String
     * @return documentElement SOAP Envelope Element
     */

    public static Element readSOAPEnvelope(String soapData) throws ParserConfigurationException, IOException, SAXException {
        // Returns the root element whether or not it is an envelope; parse errors surface as
        // SAXException.
        Document soapDocument = DOMUtils.getDocumentBuilder().parse(new InputSource(
            new StringReader(soapData)));
        return soapDocument.getDocumentElement();
    }

    public static String buildSoap11FaultString(String message, Object detail) {
        Element elem = buildSoap11Fault(message, detail);
        return elem2Str(elem);
    }

    private static String elem2Str(Element elem) {
        StringWriter stringOut = new StringWriter();
        DOM2Writer.serializeAsXML(elem, stringOut, true, false);
        return stringOut.toString();
    }

    public static Element buildSoap11Fault(String message, Object detail) {
        Document doc = DOMUtils.createDocument();
        // Prefixed name plus an explicit xmlns attribute, so the serialized output binds SOAP to
        // the envelope namespace.
        Element soapEnvelope = doc.createElementNS(s_soap, s_soapEnvelope);
        soapEnvelope.setAttributeNS(s_xmlns, "xmlns:" + s_soapPrefix, s_soap);
        Element soapBody = doc.createElementNS(s_soap, s_soapBody);
        soapEnvelope.appendChild(soapBody);
        Element soapFault = doc.createElementNS(s_soap, s_soapFault);
        soapBody.appendChild(soapFault);
        // Fault children are created without a namespace, and the fault code is always SOAP:Client
        // whatever the message.
        Element faultCode = doc.createElement("faultcode");
        Node text = doc.createTextNode("SOAP:Client");
        faultCode.appendChild(text);
        soapFault.appendChild(faultCode);
        Element faultString = doc.createElement("faultstring");
        text = doc.createTextNode(message);
        faultString.appendChild(text);
        soapFault.appendChild(faultString);
        Element faultDetails = null;
        // An Element detail is deep-imported into the new document; any other non-null value is
        // cast to String, so a different type throws ClassCastException.
        if (detail != null) {
            faultDetails = doc.createElement("detail");
            Node n = null;
            if (detail instanceof Element)
                n = doc.importNode((Element)detail, true);
            else
                n = doc.createTextNode((String)detail);
            faultDetails.appendChild(n);
            soapFault.appendChild(faultDetails);
        }
        
        // The envelope is returned without being appended to its owner document.
        return soapEnvelope;
    }
}
