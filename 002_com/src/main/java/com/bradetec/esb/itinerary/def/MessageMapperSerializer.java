/*
 * Converts a message mapper between XML and its object form. parse reads a messageMapping element,
 * from DOM or StAX, into a DefaultMessageMapper holding namespaces, name/value properties, and
 * input, output and named fault rule lists. marshall writes the mapper back as text to a Writer,
 * while marshallAsDOM appends a messageMapping element under a DOM parent. Both parseRules
 * overloads take an int type that selects the list: 0 for input, 1 for output, 2 for fault, where
 * fault rules are also filed under the list's name attribute.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.mapping.FaultMappingRule;
import com.bradetec.esb.process.mapping.InputMappingRule;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.mapping.OutputMappingRule;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.apache.commons.lang3.StringEscapeUtils;

public class MessageMapperSerializer {
    public static final String MSGMAPPER = "messageMapping";

    public static MessageMapper parse(Element msgMapElem) {
        DefaultMessageMapper msgMapper = new DefaultMessageMapper();
        //process namespaces
        Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitions(msgMapElem);
        // The namespace declarations found on the mapping element are kept on the mapper, and
        // marshall writes them back out.
        msgMapper.setNamespaceMap(nsMap);

        NodeList nodes = msgMapElem.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                Element elm = (Element) n;
                String elmName = elm.getLocalName();
                // Children with any other local name are ignored without error.
                if ("property".equals(elmName)) {
                    msgMapper.addProperty(elm.getAttribute("name"), elm.getAttribute("value"));
                } else if ("mapInput".equals(elmName)) {
                    parseRules(msgMapper, elm, 0);
                } else if ("mapOutput".equals(elmName)) {
                    parseRules(msgMapper, elm, 1);
                } else if ("mapFault".equals(elmName)) {
                    parseRules(msgMapper, elm, 2);
                }

            }
        }
        return msgMapper;
    }

    /**
     * Every element child is read as a rule, whatever its local name. With DOM, absent attributes
     * read as empty strings rather than null.
     */
    private static void parseRules(DefaultMessageMapper msgMapper, Element mapInputElem, int type) {
        NodeList nodes = mapInputElem.getChildNodes();
        // The name matters only for fault lists, where it keys the rules; for example, mapFault
        // name="f1" files each of its rules under "f1".
        String name = mapInputElem.getAttribute("name");
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                Element ruleElem = (Element) n;
                String target = ruleElem.getAttribute("target");
                String actionStr = ruleElem.getAttribute("action");
                MappingAction action = DefaultMessageMapper.stringToAction(actionStr);
                String source = ruleElem.getAttribute("source");
                String actionResource = ruleElem.getAttribute("use");
                // The single use value is wrapped in a one-element resource array, and marshalling
                // writes back only element 0.
                String[] actionResources = new String[]{actionResource};
                if (type == 0) {
                    InputMappingRule mapRule = msgMapper.createInputMappingRule(source, target, action, actionResources);
                    msgMapper.addInputMapping(mapRule);
                } else if (type == 1) {
                    OutputMappingRule mapRule = msgMapper.createOutputMappingRule(source, target, action, actionResources);
                    msgMapper.addOutputMapping(mapRule);
                } else if (type == 2) {
                    FaultMappingRule mapRule = msgMapper.createFaultMappingRule(source, target, action, actionResources);
                    msgMapper.addFaultMapping(name, mapRule);
                }
            }
        }
    }

    public static void marshall(MessageMapper msgMapper, Writer writer) throws IOException {
        // The xq namespace declaration is left out, so the xq prefix must be bound by an enclosing
        // element of the output.
        marshall(msgMapper, writer, false);

    }

    /**
     * Writes the start tag, then properties, then the input, output and fault lists in that order,
     * and closes the element with Common.marshallCloseElement.
     */
    public static void marshall(MessageMapper msgMapper, Writer writer, boolean includeNS) throws IOException {
        writer.write("<xq:" + MSGMAPPER);
        if (includeNS) {
            // Binding the xq prefix on this element lets the written fragment stand on its own.
            writer.write(" xmlns:xq='http://www.bradetec.com/sonicxq'");
        }
        Map<String, Namespace> nsMap = msgMapper.getNamespaceMap();
        XMLUtils.serializeNamespaceDefinitions(nsMap, writer);
        // The start tag is closed only after the namespace declarations, since those must sit
        // inside it.
        writer.write(">");
        Map props = msgMapper.getProperties();
        if (props != null && props.size() > 0) {
            Iterator<Map.Entry<Object, Object>> propsIter = props.entrySet().iterator();
            while (propsIter.hasNext()) {
                Map.Entry<Object, Object> propEntry = propsIter.next();
                // Each property becomes one self-closing xq:property element with name and value
                // attributes.
                writer.write("<xq:property " + "name=\"" + propEntry.getKey() + "\" " + "value=\"" + propEntry.getValue() + "\"" + "/>");
            }
        }
        marshallRules("xq:mapInput", null, msgMapper.getInputMappingRules(), writer);
        marshallRules("xq:mapOutput", null, msgMapper.getOutputMappingRules(), writer);

        // Each fault list is written as its own mapFault element with its key as the name
        // attribute, matching how parse files fault rules.
        Map<String, MappingRuleList> faultRuleMap = msgMapper.getFaultMappingRules();
        if (faultRuleMap != null) {
            Iterator<Map.Entry<String, MappingRuleList>> iter = faultRuleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, MappingRuleList> entry = iter.next();
                marshallRules("xq:mapFault", entry.getKey(), entry.getValue(), writer);
            }
        }
        Common.marshallCloseElement("xq:" + MSGMAPPER, writer);
    }

    /**
     * A null list writes nothing at all, while an empty non-null list still writes an open and
     * close pair. The name attribute is added only for a non-null key, as with fault lists.
     */
    private static void marshallRules(String topElem, String key, MappingRuleList mappingRules, Writer writer) throws IOException {
        if (mappingRules != null) {
            // A char plus a String concatenates, so "xq:mapInput" gives "<xq:mapInput".
            writer.write('<' + topElem);
            if (key != null) {
                Common.marshallAttribute("name", key, writer);
            }
            writer.write('>');

            Iterator<MappingRule> iter = mappingRules.getMappingRules();
            while (iter.hasNext()) {
                MappingRule rule = iter.next();
                marshallRule(rule, writer);
            }
            Common.marshallCloseElement(topElem, writer);
        }
    }

    /**
     * Attributes come out in the order source, action, use, target. Source, use and target are
     * XML-escaped, so a source of a<b is written as a&lt;b.
     */
    private static void marshallRule(MappingRule rule, Writer writer) throws IOException {
        writer.write("<xq:rule source=\"" + StringEscapeUtils.escapeXml(rule.getSource()) + "\"");
        // A null action is omitted rather than converted.
        if (rule.getMappingAction() != null) {
            writer.write(" action=\"" + DefaultMessageMapper.actionToString(
                    rule.getMappingAction()) + "\"");
        }

        // use is written only when the resource array exists, is non-empty and its first entry is
        // non-null; any further entries are dropped.
        if (rule.getMappingActionResource() != null && rule.getMappingActionResource().length > 0
                && rule.getMappingActionResource()[0] != null) {
            writer.write(" use=\"" + StringEscapeUtils.escapeXml(rule.getMappingActionResource()[0]) + "\"");
        }

        writer.write(" target=\"" + StringEscapeUtils.escapeXml(rule.getTarget()) + "\"" + "/>");
    }


    /**
     * Namespaces are read before the first next() call, so the caller must leave the reader on the
     * messageMapping start tag.
     */
    public static MessageMapper parse(XMLStreamReader xsr) throws XMLStreamException {
        DefaultMessageMapper msgMapper = new DefaultMessageMapper();
        //process namespaces
        Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitionsStax(xsr);
        msgMapper.setNamespaceMap(nsMap);

        tokenLoop:
        while (xsr.hasNext()) {
            int eventType = xsr.next();
            switch (eventType) {
                case XMLStreamReader.START_ELEMENT: {
                    String elmName = xsr.getLocalName();
                    if ("property".equals(elmName)) {
                        msgMapper.addProperty(xsr.getAttributeValue(null, "name"), xsr.getAttributeValue(null, "value"));

                        // Here continue and break both lead to the next event, so start tags with
                        // other names are ignored.
                        continue;
                    } else if ("mapInput".equals(elmName)) {
                        parseRules(msgMapper, xsr, 0, "mapInput", null);

                        continue;
                    } else if ("mapOutput".equals(elmName)) {
                        parseRules(msgMapper, xsr, 1, "mapOutput", null);

                        continue;
                    } else if ("mapFault".equals(elmName)) {
                        // The fault name is read now, while the reader is still on the mapFault
                        // start tag, because parseRules moves past it.
                        String name = xsr.getAttributeValue(null, "name");
                        parseRules(msgMapper, xsr, 2, "mapFault", name);
                        continue;
                    }
                    break;
                }
                case XMLStreamReader.END_ELEMENT: {
                    String elemName = xsr.getLocalName();
                    // Parsing ends at the messageMapping close tag; end tags of properties and
                    // other elements are skipped.
                    if (MSGMAPPER.equals(elemName)) {
                        break tokenLoop;

                    }
                    break;
                }
            }
        }
        return msgMapper;
    }

    /**
     * Consumes events up to the end tag named elemName, such as mapInput, turning each rule start
     * tag into a rule. StAX returns null for absent attributes.
     */
    private static void parseRules(DefaultMessageMapper msgMapper, XMLStreamReader xsr, int type, String elemName, String faultName)
            throws XMLStreamException {
        tokenLoop:
        while (xsr.hasNext()) {
            int eventType = xsr.next();
            switch (eventType) {
                case XMLStreamReader.START_ELEMENT: {
                    String elmName = xsr.getLocalName();
                    if ("rule".equals(elmName)) {
                        String target = xsr.getAttributeValue(null, "target");
                        String actionStr = xsr.getAttributeValue(null, "action");
                        MappingAction action = DefaultMessageMapper.stringToAction(actionStr);
                        String source = xsr.getAttributeValue(null, "source");
                        String actionResource = xsr.getAttributeValue(null, "use");
                        String[] actionResources = new String[]{actionResource};
                        if (type == 0) {
                            InputMappingRule mapRule = msgMapper.createInputMappingRule(source, target, action, actionResources);
                            msgMapper.addInputMapping(mapRule);

                        } else if (type == 1) {
                            OutputMappingRule mapRule = msgMapper.createOutputMappingRule(source, target, action, actionResources);
                            msgMapper.addOutputMapping(mapRule);

                        } else if (type == 2) {
                            FaultMappingRule mapRule = msgMapper.createFaultMappingRule(source, target, action, actionResources);
                            // faultName is passed as null for input and output lists and is used
                            // only here.
                            msgMapper.addFaultMapping(faultName, mapRule);

                        }
                    }
                    break;
                }
                case XMLStreamReader.END_ELEMENT: {
                    String elmName = xsr.getLocalName();
                    // Nested end tags, including each rule's own, do not match elemName and are
                    // passed over.
                    if (elmName.equals(elemName)) {
                        break tokenLoop;

                    }
                    break;

                }
            }
        }
    }

    /**
     * Serialize as a DOM element
     *
     * @param mapper
     * @param parentElem
     */
    public static Element marshallAsDOM(MessageMapper mapper, Element parentElem) {
        // The new element is created in the parent's document and attached before it is filled. On
        // this path, only the rule lists are written; properties and namespaces are not.
        Element mappingElement = DOMUtils.createXQElement(parentElem.getOwnerDocument(), MSGMAPPER);
        parentElem.appendChild(mappingElement);
        MappingRuleList mapRuleList = mapper.getInputMappingRules();
        if (mapRuleList != null) {
            addMapRuleList(mappingElement, null, mapRuleList, "mapInput");
        }
        mapRuleList = mapper.getOutputMappingRules();
        if (mapRuleList != null) {
            addMapRuleList(mappingElement, null, mapRuleList, "mapOutput");
        }
        Map<String, MappingRuleList> faultRuleMap = mapper.getFaultMappingRules();
        if (faultRuleMap != null) {
            Iterator<Map.Entry<String, MappingRuleList>> iter = faultRuleMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, MappingRuleList> entry = iter.next();
                // Each fault list keeps its map key as the name attribute, as in the text form.
                addMapRuleList(mappingElement, entry.getKey(), entry.getValue(), "mapFault");
            }
        }
        return mappingElement;
    }

    /**
     * Unlike marshallRule, all four attributes are set every time, and use is read directly from
     * element 0 of the resource array.
     */
    private static void addMapRuleList(Element msgMapperElem, String name, MappingRuleList mapRuleList, String ruleType) {
        Element ruleListElem = DOMUtils.createXQElement(msgMapperElem.getOwnerDocument(), ruleType);
        if (name != null) {
            ruleListElem.setAttribute("name", name);
        }
        msgMapperElem.appendChild(ruleListElem);
        Iterator<MappingRule> rules = mapRuleList.getMappingRules();
        while (rules.hasNext()) {
            MappingRule rule = (MappingRule) rules.next();
            Element ruleElem = DOMUtils.createXQElement(msgMapperElem.getOwnerDocument(), "rule");
            ruleElem.setAttribute("source", rule.getSource());
            ruleElem.setAttribute("target", rule.getTarget());
            ruleElem.setAttribute("action", DefaultMessageMapper.actionToString(
                    rule.getMappingAction()));
            ruleElem.setAttribute("use", rule.getMappingActionResource()[0]);
            ruleListElem.appendChild(ruleElem);
        }
    }
}
