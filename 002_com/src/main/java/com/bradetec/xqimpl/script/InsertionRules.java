/*
 * Turns an XML block of insertion rules into rule objects, then uses them to write script output
 * variables into an XQMessage. The constructor walks each insertionRule child and reads its
 * variable name. createRule then picks one of five commands and builds the matching inner rule
 * class, kept in document order in m_insertList. At run time insertVariables looks up each rule's
 * value and calls its insert, which adds or replaces whole parts, sets a header property, or edits
 * XML held in a part or header through InsertionHelper. XML edits share one read-modify-write
 * path: getXMLFromSource fetches the text, the helper transforms it, and replaceXML stores the
 * result back.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class InsertionRules
{
    /**
     * Command codes set in createRule and read only by its switch, so only their distinctness
     * matters.
     */
    private static final short INSERT_MESSAGE_PART = 0;
    private static final short REPLACE_MESSAGE_PART = 1;
    private static final short INSERT_LAST_CHILD = 2;
    private static final short ASSIGN_VALUE = 3;
    private static final short INSERT_ELEMENT = 4;

    /**
     * Rules in the order their insertionRule elements appear; insertVariables applies them in that
     * order, so each rule sees the message as left by the rules before it.
     */
    private List m_insertList = new ArrayList();
    /**
     * Namespace bindings handed to every XML-editing rule; the rules check it for null and pass a
     * null namespace list to InsertionHelper in that case.
     */
    private Namespaces m_namespaces = null;
    /**
     * Owning script; the factory methods read its variable map to check that a rule's variable is
     * declared and, for the XML insert commands, whether it is a document variable.
     */
    private ScriptObject m_script = null;
    private static XQLog log = XQLogImpl.getCategoryLog(64);
    	
    /**
     * Parsing happens eagerly, so a malformed rule block surfaces as an exception when this object
     * is built rather than when variables are inserted.
     */
    public InsertionRules(ScriptObject script, Namespaces nspaces, Element rulesElement) throws ScriptEngineException
    {
    	m_script = script;
    	m_namespaces = nspaces;
    	deserializeInsertionRules(rulesElement);
    }    
        
    /**
     * Only direct child elements whose local name is insertionRule are read; text nodes, comments
     * and other elements are skipped. Each rule needs a variablename child holding a text node,
     * whose trimmed text later keys the variable map. A missing element or text aborts the whole
     * parse.
     */
    private void deserializeInsertionRules(Element rulesElement) throws ScriptEngineException
    {
    	NodeList tempNl = rulesElement.getChildNodes();
    	for (int i = 0; i < tempNl.getLength(); i++)
    	{
    		Node n = tempNl.item(i);
    		
    		if (n instanceof Element && n.getLocalName().equals("insertionRule"))
    		{
    			Element insertionRuleElement = (Element)n;
    			Element variableNameElement = DOMUtils.getImmediateChildElementByName(insertionRuleElement, "variablename");
    			if (variableNameElement == null)
    				throw new ScriptEngineException("insertionrule-variable-name-element-not-found", 1);
    			
    			Text variableNameText = DOMUtils.getFirstTextChild(variableNameElement);
    			if (variableNameText == null)
    				throw new ScriptEngineException("insertionrule-variable-name-text-not-found", 1);
    			
    			String variableName = variableNameText.getData().trim();
    			IInsertionRule rule = createRule(insertionRuleElement, variableName);
    			if (rule == null)
    				continue;
    			
    			m_insertList.add(rule);
    		}
    	}

    }
    
    /**
     * Applies every rule to msg in list order. A rule's value is looked up by its variable name,
     * and a missing entry throws output-variable-not-found. Rules earlier in the list have already
     * changed msg by then, so a failure can leave the message partly updated.
     */
    public void insertVariables (Map variableMap, XQMessage msg)
    	throws ScriptEngineException, XQMessageException
    {
    	Iterator iter = m_insertList.iterator();
    	
    	while (iter.hasNext())
    	{
    		IInsertionRule rule = (IInsertionRule)iter.next();
    		IVariableValue value = (IVariableValue) variableMap.get(rule.getVariableName());
    		if (value == null)
    		{
    			throw new ScriptEngineException("output-variable-not-found", new Object[] {rule.getVariableName()}, 1);
    		}
    		
    		rule.insert(msg, value);
    	}
    }
      
    /**
     * True when at least one insertionRule element was parsed.
     */
    public boolean hasInsertionRules() 
    {
    	return (m_insertList.size() > 0);
    }
     
    /**
     * Checks each parsed rule against the script's declared variables. Its variable must be
     * declared, and declared with direction OUT; the first rule that fails either check throws.
     */
    void validateVariables(Map scriptVariables) throws ScriptEngineException
    {
    	Iterator iter = m_insertList.iterator();
    	
    	while (iter.hasNext())
    	{
    		IInsertionRule rule = (IInsertionRule)iter.next();
    		String variableName = rule.getVariableName();
    		Variable v = (Variable)scriptVariables.get(variableName);
    		if (v == null)
    		{
    			throw new ScriptEngineException("variable-undefined", new Object[] {variableName}, 1);
    		}
    		else if (v.getDirection() != VariableDirection.OUT)
    		{
    			throw new ScriptEngineException("insertion-rule-for-out-variable", 1);
    		}
    	}
    }
    
    /**
     * Picks the command by probing child element names in a fixed order: insertMessagePart,
     * insertLastChild, replaceMessagePart, assignValue, insertElement. The first one present wins
     * and any others are ignored, so a rule holding both assignValue and insertElement becomes an
     * assign. If none is present the rule is rejected as invalid-insertion-rule.
     */
    private IInsertionRule createRule(Element e, String variableName) throws ScriptEngineException
    {
    	short type = INSERT_MESSAGE_PART;
    	Element insertRuleCommand = DOMUtils.getImmediateChildElementByName(e, "insertMessagePart");
    	
    	type = INSERT_MESSAGE_PART;
    	if (insertRuleCommand == null)
    	{
    		insertRuleCommand = DOMUtils.getImmediateChildElementByName(e, "insertLastChild");
    		type = INSERT_LAST_CHILD;
    		if (insertRuleCommand == null)
    		{
    			insertRuleCommand = DOMUtils.getImmediateChildElementByName(e, "replaceMessagePart");
    	    	type = REPLACE_MESSAGE_PART;
    	    	if (insertRuleCommand == null)
    	    	{
    	    		insertRuleCommand = DOMUtils.getImmediateChildElementByName(e, "assignValue");
    	        	type = ASSIGN_VALUE;
    	        	if (insertRuleCommand == null)
    	        	{
    	        		insertRuleCommand = DOMUtils.getImmediateChildElementByName(e, "insertElement");
    		        	type = INSERT_ELEMENT;
    	    	    	if (insertRuleCommand == null)
    	    	    	{
    	    	        	throw new ScriptEngineException("invalid-insertion-rule", 1);
    	    	    	}
    	        	}
    	    	}
    		}
    	}
    	
    	IInsertionRule rule = null;
    	
    	// Every code that can be set above has a case, so what comes back is the chosen factory's
    	// result, or its exception propagates.
    	switch(type)
    	{
    		case INSERT_MESSAGE_PART:
    			rule = createInsertMessagePartRule(insertRuleCommand, variableName);
    			break;
    		case REPLACE_MESSAGE_PART:
    			rule = createReplaceMessagePartRule(insertRuleCommand, variableName);
    			break;
    		case INSERT_LAST_CHILD:
    			rule = createInsertLastChildRule(insertRuleCommand, variableName);
    			break;
    		case ASSIGN_VALUE:
    			rule = createAssignValueRule(insertRuleCommand, variableName);
    			break;
    		case INSERT_ELEMENT:
    			rule = createInsertElementRule(insertRuleCommand, variableName);
    			break;
    	}

    	return rule;
    }

    /**
     * The target child is required and its xpath is optional, staying null when absent. Its elem
     * child must carry text, which becomes the element name, and the elem's remove attribute sets
     * the removal flag. The script variable must be declared and must not be a document variable.
     */
    private IInsertionRule createInsertElementRule(Element ruleElem, String variableName) throws ScriptEngineException
    {
		Element targetElem = DOMUtils.getImmediateChildElementByName(ruleElem, "target");
		if (targetElem == null)
		{
			throw new ScriptEngineException("no-target-for-insert-last-child", 1);
		}
		
		String xpathExpr = DOMUtils.getFirstTextValueOfImmediateChild (targetElem, "xpath");
		if (xpathExpr != null)
		{
			xpathExpr = xpathExpr.trim();
		}
		
		Element elemElem = DOMUtils.getImmediateChildElementByName(targetElem, "elem");
		if (elemElem == null)
		{
			throw new ScriptEngineException("insertionrule-elem-tag-not-found", 1); 
		}
		Text elemElemValue = DOMUtils.getFirstTextChild(elemElem);
		if (elemElemValue == null)
		{
			throw new ScriptEngineException("insertionrule-elem-value-not-found", 1);
		}
		String elementName = elemElemValue.getData().trim();
		String removeAttr = elemElem.getAttribute("remove");
   	
    	// look up the script variable
		
		Map vars = m_script.getVariableMap ();
    	Variable gv = (Variable) vars.get (variableName);
    	if (gv == null)
    	{
    		throw new ScriptEngineException("variable-undefined", new Object[] {variableName}, 1);
    	}
    	if (gv.isDocument())
    	{
    		throw new ScriptEngineException("document-variable-insert-element", 1);
    	}
    	    	
    	// The source is chosen by precedence: messagePartIndex, then messageContentId, then
    	// messageHeaderProperty. For example, a rule with index 2 and a content id targets part 2
    	// and never reads the id. The content id is trimmed, while the header name is used as
    	// read.
    	String index = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messagePartIndex");
    	if (index != null)
    		index = index.trim();
    	
    	String contentID = null;
    	if (index == null)
    	{
    		contentID = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messageContentId");
    		if (contentID == null)
    		{
    			String header = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messageHeaderProperty");
    			if (header == null)
    				throw new ScriptEngineException("no-insert-element-criteria", 1);
    			else
    				return new InsertElementRule(variableName, header, xpathExpr, elementName, Boolean.valueOf(removeAttr).booleanValue(), m_namespaces, true);
    		}
    		else
    		{
    			contentID = contentID.trim();
    			return new InsertElementRule(variableName, contentID, xpathExpr, elementName, Boolean.valueOf(removeAttr).booleanValue(), m_namespaces, false);
    		}
    	}
    	// For every target, removal is on only when the attribute equals "true", ignoring case.
    	// Integer.parseInt throws an unchecked NumberFormatException for non-numeric text such as
    	// "1a", not a ScriptEngineException.
    	return new InsertElementRule(variableName, Integer.parseInt(index), xpathExpr, elementName, Boolean.valueOf(removeAttr).booleanValue(), m_namespaces);
    }
    
    /**
     * messagePartIndex is required; content id and content type are optional and trimmed when
     * present. The index text is parsed as an int, and a negative value such as -1 makes insert
     * append the part instead of placing it at a position.
     */
    private IInsertionRule createInsertMessagePartRule(Element ruleElm, String variableName) throws ScriptEngineException
    {
    	String index = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messagePartIndex");
    	if (index == null) 
    		throw new ScriptEngineException("no-index-on-insert-message-part", 1);
    	
    	index = index.trim();
    	
    	String contentID = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messageContentId");
    	if (contentID != null)
    		contentID = contentID.trim();
    	
    	String contentType = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messageContentType");
    	if (contentType != null)
    		contentType = contentType.trim();	
    	
    	return new InsertMessagePartRule(variableName, Integer.parseInt(index), contentID, contentType);
    }
 
    /**
     * Result of getTargetInfo: the target's xpath text, or null, and its name attribute, which DOM
     * getAttribute returns as an empty string when the attribute is absent.
     */
    private class AssignValueTargetInfo
    {
    	String m_xpath;
    	String m_name;
    }
    

    /**
     * messagePartIndex is preferred over messageContentId, and with neither the rule is rejected.
     * The index is trimmed before parsing, while the content id and content type text are passed
     * on as read.
     */
    private IInsertionRule createReplaceMessagePartRule(Element ruleElm, String variableName) throws ScriptEngineException
    {
    	String index = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messagePartIndex");
    	if (index != null)
    		index = index.trim();

    	String contentType = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messageContentType");
    	
    	String contentID = null;
    	if (index == null)
    	{
    		contentID = DOMUtils.getFirstTextValueOfImmediateChild(ruleElm, "messageContentId");
    		if (contentID == null)
    			throw new ScriptEngineException("no-criteria-on-replace-message-part", 1);
    		else
    			return new ReplaceMessagePartRule(variableName, contentID, contentType);
    	}
    	
    	return new ReplaceMessagePartRule(variableName, Integer.parseInt(index), contentType);
    }

    /**
     * The target child is required and its xpath optional. Its elem child is optional too; when
     * elem is absent, the element name stays null and removal stays off. The variable must be a
     * declared document variable, the reverse of the check in createInsertElementRule. Source
     * selection follows the same index, content id, header property precedence.
     */
    private IInsertionRule createInsertLastChildRule(Element ruleElem, String variableName) throws ScriptEngineException
    {
		Element targetElem = DOMUtils.getImmediateChildElementByName(ruleElem, "target");
		if (targetElem == null)
		{
			throw new ScriptEngineException("no-target-for-insert-last-child", 1);
		}
		
		String xpathExpr = DOMUtils.getFirstTextValueOfImmediateChild (targetElem, "xpath");
		if (xpathExpr != null)
		{
			xpathExpr = xpathExpr.trim();
		}
		Element elemElem = DOMUtils.getImmediateChildElementByName(targetElem, "elem");
		String elementName = null;
		boolean bRemove = false;
		if (elemElem != null)
		{
			elementName = DOMUtils.getFirstTextChild(elemElem).getData().trim();
			String removeAttr = elemElem.getAttribute("remove");
			// new Boolean(String) is true only for "true" ignoring case, so an absent attribute
			// (empty string) or "yes" leaves removal off.
			bRemove = (new Boolean(removeAttr)).booleanValue();
		}
   	
    	// look up the script variable
		
		Map vars = m_script.getVariableMap ();
    	Variable gv = (Variable) vars.get (variableName);
    	if (gv == null)
    	{
    		throw new ScriptEngineException("variable-undefined", new Object[] {variableName}, 1);
    	}
    	if (!gv.isDocument())
    	{
    		throw new ScriptEngineException("value-variable-insert-last-child-invalid", 1);
    	}
    	    	
    	String index = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messagePartIndex");
    	if (index != null)
    		index = index.trim();
    	
    	String contentID = null;
    	if (index == null)
    	{
    		contentID = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messageContentId");
    		if (contentID == null)
    		{
    			String header = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messageHeaderProperty");
    			if (header == null)
    				throw new ScriptEngineException("no-insert-last-child-criteria", 1);
    			else
    				return new InsertLastChildRule(variableName, header, xpathExpr, elementName, bRemove, m_namespaces, true);
    		}
    		else
    		{
    			contentID = contentID.trim();
    			return new InsertLastChildRule(variableName, contentID, xpathExpr, elementName, bRemove, m_namespaces, false);
    		}
    	}
    	return new InsertLastChildRule(variableName, Integer.parseInt(index), xpathExpr, elementName, bRemove, m_namespaces);
    }
    
    /**
     * A messagePart child takes precedence over a messageHeaderProperty child, and the chosen
     * element is where the optional target is looked for. For a message part the target is
     * required and the rule edits XML in that part. For a header, a target makes the rule edit XML
     * stored in the header, and no target makes it a plain property assignment.
     */
    private IInsertionRule createAssignValueRule(Element ruleElem, String variableName) throws ScriptEngineException
    {
    	boolean isForMsgPart = false;
    	Element parentElem = null;
    	
    	Element msgPartElem = DOMUtils.getImmediateChildElementByName(ruleElem, "messagePart");
    	if (msgPartElem != null)
    	{
    		isForMsgPart = true;
    		parentElem = msgPartElem;
    	}
    	else
    	{
        	Element msgHeaderElem = DOMUtils.getImmediateChildElementByName(ruleElem, "messageHeaderProperty");
        	if (msgHeaderElem != null)
        	{
        		isForMsgPart = false;
        		parentElem = msgHeaderElem;
        	}
        	else
        	{
             		throw new ScriptEngineException("insertionrule-unknown-assign-value-type", 1);        		
        	}
    	}
    	
    	AssignValueTargetInfo avi = getTargetInfo(parentElem);
    	// Only message-part assigns need a target; for a header, a missing target selects
    	// AssignValueToPropertyRule below.
    	if ((avi == null) && (isForMsgPart == true))
    	{
    		throw new ScriptEngineException("no-target-for-assign-value", 1);
    	}
    	
    	// look up the script variable
		
		Map vars = m_script.getVariableMap ();
    	// Only the variable's existence is checked here; unlike the insert factories, there is no
    	// document or value check.
    	Variable gv = (Variable) vars.get (variableName);
    	if (gv == null)
    	{
    		throw new ScriptEngineException("variable-undefined", new Object[] {variableName}, 1);
    	}
    	
    	if (isForMsgPart == true) {
    	
	    	// Index and content id are read inside the messagePart element, not the rule element,
	    	// and the index wins when both are present.
	    	String index = DOMUtils.getFirstTextValueOfImmediateChild(msgPartElem, "messagePartIndex");
	    	if (index != null)
	    		index = index.trim();
	    	
	    	String contentID = null;
	    	if (index == null)
	    	{
	    		contentID = DOMUtils.getFirstTextValueOfImmediateChild(msgPartElem, "messageContentId");
	    		if (contentID != null) {
	    			contentID = contentID.trim();
	    		}
	   			
	   			if (contentID == null) {
	    			throw new ScriptEngineException("no-criteria-on-assign-value", 1);
	   			}
	   			else {
    				return new AssignValueToXMLRule(contentID, avi.m_xpath, avi.m_name, variableName, m_namespaces, false);	        				
	    		}
	    	}
    	
    	    return new AssignValueToXMLRule(Integer.parseInt(index), avi.m_xpath, avi.m_name, variableName, m_namespaces);
    	}
    	else {
    		 // The header name is the text of the same messageHeaderProperty element that may also
    		 // hold the nested target read earlier; it is trimmed when present.
    		 String headerPropName = DOMUtils.getFirstTextValueOfImmediateChild(ruleElem, "messageHeaderProperty");
    		 if (headerPropName != null) {
    		 	headerPropName = headerPropName.trim(); 
    		}
    			
			if (avi != null) {
	  	   		return new AssignValueToXMLRule(headerPropName, avi.m_xpath, avi.m_name, variableName, m_namespaces, true);	        				
			}
			else {
		 		return new AssignValueToPropertyRule(headerPropName, variableName);
			}
    	}
    }
    
    /**
     * Returns null when the element has no target child, which the assign factory treats as having
     * no XML target. Otherwise the xpath text is trimmed, or left null when absent, and the name
     * attribute is taken as-is.
     */
    private AssignValueTargetInfo getTargetInfo(Element parentElem) throws ScriptEngineException
    {
		Element targetElem = DOMUtils.getImmediateChildElementByName(parentElem, "target");
		if (targetElem == null)
		{
			return null;
		}
		
		String xpathExpr = DOMUtils.getFirstTextValueOfImmediateChild (targetElem, "xpath");
		if (xpathExpr != null)
		{
			xpathExpr = xpathExpr.trim();
		}
		String nameAttr = targetElem.getAttribute("name");
		AssignValueTargetInfo avi = new AssignValueTargetInfo();
		avi.m_xpath = xpathExpr;
		avi.m_name = nameAttr;
		return avi;    	
    }
    /**
     * Appends the variable's XML inside XML held by a message part or a header. m_useTarget tells
     * the two constructors apart. When true, m_target is a content id, or a header name when
     * m_isTargetHeader is set; when false, m_index picks the part.
     */
    private class InsertLastChildRule implements IInsertionRule
    {
    	private int m_index;
    	private String m_target;
    	private boolean m_isTargetHeader;
    	private String m_xpath;
    	private boolean m_useTarget = false;
    	private boolean m_bRemove;
    	private String m_varName;
    	private String m_elementName;
    	private Namespaces m_namespaces;
    	
    	InsertLastChildRule (String varName, String target, String xpath, String elementName, boolean bRemove, Namespaces nspaces, boolean isTargetHeader)
    	{
    		m_target = target;
     		m_xpath = xpath;
     		m_bRemove = bRemove;
     		m_useTarget = true;
    		m_varName = varName;
     		m_elementName = elementName;
     		m_namespaces = nspaces;
     		m_isTargetHeader = isTargetHeader;
    	}
    	
    	InsertLastChildRule (String varName, int index, String xpath, String elementName, boolean bRemove, Namespaces nspaces)
    	{
    		m_index = index;
    		m_xpath = xpath;
    		m_bRemove = bRemove;
    		m_varName = varName;
     		m_elementName = elementName;
     		m_namespaces = nspaces;
    	}
    	
		public String getVariableName()
		{
			return m_varName;
		}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			if (!m_useTarget) {
				log.logDebug("Inserting as last child of part at index: " + m_index);
			}
			else {
				if (!m_isTargetHeader) {
					log.logDebug("Inserting as last child of part at id: " + m_target);
				}
				else {
					log.logDebug("Inserting as last child of header: " + m_target);					
				}
			}
			
			// Byte-array values are refused before the source is read, since the work here is done
			// on XML text.
			if (variable.isByteArray())
				throw new ScriptEngineException("insertionrule-binary-part-invalid", 1);
			
			String xmlTarget = null;
			
			if (!m_useTarget)
				xmlTarget = getXMLFromSource(m_index, msg);
			else
				xmlTarget = getXMLFromSource(m_target, m_isTargetHeader, msg);
				
	        try
	        {
				List nspaces = (m_namespaces == null) ? null : m_namespaces.getNamespaceList();
				// The variable's XML declaration is stripped before the value goes to the helper,
				// which gets it as a string.
				String variableStr = DOMUtils.stripXmlDeclaration(variable.getAsString());
				String result;
				// With removal the work goes to removeChildrenAndInsert, which also receives the
				// element name; otherwise insertLastChild gets only the xpath and the value.
				if (m_bRemove)
				{
					result = InsertionHelper.removeChildrenAndInsert (xmlTarget, m_xpath, m_elementName, variableStr, nspaces );
				}
				else
				{				
					result = InsertionHelper.insertLastChild(xmlTarget, m_xpath, variableStr, false, nspaces);
				}
				log.logDebug(result);
				// The edited text goes back to the source it came from: a header value, or a new
				// text/xml part replacing the original by content id or index.
				if (m_useTarget)
					replaceXML(result, m_target, m_isTargetHeader, msg);
				else
					replaceXML(result, m_index, msg);
	        }
	        catch(TransformerException e)
	        {
	            throw new XQMessageException(e);
	        }
		}
    }
    
    /**
     * Follows the same read-edit-write path as InsertLastChildRule, but hands the value, element
     * name and removal flag to assignChildElement. It has no byte-array check and passes the value
     * without stripping an XML declaration.
     */
    private class InsertElementRule implements IInsertionRule
    {
    	private int m_index;
    	private String m_target;
    	private boolean m_isTargetHeader;
    	private String m_xpath;
    	private boolean m_useTarget = false;
    	private boolean m_bRemove;
    	private String m_varName;
    	private String m_elementName;
    	private Namespaces m_namespaces;
    	
    	InsertElementRule (String varName, String target, String xpath, String elementName, boolean bRemove, Namespaces nspaces, boolean isTargetHeader)
    	{
    		m_target = target;
    		m_isTargetHeader = isTargetHeader;
     		m_xpath = xpath;
     		m_bRemove = bRemove;
     		m_useTarget = true;
    		m_varName = varName;
     		m_elementName = elementName;
     		m_namespaces = nspaces;
    	}
    	
    	InsertElementRule (String varName, int index, String xpath, String elementName, boolean bRemove, Namespaces nspaces)
    	{
    		m_index = index;
    		m_xpath = xpath;
    		m_bRemove = bRemove;
    		m_varName = varName;
     		m_elementName = elementName;
     		m_namespaces = nspaces;
    	}
    	
		public String getVariableName()
		{
			return m_varName;
		}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			if (!m_useTarget) {
				log.logDebug("Inserting element at index: " + m_index);
			}
			else {
				if (!m_isTargetHeader) {
					log.logDebug("Inserting element at id: " + m_target);
				}
				else {
					log.logDebug("Inserting element in header: " + m_target);
				}
			}

			String xmlTarget = null;
			
			if (!m_useTarget)
				xmlTarget = getXMLFromSource(m_index, msg);
			else
				xmlTarget = getXMLFromSource(m_target, m_isTargetHeader, msg);
				
	        try
	        {
				// The namespace list is fetched on each call, and is null when the rules were
				// built without namespaces.
				List nspaces = (m_namespaces == null) ? null : m_namespaces.getNamespaceList();
				String result = InsertionHelper.assignChildElement(xmlTarget, m_xpath, m_elementName, variable.getAsString(), m_bRemove, nspaces);
				log.logDebug(result);
				if (m_useTarget)
					replaceXML(result, m_target, m_isTargetHeader, msg);
				else
					replaceXML(result, m_index, msg);
	        }
	        catch(TransformerException e)
	        {
	            throw new XQMessageException(e);
	        }
		}
    }

    /**
     * Sets a header property straight from the variable, with no XML editing. It uses
     * getAsStringIncludeXMLHeader, unlike the XML-editing rules, which use getAsString.
     */
    private class AssignValueToPropertyRule implements IInsertionRule
    {
    	private String m_varName = null;
    	private String m_propName = null;

    	AssignValueToPropertyRule(String propName, String varName)
    	{
    		m_propName = propName;
    		m_varName = varName;
    	}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			log.logDebug("Assigning value to property name=" + m_propName + ", value=" + variable.toString());
	        msg.setHeaderValue(m_propName, variable.getAsStringIncludeXMLHeader());
		}

		public String getVariableName() 
		{
			return m_varName;
		}
    }
    
    /**
     * Shared guard for part sources. A missing part throws insertion-rule-part-not-found naming
     * the index or content id, and a part whose content type is exactly application/octet-stream
     * is refused. The content's toString() is taken as the XML text.
     */
    private String getXMLFromPart(XQPart part, String target) throws ScriptEngineException
    {
   		if (part == null)
        {
    		throw new ScriptEngineException("insertion-rule-part-not-found", new Object[] {target}, 1);
        }
    	if (part.getContentType().equals("application/octet-stream"))
    	{
    		throw new ScriptEngineException("insertionrule-binary-part-invalid", 1);
    	}
    	
    	return part.getContent().toString();
    	
    }
    
    /**
     * Reads XML text from a part by content id, or from a header that must already exist. A header
     * name accepted by Util.isJMSCorrelationID is read from the message's correlation id instead
     * of the string headers. Message-layer errors become ScriptEngineException with the original
     * linked.
     */
    private String getXMLFromSource(String target, boolean isTargetHeader, XQMessage msg) throws ScriptEngineException
    {
    	try {
		    if (!isTargetHeader) {
		        XQPart part = msg.getPart(target);
	
		    	return getXMLFromPart(part, target);
		    }
		    else {
		    	if (!msg.containsHeader(target)) { 
		    		throw new ScriptEngineException("insertionrule-header-not-found", 1); 
		    	}
		    	else {
		    		if (Util.isJMSCorrelationID(target)) {
		    			return msg.getCorrelationId();
		    		}
		    		else {
		    			return msg.getStringHeader(target);
		    		}
		    	}	        	
		    }
    	} catch(XQMessageException xqme) {
    		ScriptEngineException see = new ScriptEngineException(xqme.getMessage(),
    									1);
    		see.setLinkedException(xqme);    										
    		throw see;
    	}
	}

    /**
     * The index is turned into a string only for the not-found message; index 3, for example,
     * reports target "3".
     */
    private String getXMLFromSource(int index, XQMessage msg) throws ScriptEngineException
    {
    	try {
			XQPart part = msg.getPart(index);
			return getXMLFromPart(part, index + "");
    	} catch(XQMessageException xqme) {
    		ScriptEngineException see = new ScriptEngineException(xqme.getMessage(),
    									1);
    		see.setLinkedException(xqme);    										
    		throw see;
    	}
	}


    /**
     * A part target always becomes a new text/xml part, whatever the original content type, and
     * replaces the part with that content id. A header target just gets the string as its new
     * value.
     */
    private void replaceXML(String value, String target, boolean isTargetHeader, XQMessage msg) throws ScriptEngineException
    {
    	try {
		    if (!isTargetHeader) {
			    XQPart newPart = msg.createPart(value, "text/xml");
		
			    msg.replacePart(newPart, target);
		    }
		    else {
		    	msg.setHeaderValue(target, value);
		    }
    	} catch(XQMessageException xqme) {
    		ScriptEngineException see = new ScriptEngineException(xqme.getMessage(),
    									1);
    		see.setLinkedException(xqme);    										
    		throw see;
    	}
    }
    
    /**
     * Index variant of the write-back; the replacement part is likewise always text/xml.
     */
    private void replaceXML(String value, int index, XQMessage msg) throws ScriptEngineException
    {
    	try
    	{
	    	XQPart newPart = msg.createPart(value, "text/xml");
		    msg.replacePart(newPart, index);
    	}
    	catch(XQMessageException xqme) 
    	{
    		ScriptEngineException see = new ScriptEngineException(xqme.getMessage(),
    									1);
    		see.setLinkedException(xqme);    										
    		throw see;
    	}
    }
    
    /**
     * Sets a value inside XML held by a part or a header, with m_useTarget and m_isTargetHeader
     * choosing the source as in InsertLastChildRule. An empty m_attrName, from a target without a
     * name attribute, makes the value a text child of the xpath node; otherwise the value is set
     * as that attribute.
     */
    private class AssignValueToXMLRule implements IInsertionRule
    {
    	private int m_index;
    	private String m_target;
    	private boolean m_isTargetHeader;
    	private String m_xpath;
    	private boolean m_useTarget = false;
    	private String m_attrName = null;
    	private String m_varName = null;
    	private Namespaces m_namespaces;
    	
    	AssignValueToXMLRule(String target, String xpath, String attrName, String varName, Namespaces nspaces, boolean isTargetHeader)
    	{
    		m_target = target;
    		m_attrName = attrName;
    		m_varName = varName;
    		m_namespaces = nspaces;
    		m_xpath = xpath;
     		m_useTarget = true;
     		m_isTargetHeader = isTargetHeader;
    	}
    	
    	AssignValueToXMLRule(int partIndex, String xpath, String attrName, String varName, Namespaces nspaces)
    	{
    		m_index = partIndex;
    		m_xpath = xpath;
    		m_attrName = attrName;
    		m_varName = varName;
    		m_useTarget = false;
    		m_namespaces = nspaces;
    	} 


		public String getVariableName() 
		{
			return m_varName;
		}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			if (m_useTarget) {
				if (!m_isTargetHeader) {
					log.logDebug("Assigning value to part at id=" + m_target + ", value=" + variable.toString());
				}
				else {
					log.logDebug("Assigning value to part header=" + m_target + ", value=" + variable.toString());
				}
			}
			else {
				log.logDebug("Assigning value to part at index=" + m_index + ", value=" + variable.toString());
			}
			
			String xmlTarget = null;
			
			if (!m_useTarget) {
				xmlTarget = getXMLFromSource(m_index, msg);
			}
			else {
				xmlTarget = getXMLFromSource(m_target, m_isTargetHeader, msg);
			}
				
	        try
	        {
				List nspaces = (m_namespaces == null) ? null : m_namespaces.getNamespaceList();
				String result;
				// For example, a target with name="id" routes to setAttribute for attribute id,
				// while a target without a name attribute routes to insertTextChild.
				if (!"".equals(m_attrName))
					result = InsertionHelper.setAttribute(xmlTarget, m_xpath, m_attrName, variable.getAsString(), nspaces);
				else
					result = InsertionHelper.insertTextChild(xmlTarget, m_xpath, variable.getAsString(), nspaces );
				
				if (m_useTarget)
					replaceXML(result, m_target, m_isTargetHeader, msg);
				else
					replaceXML(result, m_index, msg);
	        }
	        catch(TransformerException e)
	        {
	            throw new XQMessageException(e);
	        }
		}
    }

    /**
     * Adds the variable as a new message part, tagged with the content id and content type when
     * the rule supplied them.
     */
    private class InsertMessagePartRule implements IInsertionRule
    {
    	private int m_index;
    	private String m_contentID;
    	private String m_contentType;
    	private String m_variableName;
    	
    	InsertMessagePartRule(String variableName, int index,  String contentID, String contentType)
    	{
    		m_index = index;
    		m_contentID = contentID;
    		m_contentType = contentType;
    		m_variableName = variableName;
    	}
   
		public String getVariableName()
		{
			return m_variableName;
		}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			XQPart part = null;
			// The default is written back into the field, so the type picked on the first call is
			// kept for every later call on this rule object. That type is application/octet-stream
			// for byte arrays and text/plain otherwise.
			if (m_contentType == null)
			{
				if (variable.isByteArray())
				{
					m_contentType = "application/octet-stream";
				}
				else
				{
					m_contentType = "text/plain";
				}
			}
			part = InsertionRules.this.createPart(msg, variable, m_contentType);
			if (m_contentID != null)
			{
				part.setContentId(m_contentID);
			}
			
			log.logDebug("Inserting part at index=" + m_index);
			
			// A non-negative index inserts at that position, so 0 puts the part first; a negative
			// one appends it after all existing parts.
			if (m_index >= 0)
			{
				msg.addPartAt(part, m_index);
			}
			else
			{
				msg.addPart(part);
			}
		}
    }

    /**
     * Replaces an existing part, found by content id or by index, with a new part built from the
     * variable; m_replaceByContentID records which constructor was used.
     */
    class ReplaceMessagePartRule implements IInsertionRule
    {
    	private int m_index;
    	private String m_contentID;
    	private String m_contentType;
    	private String m_variableName;
    	private boolean m_replaceByContentID = false;
    	
    	ReplaceMessagePartRule(String variableName, String contentID, String contentType)
    	{
    		m_contentType = contentType;
    		m_contentID = contentID;
    		m_replaceByContentID = true;
    		m_variableName = variableName;
   	   	}
    	
		public String getVariableName() {
			return m_variableName;
		}

    	ReplaceMessagePartRule(String variableName, int partIndex, String contentType)
    	{
    		m_index = partIndex;
    		m_contentType = contentType;
    		m_replaceByContentID = false;
    		m_variableName = variableName;
      	}

		public void insert(XQMessage msg, IVariableValue variable) throws XQMessageException, ScriptEngineException
		{
			XQPart part = null;
			// Same content-type defaulting as InsertMessagePartRule, including keeping the first
			// call's default in the field.
			if (m_contentType == null)
			{
				if (variable.isByteArray())
				{
					m_contentType = "application/octet-stream";
				}
				else
				{
					m_contentType = "text/plain";
				}
			}
			part = InsertionRules.this.createPart(msg, variable, m_contentType);
			if (m_replaceByContentID)
			{
				log.logDebug("Replacing part at id=" + m_contentID);
				// The new part is tagged with the content id it replaces before the swap.
				part.setContentId(m_contentID);
				msg.replacePart(part, m_contentID);
			}
			else
			{
				log.logDebug("Replacing part at index=" + m_index);
				msg.replacePart(part, m_index);
			}
		}
    }
    
    /**
     * Byte arrays go into the part as bytes, and anything else as its string form including the
     * XML header, both under the given content type.
     */
    private XQPart createPart(XQMessage msg, IVariableValue variable, String contentType) throws XQMessageException, ScriptEngineException
    {
		XQPart part = null;
		if (variable.isByteArray())
		{
			part = msg.createPart(variable.getAsByteArray(), contentType);
		}
		else
		{
			part = msg.createPart(variable.getAsStringIncludeXMLHeader(), contentType);
		}    	
		return part;
    }
}
