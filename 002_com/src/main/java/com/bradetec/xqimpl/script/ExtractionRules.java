package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.Base64;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.value.Value;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The following keeps track of how to extract value for variables
 * from the incoming message.   
 * 
 * When an access to variable is made (i.e. getVariableValue call), it will return 
 * an extracted value which can be one of the following:
 * - Simple value, as specified in the <simpleValue> element
 * - Value retrieved from a URL, as specified in the <valueRef> element
 * - Value retrieved from a message part, as specified in 
 *   the <messagePartIndex> or <messageContentId> element.
 * - Value retrieved from a message header, as specified in
 *   the <messageHeaderProperty> element
 * 
 * If an XPath is specified, the XPath will be applied to the extracted
 * value and the resulting value of the one node is returned.
 * 
 * If an wrap as XML is specified, the extracted value will be combined
 * with the wrap-as-XML and then returned.
 */
public class ExtractionRules {
	
	/**
	 * Mapping of key (i.e. the variable name) to IExtractionRule.
	 */
	private HashMap m_variableMap = new HashMap();

	/**
	 * A list of keys (i.e. the variable names) in a sorted order.
	 */
	private List m_variableList = new ArrayList();
	
	/**
	 * A flag to indicate if every rule consumes, regardless of its own setting.
	 */
	private boolean m_consumeAll = false;
	
	/**
	 * The class that handles all XPath evaluation.
	 */
	private XFormUtil m_xformUtil;

	/**
	 * The default character encoding used to decode text documents
	 */
	private String m_encoding = null;

	/**
	 * Instance of the category log.
	 */
	private static XQLog log = XQLogImpl.getCategoryLog(64); 

	/**
	 * Constructs an ExtractRules instance using the DOM node defining the rules
	 * within the scripts element.
	 * 
	 * @param rulesElement the rules to extract variables as specified in the script
	 * @param nameSpaces the namespaces of the XML documents used to construct them
	 * @param encoding the default encoding used in this rules
	 * @throws ScriptEngineException
	 */
	public ExtractionRules(Element rulesElement, Namespaces nameSpaces, String encoding) throws ScriptEngineException {
		m_encoding = encoding;
		deserializeExtractionRules(rulesElement);
		m_xformUtil = new XFormUtil(nameSpaces);
	}
	
	/**
	 * Determine if extraction rules are specified.
	 * 
	 * @return true if extraction rules are specified
	 */
	public boolean hasExtractionRules() {
		// True once at least one extractionRule element produced a rule.
		return m_variableMap.size() > 0;
	}
	
	/**
	 * Every variable that has a rule must be declared in the script with direction IN. Otherwise
	 * the script is rejected before any extraction happens.
	 */
	void validateVariables(Map scriptVariables) throws ScriptEngineException {
		Iterator iter = m_variableMap.keySet().iterator();
		while (iter.hasNext()) {
			String variableName = (String) iter.next();
			
			Variable v = (Variable) scriptVariables.get(variableName);
			if ( v == null) {
				throw new ScriptEngineException ("variable-undefined", new Object [] { variableName }, 1);
			}
			else if ( v.getDirection() != VariableDirection.IN) {
				throw new ScriptEngineException ("extraction-rule-for-out-variable", 1);
			}
		}
	}
	
	/**
	 * Retrieves a value for a particular variable name.
	 * 
	 * @param name the name of the variable to retrieve value
	 * @param message the request message
	 * @return ExtractedValue the value of the variable
	 * @throws ScriptEngineException
	 * @throws XQMessageException
	 */
	public ExtractedValue getVariableValue(String name, XQMessage message) throws ScriptEngineException, XQMessageException {
		// A name with no rule gives null rather than an error, leaving the caller to decide.
		IExtractionRule rule = (IExtractionRule) m_variableMap.get(name);
		if (rule != null) {
			return rule.extract(message);
		}
		
		return null;
	}
	
