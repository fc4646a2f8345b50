/*
 * Reads the caching element of a step, from either a DOM element or a StAX reader, into a
 * CachingDefinition set on the step, and writes that definition back as xq:caching markup. Both
 * parse paths copy the element's namespace declarations and turn each cache child's name, key,
 * context and keyId attributes into a CacheReferences. Both reject any other child element and
 * throw ProcessModelException when no cache child is found.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.process.caching.CacheReferences;
import com.bradetec.esb.process.caching.CachingDefinition;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.NodeList;

/*
 * Defines the caching element in the esbprocess xsd.  The caching element defines
 * one or more cache references to be used for caching the message at the given step.
 */
public class Caching {
	
	/**
	 * Element and attribute names shared by both parsers and serialize; the parsers compare them
	 * against local names, so a namespace prefix does not matter.
	 */
	public static final String CACHING = "caching";
	public static final String CACHE = "cache";
	public static final String NAME = "name";
	public static final String KEY = "key";
	public static final String CONTEXT = "context";
    public static final String KEY_ID = "keyId";
	
	/**
	 * Only direct children are visited, and text, comment and other non-element nodes are skipped,
	 * so whitespace between cache elements is harmless. For an absent attribute DOM getAttribute
	 * returns an empty string, whereas the StAX parse gets null.
	 */
	public static void parse(org.w3c.dom.Element cachingElem, EsbStepNode esbStepNode) {
        CachingDefinition definition = new CachingDefinition();
        Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitions(cachingElem);
        // The declarations are kept on the definition so serialize can write them back on
        // xq:caching.
        if (null != nsMap) {
            definition.getNamespaceMap().putAll(nsMap);
        }
        NodeList childNodes = cachingElem.getChildNodes();
        
        for (int i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i) instanceof org.w3c.dom.Element) {
            	org.w3c.dom.Element stepChildElem = (org.w3c.dom.Element)childNodes.item(i);
                String stepChildElemName = stepChildElem.getLocalName();
                
                // there should only be cache elements as the children of caching
                if (!CACHE.equals(stepChildElemName)) {
                	throw new ProcessModelException("Invalid process model. Caching element contains unknown child "+
                			stepChildElemName);
                }
                
                String cacheName = stepChildElem.getAttribute(NAME);
                String keyExpression = stepChildElem.getAttribute(KEY);
                String keyContext = stepChildElem.getAttribute(CONTEXT);
                String keyId = stepChildElem.getAttribute(KEY_ID);

                definition.addCacheReferences(new CacheReferences(cacheName, keyExpression, keyContext, keyId));
            }
        }
        // This check runs after the loop, so a caching element holding only whitespace or comments
        // yields no references and is rejected.
        if (definition.isEmpty()) {
        	throw new ProcessModelException("Invalid process model. Caching element requires at least one " +
        			"cache child element.");
        }
        esbStepNode.setCachingDefinition(definition);
	}
	
	/**
	 * Consumes events until the caching end tag and leaves the reader on that tag, so the caller's
	 * parse continues after the caching element.
	 */
	public static void parse(XMLStreamReader xsr, EsbStepNode esbStepNode) throws XMLStreamException {
        CachingDefinition definition = new CachingDefinition();
        Map<String, Namespace> nsMap = XMLUtils.getNamespaceDefinitionsStax(xsr);
        if (null != nsMap) {
            definition.getNamespaceMap().putAll(nsMap);
        }
        
        while (xsr.hasNext()) {
        	int eventType = xsr.next();
        
        	// Every start tag met before the caching end tag must be cache, so an element nested
        	// inside a cache is rejected too.
        	if (eventType == XMLStreamConstants.START_ELEMENT) { 
                String stepChildElemName = xsr.getLocalName();
                
                if (CACHE.equals(stepChildElemName)) {
	                String cacheName = xsr.getAttributeValue(null, NAME);
	                String keyExpression = xsr.getAttributeValue(null, KEY);
	                String keyContext = xsr.getAttributeValue(null, CONTEXT);
	                String keyId = xsr.getAttributeValue(null, KEY_ID);

	                definition.addCacheReferences(new CacheReferences(cacheName, keyExpression, keyContext, keyId));
	            }
                else {
	            	throw new ProcessModelException("Invalid process model. Caching element contains unknown child "+
	            			stepChildElemName);
	            }
	        } else if (eventType == XMLStreamConstants.END_ELEMENT) {
	            // A cache end tag does not match here, so the loop goes on to the next sibling.
	            String stepChildElemName = xsr.getLocalName();
	            if(CACHING.equals(stepChildElemName)) {
	            	// when we encounter the end of the caching element just break free from here
	            	break;
	            }
	        }
        }
        
        if (definition.isEmpty()) {
        	throw new ProcessModelException("Invalid process model. Caching element requires at least one " +
        			"cache child element.");
        }
        esbStepNode.setCachingDefinition(definition);
	}
	
	/**
	 * Nothing is written when the step has no caching definition. Otherwise each reference becomes
	 * a self-closing xq:cache carrying its four attributes, in the form both parse methods read
	 * back.
	 */
	public static void serialize(EsbStepNode esbStepNode, Writer writer) throws IOException {
        CachingDefinition definition = esbStepNode.getCachingDefinition();
        if (null != definition) {
        	writer.write("<xq:caching");
        	XMLUtils.serializeNamespaceDefinitions(definition.getNamespaceMap(), writer);
        	writer.write(">");
        	
        	for (CacheReferences reference : definition.getCaches().values()) {
                writer.write("<xq:cache");
                Common.marshallAttribute(NAME, reference.getCacheName(), writer);
                Common.marshallAttribute(KEY, reference.getKeyExpression(), writer);
                Common.marshallAttribute(CONTEXT, reference.getKeyContext(), writer);
                Common.marshallAttribute(KEY_ID, reference.getKeyId(), writer);
                writer.write("/>");
        	}
        	
        	Common.marshallCloseElement("xq:caching", writer);
        }
	}

}
