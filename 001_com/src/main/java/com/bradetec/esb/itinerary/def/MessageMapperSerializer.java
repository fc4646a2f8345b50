/*
 * Converts a message mapper to and from its messageMapping XML form, reading either a DOM element
 * or a StAX stream and writing either text to a Writer or a DOM subtree. Both parsers build a
 * DefaultMessageMapper by storing namespace definitions, adding property name/value pairs, and
 * sending each rule of a mapInput, mapOutput or mapFault group through populateMapping with type
 * code 0, 1 or 2. The text writer emits properties, then input rules, then output rules, then one
 * mapFault group per fault name, each rule as a source/action/use/target element. Only the first
 * action resource of a rule is written and read back.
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

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageMapperSerializer
{
    /**
     * Local name of the root element; both writers emit it with the xq prefix, and its end tag
     * stops the StAX parser.
     */
    public static final String MSGMAPPER = "messageMapping";

    /**
     * Walks only the direct children of the mapping element; text, comments and unknown element
     * names are skipped, and child order decides the order in which rules are added.
     */
    public static MessageMapper parse(Element msgMapElem)
    {
       DefaultMessageMapper msgMapper = new DefaultMessageMapper();
       
       // Namespace definitions taken from the mapping element are kept on the mapper so that
       // marshall can write them back as declarations on the root tag.
       Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitions(msgMapElem);
       msgMapper.setNamespaceMap(nsMap);

       NodeList nodes = msgMapElem.getChildNodes();
       
       for (int i=0;i<nodes.getLength(); i++)
       {
          Node n = nodes.item(i);
          if (n instanceof Element)
          {
             Element elm = (Element) n;

             // Matching uses the local name, so whatever prefix the element carries is ignored.
             String elmName = elm.getLocalName();

             if ("property".equals(elmName))
             {
                msgMapper.addProperty(elm.getAttribute("name"), elm.getAttribute("value"));
             } else
             if ("mapInput".equals(elmName))
             {
                // Type code 0 routes to input rules, 1 to output rules and 2 to fault rules in
                // populateMapping.
                parseRules(msgMapper, elm, 0);
             } else
             if ("mapOutput".equals(elmName))
             {
                parseRules(msgMapper, elm, 1);
             } else
             if ("mapFault".equals(elmName))
             {
                parseRules(msgMapper, elm, 2);
             }            
          }
       }
       return msgMapper;
    }
    
    /**
     * Treats every child element as a rule, whatever its name, unlike the StAX version, which
     * accepts only rule elements. The group's name attribute is passed on as the fault name; it is
     * read for mapInput and mapOutput too, but populateMapping uses it only for fault rules.
     */
    private static void parseRules(DefaultMessageMapper msgMapper, Element mapInputElem, int type)
    {
       NodeList nodes = mapInputElem.getChildNodes();
       
       String name = mapInputElem.getAttribute("name");

       for (int i=0;i<nodes.getLength(); i++)
       {
          Node n = nodes.item(i);
          if (n instanceof Element)
          {
             Element ruleElem = (Element) n;
             
             // DOM getAttribute returns an empty string for an absent attribute, so a rule without
             // use gets an empty resource here, while the StAX parser yields null for the same
             // input.
             String target       = ruleElem.getAttribute("target");
             String actionStr    = ruleElem.getAttribute("action");
             MappingAction action     = DefaultMessageMapper.stringToAction (actionStr);
             
             String source       = ruleElem.getAttribute("source");
             String actionResource = ruleElem.getAttribute("use");

             populateMapping(actionResource, type, name, msgMapper, source, target, action);
          } 
       } 
    }

    /**
     * Writes no xmlns:xq declaration, for output embedded in a document that already binds the xq
     * prefix.
     */
    public static void marshall(MessageMapper msgMapper, Writer writer)
                   throws IOException
    {
       marshall(msgMapper, writer, false);
    }
    
    /**
     * Output order is namespace declarations on the root tag, properties, the input group, the
     * output group, then fault groups in the fault map's iteration order.
     */
    public static void marshall(MessageMapper msgMapper, Writer writer, boolean includeNS)
                   throws IOException
    {
       writer.write("<xq:" + MSGMAPPER);
       // With includeNS true the xq prefix is declared on the root itself, so the text can stand
       // alone as namespace-well-formed XML.
       if (includeNS) writer.write(" xmlns:xq='http://www.bradetec.com/sonicxq'");
       
       Map<String, Namespace> nsMap = msgMapper.getNamespaceMap();
       XMLUtils.serializeNamespaceDefinitions(nsMap, writer);
       
       writer.write(">");
       
       //serialize properties
       Map props = msgMapper.getProperties();
       // Nothing is written for a null or empty property map.
       if (props != null && props.size() > 0)
       {
          Iterator<Map.Entry<Object, Object>> propsIter = props.entrySet().iterator();
          while (propsIter.hasNext())
          {
             Map.Entry<Object, Object> propEntry = propsIter.next();
             writer.write("<xq:property name=\"" + propEntry.getKey() + "\" value=\"" + propEntry.getValue()+ "\"/>");
          }
       }
       
       //input rules
       marshallRules("xq:mapInput", null, msgMapper.getInputMappingRules(), writer);
       
       //output rules
       marshallRules("xq:mapOutput", null, msgMapper.getOutputMappingRules(), writer);
       
       // Each fault name maps to its own rule list and becomes a separate mapFault element
       // carrying that name, which the parsers hand back as the fault name.
       Map<String, MappingRuleList> faultRuleMap = msgMapper.getFaultMappingRules();
       if (faultRuleMap != null)
       {
          Iterator<Map.Entry<String, MappingRuleList>> iter = faultRuleMap.entrySet().iterator(); 
          while (iter.hasNext())
          {
             Map.Entry<String, MappingRuleList> entry = iter.next();
             marshallRules("xq:mapFault", entry.getKey(), entry.getValue(), writer);
          }
       }
       
       Common.marshallCloseElement("xq:"+MSGMAPPER, writer);
    }

    /**
     * A null list writes nothing at all, while an empty list still writes an empty group element.
     * key becomes the name attribute and is passed only for fault groups.
     */
    private static void marshallRules(String topElem, String key, MappingRuleList mappingRules, Writer writer) throws IOException
    {
       if (mappingRules != null)
       {
          writer.write('<' + topElem);
          if (key != null) Common.marshallAttribute("name", key, writer);
          writer.write('>');
          Iterator<MappingRule> iter = mappingRules.getMappingRules();
          while (iter.hasNext())
          {
             MappingRule rule = iter.next();
             marshallRule(rule, writer);
          }
          Common.marshallCloseElement(topElem, writer);
       }
    }
    private static void marshallRule(MappingRule rule, Writer writer)  
                 throws IOException
    {
       // The source, use and target are XML-escaped.
       writer.write("<xq:rule source=\"" + StringEscapeUtils.escapeXml(rule.getSource()) +"\"");
       // Omitted when the rule has no action; on reading, stringToAction then receives null (StAX)
       // or an empty string (DOM).
       if (rule.getMappingAction() != null)
       {
          writer.write(" action=\"" + DefaultMessageMapper.actionToString(rule.getMappingAction()) +"\"");
       }
       // Only the first resource is written, and only when the array exists, is non-empty and its
       // first slot is non-null; any further resources are dropped.
       if (rule.getMappingActionResource() != null && rule.getMappingActionResource().length > 0
           && rule.getMappingActionResource()[0] != null)
       {
          writer.write(" use=\"" + StringEscapeUtils.escapeXml(rule.getMappingActionResource()[0]) +"\"");
       }
       writer.write(" target=\"" + StringEscapeUtils.escapeXml(rule.getTarget()) + "\"/>");
    }

    /**
     * Expects the reader on the messageMapping start element. It consumes events up to that
     * element's end tag and leaves the reader there, or returns whatever was collected if the
     * stream ends first.
     */
    public static MessageMapper parse(XMLStreamReader xsr) throws XMLStreamException
    {
       DefaultMessageMapper msgMapper = new DefaultMessageMapper();
       
       Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitionsStax(xsr);
       msgMapper.setNamespaceMap(nsMap);

       while (xsr.hasNext())
       {
          int eventType = xsr.next();
          if(eventType == XMLStreamConstants.START_ELEMENT)
          { 
             String elmName = xsr.getLocalName();

             if ("property".equals(elmName))
             {
                msgMapper.addProperty(xsr.getAttributeValue(null, "name"), xsr.getAttributeValue(null, "value"));
             } else
             if ("mapInput".equals(elmName))
             {
                parseRules(msgMapper, xsr, 0, "mapInput", null);
             } else
             if ("mapOutput".equals(elmName))
             {
                parseRules(msgMapper, xsr, 1, "mapOutput", null);
             } else
             if ("mapFault".equals(elmName))
             {
                // Only mapFault groups carry a name; input and output groups pass null as the
                // fault name.
                String name = xsr.getAttributeValue(null, "name");
                
                // parseRules consumes events through the group's end tag, so this loop resumes
                // after the group.
                parseRules(msgMapper, xsr, 2, "mapFault", name);
             }            
          }else if (eventType == XMLStreamConstants.END_ELEMENT)
          {
             String elemName = xsr.getLocalName();
             if (MSGMAPPER.equals(elemName))
             {
                break;
             }
          }
       }
       return msgMapper;
    }
    
    /**
     * Collects rule elements until the end tag whose local name equals elemName; other start
     * elements inside the group are skipped. A missing attribute comes back as null from
     * getAttributeValue.
     */
    private static void parseRules(DefaultMessageMapper msgMapper, XMLStreamReader xsr, int type, String elemName, String faultName) throws XMLStreamException
    {
       while (xsr.hasNext())
       {
          int eventType = xsr.next();
          if (eventType == XMLStreamConstants.START_ELEMENT)
          {
             String elmName = xsr.getLocalName();
             if ("rule".equals(elmName))
             {
                String target          = xsr.getAttributeValue(null, "target");
                String actionStr       = xsr.getAttributeValue(null, "action");
                MappingAction action        = DefaultMessageMapper.stringToAction (actionStr);
                String source          = xsr.getAttributeValue(null, "source");
                String actionResource  = xsr.getAttributeValue(null, "use");
                // Unescapes the use attribute a second time, since StAX already resolves entities;
                // a literal "&amp;amp;" in the file becomes "&".
                actionResource =  StringEscapeUtils.unescapeXml(actionResource);
                populateMapping(actionResource, type, faultName, msgMapper, source, target, action);
             }
          } else if(eventType == XMLStreamConstants.END_ELEMENT)
          {
             String elmName = xsr.getLocalName();
             // Only the group's own end tag stops the loop; the end tags of rule elements pass
             // through without matching.
             if (elmName.equals(elemName))
             {
                 return;
             }
          } 
       }
       
    }
    
    /**
     * Wraps the single resource in a one-element array, the form that marshallRule and
     * addMapRuleList read back through index 0. An unknown type code adds nothing, and faultName
     * is used only for type 2.
     */
    private static void populateMapping(String actionResource, int type, String faultName, DefaultMessageMapper msgMapper, String source, String target, MappingAction action)
    {
       String[] actionResources = new String[1];
       actionResources[0] = actionResource;
       if (type == 0)
       {
          InputMappingRule mapRule = msgMapper.createInputMappingRule(source, target, action, actionResources);
          msgMapper.addInputMapping(mapRule);
       } else
       if (type == 1)
       {
          OutputMappingRule mapRule = msgMapper.createOutputMappingRule(source, target, action, actionResources);
          msgMapper.addOutputMapping(mapRule);          
       } else
       if (type == 2)
       {
         FaultMappingRule mapRule = msgMapper.createFaultMappingRule(source, target, action, actionResources);
          msgMapper.addFaultMapping(faultName, mapRule);          
       }
    }

    /**
     * Appends a messageMapping element under parentElem and fills it with the same rule groups as
     * marshall; properties and namespace definitions are not copied to it. The returned element is
     * already attached.
     */
    public static Element marshallAsDOM(MessageMapper mapper, Element parentElem)
    {
       Element mappingElement = DOMUtils.createXQElement(parentElem.getOwnerDocument(),  MessageMapperSerializer.MSGMAPPER);
       parentElem.appendChild(mappingElement);
       
       MappingRuleList mapRuleList = mapper.getInputMappingRules();
       if (mapRuleList != null)
       {
          addMapRuleList(mappingElement, null, mapRuleList, "mapInput");            
       }
       
       mapRuleList = mapper.getOutputMappingRules();
       if (mapRuleList != null)
       {
          addMapRuleList(mappingElement, null, mapRuleList, "mapOutput");            
       }
       
       Map<String, MappingRuleList> faultRuleMap = mapper.getFaultMappingRules();
       if (faultRuleMap != null)
       {
          Iterator<Map.Entry<String, MappingRuleList>> iter = faultRuleMap.entrySet().iterator(); 
          while (iter.hasNext())
          {
             Map.Entry<String, MappingRuleList> entry = iter.next();
             addMapRuleList(mappingElement, entry.getKey(), entry.getValue(), "mapFault");
          }
       }
       return mappingElement;
    }

    private static void addMapRuleList(Element msgMapperElem, String name,
                                       MappingRuleList mapRuleList, String ruleType)
    {
       // Elements are created in the parent's owner document because DOM appendChild rejects nodes
       // from another document.
       Element ruleListElem = DOMUtils.createXQElement(msgMapperElem.getOwnerDocument(), ruleType);
       
       if(name != null) ruleListElem.setAttribute("name", name);
       
       msgMapperElem.appendChild(ruleListElem);

       Iterator<MappingRule> rules = mapRuleList.getMappingRules();
       while (rules.hasNext())
       {
          MappingRule rule = rules.next();

          Element ruleElem = DOMUtils.createXQElement(msgMapperElem.getOwnerDocument(), "rule");
          
          ruleElem.setAttribute("source", rule.getSource());
          ruleElem.setAttribute("target", rule.getTarget());
          ruleElem.setAttribute("action", DefaultMessageMapper.actionToString(rule.getMappingAction()));
          // Only the first action resource is stored as the use attribute, matching what the
          // parsers read back.
          ruleElem.setAttribute("use",    rule.getMappingActionResource()[0]);
          
          ruleListElem.appendChild(ruleElem);
       }
    }
}