	/**
	 * Deserializes the DOM that represents the extraction rules in the configuration
	 * document
	 * 
	 * @param rulesElement the element containing the DOM representation of the 
	 *        extraction rules
	 * @throws ScriptEngineException
	 */
	private void  deserializeExtractionRules(Element rulesElement) throws ScriptEngineException {
		//
		// consumeAll attribute.
		//
		String consumeAllAttr = rulesElement.getAttribute("consumeAll");
		// Only "true", in any case, turns on consumeAll. Any other text or an empty attribute
		// leaves it false.
		if (consumeAllAttr != null && Boolean.valueOf(consumeAllAttr).equals(Boolean.TRUE)) {
			m_consumeAll = true;
		}
		
		Element elm;
		NodeList tempNl = rulesElement.getChildNodes();
		for (int i=0; i<tempNl.getLength(); i++) {
		    Node n = tempNl.item(i);
		    // Only child elements named extractionRule are read. Text, comments and other elements
		    // are skipped.
		    if (!(n instanceof Element && n.getLocalName().equals("extractionRule"))) {
		        continue;
		    }
		    
			elm = (Element) n;
			
			RuleData data = deserializeNameValue(elm);
			if (data != null) {
				switch (data.type) {
				case 0:
					// A rule that reuses a variable name replaces the earlier entry in the map,
					// but both keys stay in the list.
					m_variableList.add(new VariableValueKey(data.name, -1));
					m_variableMap.put(data.name, 
									  new SimpleExtractionRule(data.value, data.xpath, data.wrap, data.consume));
					break;
				case 1:
					m_variableList.add(new VariableValueKey(data.name, -1));
					m_variableMap.put(data.name, 
									  new ValueRefExtractionRule(data.value, data.xpath, data.wrap, data.consume, m_encoding));
					break;
				case 2:
					// For a part-index rule the value must be a decimal integer. A non-numeric
					// value throws NumberFormatException, not ScriptEngineException.
					int index = Integer.parseInt(data.value);
					m_variableList.add(new VariableValueKey(data.name, index));
					m_variableMap.put(data.name, 
									  new MessagePartIndexExtractionRule(index, data.xpath, data.wrap, data.consume));
					break;
				case 3:
					m_variableList.add(new VariableValueKey(data.name, -1));
					m_variableMap.put(data.name, 
									  new MessageContentIDExtractionRule(data.value, data.xpath, data.wrap, data.consume));
					break;
					
				case 4:
					m_variableList.add(new VariableValueKey(data.name, -1));
					m_variableMap.put(data.name, 
									  new MessageHeaderPropExtractionRule(data.value, data.xpath, data.wrap, data.consume));
					break;
				default:
					break;
				}
			}
		}
		
		// Sorting puts rules by descending part index, so higher indexes come first and all
		// index-free rules (-1) come last. This order is what consumeParts walks.
		Collections.sort(m_variableList);
	}
	
	/**
	 * Retrieves the XForms (if they exists) as well as the type of value
	 * for the extraction rule.
	 * 
	 * The Xforms are in the xpath and wrap name/value pairs
	 * 
	 * @param ruleElm The element containing the name/value / type 
	 * @return RuleData the name value object
	 * @throws ScriptEngineException
	 */
	private RuleData deserializeNameValue(Element ruleElm) throws ScriptEngineException {
		RuleData result = new RuleData();
		
		short type = 0;
		
		String consumeAttr = ruleElm.getAttribute("consume");
		boolean consume = false;
		if (consumeAttr != null) {
			// Boolean.valueOf gives false for anything but "true", so a missing attribute means
			// the rule does not consume.
			consume = Boolean.valueOf(consumeAttr).booleanValue();
		}
		
		// The child elements are checked in a fixed order: simpleValue, valueRef,
		// messageContentId, messagePartIndex, then messageHeaderProperty. The first one found wins
		// and sets the type code that the switch in deserializeExtractionRules maps to a rule
		// class. If none is present, the rule is rejected.
		Element tempEl = DOMUtils.getImmediateChildElementByName(ruleElm, "simpleValue"); 
		type = 0;
		if (tempEl == null) {
			tempEl = DOMUtils.getImmediateChildElementByName(ruleElm, "valueRef"); 
			type = 1;
			if (tempEl == null) {
				tempEl = DOMUtils.getImmediateChildElementByName(ruleElm, "messageContentId");
				type = 3;
				if (tempEl == null) {
					tempEl = DOMUtils.getImmediateChildElementByName(ruleElm, "messagePartIndex"); 
					type = 2;			
					if (tempEl == null) {
						tempEl = DOMUtils.getImmediateChildElementByName(ruleElm, "messageHeaderProperty"); 
						type = 4;
					
						if (tempEl == null) {
							throw new ScriptEngineException("unknown-extraction-rule-type", 1);
						}
					}
				}
			}
		}
		
		// short circuit, no data.
		if (tempEl == null) {
			return null;
		}
		
		result.type = type;
		result.consume = consume;
		
		Text name = DOMUtils.getFirstTextChild(DOMUtils.getImmediateChildElementByName(tempEl, "variablename"));
		if (name == null) {
			throw new ScriptEngineException("extractionrule-variable-name-not-found", 1);
		}
	
		result.name = name.getData().trim();
		
		Element valueElement = DOMUtils.getImmediateChildElementByName(tempEl, "value");
		if (valueElement == null) {
			throw new ScriptEngineException("extractionrule-value-not-found", new Object [] { name.getData() }, 1);
		}
		
		Text value = DOMUtils.getFirstTextChild(valueElement);
		if (value == null) {
			// An empty value element yields an empty string rather than an error. Only a missing
			// value element is rejected.
			result.value = "";
		}
		else {
			result.value = value.getData().trim();
		}
		
		Element xpath = DOMUtils.getImmediateChildElementByName(tempEl, "xpath");
		if (xpath != null) {
			Text xpathExpression = DOMUtils.getFirstTextChild(xpath);
			if (xpathExpression != null) {
				String xpathString = xpathExpression.getData().trim();
				// An xpath or wrap that is blank after trimming is treated as not given, so that
				// transform is skipped.
				if (xpathString != null && xpathString.length() > 0) {
					result.xpath = xpathString;
				}
			}
		}
		
		Element wrap = DOMUtils.getImmediateChildElementByName(tempEl, "wrap");
		if (wrap != null) {
			Text wrapExpression = DOMUtils.getFirstTextChild(wrap);
			if (wrapExpression != null) {
				String wrapString = wrapExpression.getData().trim();
				if (wrapString != null && wrapString.length() > 0) {
					result.wrap = wrapString;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Consumes all parts, properties specified in the extraction rules.
	 * Parts specified with index is consumed in reverse, so that removing parts
	 * wouldn't result in part index changes.
	 * 
	 * After consuming all parts, headers (it's okay to consume headers after parts)
	 * 
	 * @param message the message in which to consume
	 * @throws ScriptEngineException
	 * @throws XQMessageException
	 */
	public void consumeParts(XQMessage message) 
	throws ScriptEngineException, XQMessageException {
		// A null message is ignored, and nothing is consumed.
		if (message != null) {

			TreeSet indexSensitiveER = new TreeSet(new ExtractionRuleComparator());
			LinkedList indexAgnosticER = new LinkedList();

			//
			// separate ER into categories, index sensitive and index agnostic
			//

			Iterator iter = m_variableList.iterator();

			while (iter.hasNext()) {
				VariableValueKey key = (VariableValueKey) iter.next();
				IExtractionRule er = (IExtractionRule) m_variableMap.get(key.m_key);


				// Only part-index rules report an index other than -1. Those are the only rules
				// whose removal shifts the positions of other parts.
				if (er.getIndex() != -1) {
					indexSensitiveER.add(er);
				}
				else {
					indexAgnosticER.add(er);
				}
			}

			//
			// in reverse index order, consume all the parts
			//
			{
				int lastIndex = -1;
				while (indexSensitiveER.size() > 0) {

					// Each pass takes the last rule by the comparator and removes it, so one part
					// is removed per pass. Removing higher indexes before lower ones keeps the
					// indexes still waiting valid. For example, removing part 3 before part 1
					// leaves part 1 where it was.
					IExtractionRule rule = (IExtractionRule) indexSensitiveER.last();

					/*
					 * Ignore the previous index, already consumed this part index.
					 */
					if (rule.getIndex() == lastIndex) {
						continue;
					}

					lastIndex = rule.getIndex();

					rule.consume(message);

					indexSensitiveER.remove(rule);
				}
			}

			//
			// all the index agnostic, consume.
			//

			iter = indexAgnosticER.iterator();
			// Rules by content ID, header or value run after all indexed parts are gone, because
			// their removal does not depend on position.
			while (iter.hasNext()) {
				IExtractionRule rule = (IExtractionRule) iter.next();
				rule.consume(message);
			}
		}
	}
	
	private class SimpleExtractionRule extends BaseExtractionRule {
	
		/**
		 * A simple string value in the script.
		 */
		private String m_value;
		
		SimpleExtractionRule(String value, String xpath, String wrapXML, boolean consume) {
			super(consume, xpath, wrapXML);
			m_value = value;
		}
		
		public ExtractedValue extract(XQMessage msg) throws ScriptEngineException {
			log.logDebug("Extracted simple value: " + m_value);

			String content = performXForms(m_value);

			return new ExtractedValue("text/plain", content);
		}
		
		public short getType() {
			return 0;
		}
	}
	
	/**
	 * Extraction rule for a message part specified by index (0-based).
	 */
	private class MessagePartIndexExtractionRule extends BaseExtractionRule {
		
		/**
		 * The index into the message, 0-based.
		 */
		private int m_index; 
	
		MessagePartIndexExtractionRule(int index, String xpath, String wrapXML, boolean consume) {
			super(consume, xpath, wrapXML);
			m_index = index;
		}
		
		/**
		 * Retrieves a part specified by an index in the message
		 */
		public ExtractedValue extract(XQMessage msg) throws ScriptEngineException, XQMessageException {			
			// With no message there is nothing to read, so null is returned instead of an
			// exception.
			if (msg == null) {
				return null;
			}
			
			log.logDebug("Extracted value from message part index: " + m_index);
			
			XQPart part = msg.getPart(m_index);
			// XPath needs text or XML, so a binary part combined with an xpath is rejected before
			// anything is read.
			if (part.getContentType().equals("application/octet-stream") && m_xpath != null) {
				throw new ScriptEngineException("An xpath cannot be performed on binary data", 1);
			}

			if (part.getContentType().equals("application/octet-stream") == false) {
				String content = null;

				if (m_xpath != null) {
					// The XPath runs on the part parsed as a node tree, not on its string form.
					// This needs the internal message type.
					NodeInfo nodeInfo = ((XQMessageInternal) msg).getPartAsNodeInfo(m_index, false);
					content = performXPath(nodeInfo);
				}
				else {
					content = part.getContent().toString();
				}	

				content = performWrapAsXML(content);
				return new ExtractedValue(part.getContentType(), content);
			}
			else {
				// Binary content is Base64-encoded before wrapping, so the bytes can sit inside
				// XML, and the result is reported as text/xml. Without a wrap, the raw bytes pass
				// through with their own content type.
				if (m_wrapXML != null) {
					
					byte[] bytes = (byte[]) part.getContent();
					String content = new String(Base64.encode(bytes));
					
					content = performWrapAsXML(content);
					
					return new ExtractedValue("text/xml", content);
				}
				else {
					return new ExtractedValue(part.getContentType(), part.getContent());
				}
			}
		}
		
		/**
		 * Consume the parts specified with the particular index
		 */
		public void consume(XQMessage msg) throws XQMessageException {
			if (consume()) {
				log.logDebug("Consumed message part at index: " + m_index);
				
				msg.removePart(m_index);
			}
		}
		
		public int getIndex() {
			return m_index;
		}
		
		public short getType() {
			return 2;
		}
	}
	
	/**
	 * An extraction rule for a message part specified by the content ID 
	 */
	class MessageContentIDExtractionRule extends BaseExtractionRule {
		
		/**
		 * The content ID of the part in the message
		 */
		private String m_contentID;
	
		MessageContentIDExtractionRule(String contentID, String xpath, String wrapXML, boolean consume) {
			super(consume, xpath, wrapXML);
			m_contentID = contentID;
		}
		
		/**
		 * Retrieves a part specified by a content ID in the message
		 */
		public ExtractedValue extract(XQMessage msg) throws ScriptEngineException, XQMessageException {
			if (msg == null) {
				return null;
			}
			
			log.logDebug("Extracted value from message part contentID: " + m_contentID);
			
			XQPart part = msg.getPart(m_contentID);
			// The same binary and XPath rules apply here as for parts selected by index.
			if (part.getContentType().equals("application/octet-stream") && m_xpath != null) {
				throw new ScriptEngineException("An xpath cannot be performed on binary data", 1);
			}

			if (part.getContentType().equals("application/octet-stream") == false) {
				String content = null;
				if (m_xpath != null) {
					NodeInfo nodeInfo = ((XQMessageInternal) msg).getPartAsNodeInfo(m_contentID, false);
					content = performXPath(nodeInfo);
				}
				else {
					content = part.getContent().toString();
				}
				
				content = performWrapAsXML(content);
				return new ExtractedValue(part.getContentType(), content);
			}
			else {
				if (m_wrapXML != null) {
					
					byte[] bytes = (byte[]) part.getContent();
					String content = new String(Base64.encode(bytes));
					
					content = performWrapAsXML(content);
					
					return new ExtractedValue("text/xml", content);
				}
				else {
					return new ExtractedValue(part.getContentType(), part.getContent());
				}
			}
		}

		/**
		 * This rule does not specify the index
		 */
		public int getIndex() {
			return -1;
		}
		
		/**
		 * Consume the parts specified with the particular content ID
		 */
		public void consume(XQMessage msg) throws XQMessageException {
			if (consume()) {
				log.logDebug("Consumed message part at contentID: " + m_contentID);

				// If removal by content ID fails, the failure is ignored, so the other rules still
				// consume.
				try {
					msg.removePart(m_contentID);
				}
				catch (XQMessageException e) {
					// a failed removal is ignored
				}
			}
		}
		
		public short getType() {
			return 3;
		}
	}
	
	/**
	 * An extraction rule for a message header property
	 */
	class MessageHeaderPropExtractionRule extends BaseExtractionRule {
		
		/**
		 * The name of the message header to extract
		 */
		private String m_prop;
	
		MessageHeaderPropExtractionRule(String property, String xpath, String wrapXML, boolean consume) {
			super(consume, xpath, wrapXML);
			m_prop = property;
		}
		
		/**
		 * Retrieves the value of the header property in the message
		 */
		public ExtractedValue extract(XQMessage msg) throws ScriptEngineException, XQMessageException {
			if (msg == null) {
				return null;
			}
			
			String prop = null;
			log.logDebug("Extracted value from message header property: " + m_prop);
			
			Object tmp = msg.getHeaderValue(m_prop);
			if (tmp != null) {
				prop = tmp.toString();
			}
			
			// A missing header is an error at extraction time. Consuming a missing header does
			// nothing, because containsHeader is checked first.
			if (prop == null) {
				throw new ScriptEngineException("header-not-found", new Object [] {m_prop}, 1);	
			}
			
			String content = performXForms(prop);
			
			return new ExtractedValue("text/plain", content);
		}

		/**
		 * Removes the header property from the message, if present
		 */
		public void consume(XQMessage msg) throws XQMessageException {
			if (consume()) {
				if (msg.containsHeader(m_prop)) {
					log.logDebug("Consumed message property: " + m_prop);
					
					msg.removeHeader(m_prop);
				}
			}
		}
		
		public int getIndex() {
			return -1;
		}
		
		public short getType() {
			return 4;
		}
	}
	
	/**
	 * An extraction rule for a URL value
	 */
	class ValueRefExtractionRule extends BaseExtractionRule {
		
		/**
		 * The URL of the value to extract
		 */
		private String m_valueURL;
	
		/**
		 * The encoding used to decode the URL content
		 */
		private String  m_encoding;
		
		ValueRefExtractionRule(String valueURL, String xpath, String wrapXML, boolean consume, String encoding) {
			super(consume, xpath, wrapXML);
			m_valueURL = valueURL;
			m_encoding = encoding;
		}
		
		/**
		 * Retrieves a value of a URL
		 */
		public ExtractedValue extract(XQMessage msg) throws ScriptEngineException, XQMessageException {			
			try {
				log.logDebug("Extracted value from URL: " + m_valueURL);
				
				InputStream stream = URLUtil.getInputStream(new URL(m_valueURL));
				if (stream == null) {
					throw new ScriptEngineException("extractionrule-valueref-not-found", new Object [] { m_valueURL }, 1);
				}
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    	
				int length = -1;
				byte [] buffer = new byte[1024];
				
				// The stream is read until it returns -1. Zero-length reads are skipped and do not
				// end the loop.
				do {
					length = stream.read(buffer);
					
					if (length > 0) {
						baos.write(buffer, 0, length);
					}
				}
				while (length != -1);
				
				stream.close();
				
				byte [] data = baos.toByteArray();
				
				/* 
				 * Perform any xforms expression if xpath or wrap as XML are specified.
				 */
				if (hasXForms()) {
					// Text is decoded only when a transform needs it, using the rule's encoding.
					// Otherwise the raw bytes are returned as application/octet-stream.
					String content = Util.createStringFromByteArray(data, m_encoding);
					content = performXForms(content);

					return new ExtractedValue("text/plain", content);
				}
				else {
					return new ExtractedValue("application/octet-stream", data);
				}
			}
			catch (MalformedURLException me) {
				// A URL that cannot be parsed is reported separately, naming the URL.
				ScriptEngineException se = new ScriptEngineException("bad-url-for-document", new Object [] { m_valueURL }, 2);
				se.setLinkedException(me);
				
				throw se;				
			}
			catch (Exception e) {
				// Every other failure is rewrapped with its message and a linked cause. This
				// includes the not-found ScriptEngineException thrown above.
				ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
				se.setLinkedException(e);
				throw se;
			}
		}
		
		public int getIndex() {
			return -1;
		}
		
		public short getType() {
			return 1;
		}
	}
	
	private final class RuleData {
		String name;
		String value;
		boolean consume;
		short type;
		String xpath;
		String wrap;
	}

	/**
	 * A base class each extraction rule extends
	 */
	private abstract class BaseExtractionRule implements IExtractionRule {
		
		/**
		 * Determine if this rule should consume.
		 */
		private boolean m_consume = false;
		
		/**
		 * The XPath expression if specified in script
		 */
		protected String m_xpath = null;

		/**
		 * The wrap-as-XML value is specified
		 */
		protected String m_wrapXML = null;
		
		BaseExtractionRule(boolean consume, String xpath, String wrapXML) {
			m_consume = consume;
			m_xpath = xpath;
			m_wrapXML = wrapXML;
		}
		
		/**
		 * consumeAll on the rules element overrides a rule's own consume setting. It can only turn
		 * consumption on, never off.
		 */
		boolean consume() {
			if (m_consumeAll) {
				return true;
			}
			else {
				return m_consume;
			}
		}
		
		public int getIndex() {
			return -1;
		}
		
		/**
		 * By default a rule consumes nothing. Simple and URL rules keep this, because they take
		 * nothing from the message.
		 */
		public void consume(XQMessage msg) throws XQMessageException {	
		}
		
		/*
		 * First perform the XPath and then wrap as xml
		 */
		protected String performXForms(String value) throws ScriptEngineException {
			// The XPath runs first and the wrap second, so the wrap holds the XPath result rather
			// than the whole value.
			String result = value;
			
			// Perform any XPath expression.
			result = performXPath(result);
			
			// Wrap any node in XML tags 
			result = performWrapAsXML(result);

			return result;
		}
		
		/*
		 * Perform the XPath expression if one is provided.
		 */
		protected String performXPath(String value) throws ScriptEngineException {
			String result = value;
			if(m_xpath != null) {
				Value xpathResult = m_xformUtil.performXPath(result, m_xpath);
				result = m_xformUtil.createStringFromXPathValue(xpathResult);
			}

			return result;
		}
		
		/*
		 * Wrap the extract value as the wrap XML.
		 */
		protected String performWrapAsXML(String value) throws ScriptEngineException {
			String result = value;
			if (m_wrapXML != null) {
				result = m_xformUtil.wrapAsXML(m_wrapXML, result);
			}
		
			return result;
		}
		
		/*
		 * If the xpath field was provided, this will execute the xpath expression upon the 
		 * node info value passed in.
		 */
		protected String performXPath(NodeInfo value) throws ScriptEngineException {
			// Unlike the string version, this overload does not check m_xpath, so callers call it
			// only when an xpath is set.
			String result = null;
			Value xpathResult = m_xformUtil.performXPath(value, m_xpath);
			result = m_xformUtil.createStringFromXPathValue(xpathResult);
			
			return result;
		}
		
		/*
		 * Determine if an XForm was specificed
		 */
		protected boolean hasXForms() {
			return (m_xpath != null || m_wrapXML != null);
		}
	}
	
	class VariableValueKey implements Comparable {
		private String m_key;
		private int m_index;
		
		VariableValueKey(String key, int index) {
			m_key = key;
			m_index = index;
		}
		
		/**
		 * The order is descending by index: a larger m_index sorts first. Keys with equal indexes
		 * compare as 0, and the name is not used.
		 */
		public int compareTo(Object obj) {
			VariableValueKey key = (VariableValueKey) obj;
			if (m_index > key.m_index) {
				return -1;
			}
			else if (m_index < key.m_index) {
				return 1;
			}
			else {
				return 0;
			}
		}
	
		public boolean equals(Object obj) {
			return m_key.equals(obj);
		}
		
		public int hashCode() {
			return m_key.hashCode();
		}
	}
}
