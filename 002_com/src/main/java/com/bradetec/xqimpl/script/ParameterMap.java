/*
 * Holds the mappings between script parameters and either literal values or script variables,
 * keyed by parameter name plus direction. For an inbound parameter, getParameterValue reads the
 * mapped variable from the command, optionally runs it through an XPath or XSLT translation, and
 * builds an IParameterValue with the script's factory. For an outbound parameter, getVariableValue
 * does the reverse: it translates the returned parameter's element into a VariableValue. Every
 * parameter value built here gets the namespace list given to the constructor, and
 * validateVariables checks the mapped variable names against a script's variables.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xq.XQMessageException;
import com.bradetec.xqimpl.util.xml.SaxonSerializationUtils;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.value.NumericValue;
import net.sf.saxon.value.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParameterMap 
{
    /**
     * Maps a ParameterKey to a ParameterMapping; adding again with the same name and direction
     * replaces the earlier mapping.
     */
    private HashMap m_map = new HashMap();
    /**
     * Runs the XPath and XSLT translations in both directions, using the namespaces given to the
     * constructor.
     */
    private XFormUtil m_xFormUtil = null;
    /**
     * Stays null when the constructor gets null Namespaces; it is passed to
     * Util.addNamespacesToParameter for each parameter value built here.
     */
    private List m_nameSpaceList;
    /**
     * Supplies the encoding used to decode binary variable data and the variable map consulted for
     * outbound XSLT results.
     */
    private ScriptObject m_script;
    
    public ParameterMap(Namespaces nameSpaceList, ScriptObject obj) throws ScriptEngineException {
        m_xFormUtil = new XFormUtil(nameSpaceList, true);
        if (nameSpaceList != null)
            m_nameSpaceList = nameSpaceList.getNamespaceList();
        else
            m_nameSpaceList = null;
        m_script = obj;
    }
    /**
     * Literal mapping: getParameterValue returns this string without reading any variable or
     * translation.
     */
    public void add(String parameterName, VariableDirection direction, String parameterValue) {
        ParameterMapping map = new ParameterMapping();
        map.setParameterValue(parameterValue);
        putParameterMapping(parameterName, direction, map);
    }
    
    /**
     * Variable mapping; a null translationType means the variable's data is passed through
     * untranslated.
     */
    public void add(String parameterName, VariableDirection direction, String variableName, Translation translationType, String translationString) {
        ParameterMapping map = new ParameterMapping();
        map.setVariableName(variableName);
        map.setTranslation(translationType);
        map.setTranslationString(translationString);
        putParameterMapping(parameterName, direction, map);
    }
    
    /**
     * Resolution order: no mapping gives a discard value; a literal gives a parameter built from
     * its toString; a variable name reads the command's variable, gives a discard value if that is
     * null, then applies any XPath or XSLT translation; otherwise the raw data is used.
     */
    public IParameterValue getParameterValue(String parameterName, String parameterType, VariableDirection direction, Command command) throws ScriptEngineException, XQMessageException {
        ParameterValueFactory factory = command.getScript().getScriptCommand().getParameterValueFactory();
        
        ParameterMapping mapping = getParameterMapping(parameterName, direction);
        if (mapping != null) {
            Object value = mapping.getParameterValue();
            // A literal value takes precedence over a variable name on the same mapping.
            if (value != null) { 
                IParameterValue pvResult = factory.createParameterValue(parameterName, parameterType, value.toString());
                Util.addNamespacesToParameter(m_nameSpaceList, pvResult);
                return pvResult;
            }
            String variableName = mapping.getVariableName();
            if(variableName != null) {
                ExtractedValue extractedValue = command.getVariableValue(variableName);
                if (extractedValue == null) {
                    // if the variable is null, we discard the parameter rather than send it
                    return createDiscardValue(parameterName, parameterType);
                }
                Translation translationType = mapping.getTranslation();
                if (translationType != null) {
                    String source = null;
                    // Binary data is decoded to a string with the script's encoding first, because
                    // both translations take text as input.
                    if(extractedValue.getType().equals("application/octet-stream")) {
                        try {
                            source = Util.createStringFromByteArray((byte[])extractedValue.getData(), m_script.getEncoding());
                        } catch(IOException e) {
                            ScriptEngineException ex = new ScriptEngineException(e.getMessage(), null, 2);
                            throw ex;
                        }
                    } else {
                        source = (String)extractedValue.getData();
                    }
                    String translationString = mapping.getTranslationString();
                    // Any failure here, including a ScriptEngineException from the XPath
                    // conversion, is rewrapped as get-parameter-failure carrying the parameter,
                    // variable, translation string, exception class and message.
                    try {
                        if(translationType == Translation.XPATH) {
                            Value xpathValue = m_xFormUtil.performXPath(source, translationString);
                            // convert the XPath value to a parameter value
                            return createParameterValueFromXPathValue(parameterName, parameterType, xpathValue, factory);                    
                        } else if(translationType == Translation.XSLT) {
                            IParameterValue pv = factory.createParameterValue(parameterName, parameterType, m_xFormUtil.performXSLTfromURI(source, translationString));
                            Util.addNamespacesToParameter(m_nameSpaceList, pv);
                            return pv;
                        }
                    } catch (Exception e) {
                        ScriptEngineException e2 = new ScriptEngineException("get-parameter-failure", 
                                new Object[] {parameterName, variableName, translationString, e.getClass().getName(), e.getMessage()},
                                1);
                        throw e2;
                    }
                }
                // Reached when there is no translation, or when the translation type is neither
                // XPATH nor XSLT; binary data goes in as a byte array, anything else as its
                // toString.
                if(extractedValue.getType().equals("application/octet-stream")) {
                    IParameterValue pvResult = factory.createParameterValue(parameterName, parameterType, (byte[])extractedValue.getData());
                    Util.addNamespacesToParameter(m_nameSpaceList, pvResult);
                    return pvResult;       
                }
                IParameterValue pvResult = factory.createParameterValue(parameterName, parameterType, extractedValue.getData().toString());
                Util.addNamespacesToParameter(m_nameSpaceList, pvResult);
                return pvResult;       
            } else {
                // A mapping with neither a literal nor a variable name yields null, unlike a
                // missing mapping, which yields a discard value.
                return null;
            }
        }
        // No mapping exists for this name and direction, so a placeholder is returned instead of a
        // value.
        return createDiscardValue(parameterName, parameterType);
   }
  
   /**
    * Builds a DiscardParameterValue that carries the name, the namespaces and the declared
    * parameter type as its base type.
    */
   private IParameterValue createDiscardValue(String parameterName, String parameterType)
    {
        IParameterValue discardValue = new DiscardParameterValue(parameterName);
        Util.addNamespacesToParameter(m_nameSpaceList, discardValue);
        discardValue.setBaseType(parameterType);
        return discardValue;
    }
    public boolean hasParameterMapping(String parameterName, VariableDirection direction) {
        ParameterMapping mapping = getParameterMapping(parameterName, direction);
        if (mapping != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Only OUT mappings are consulted, so a parameter mapped only as IN yields null here.
     */
    public VariableValue getVariableValue(IParameterValue value) throws ScriptEngineException {
       String paramName = value.getParamName();
       ParameterMapping mapping = getParameterMapping(paramName, VariableDirection.OUT);
       if (mapping == null) {
           // there is no mapping defined for the parameter so just return null
           return null;
       }
       String variableName = mapping.getVariableName();
       String translationString = mapping.getTranslationString();
       Translation translationType = mapping.getTranslation();
       VariableValue val = null;
       // A translation runs only when both a variable name and a translation type are set; XPath
       // output is converted by createVariableValueFromXPathValue, and XSLT output is marked as a
       // document according to the target variable's isDocument.
       if (variableName != null && mapping != null && translationType != null) {
           try
           {
               if(translationType == Translation.XPATH) {
                   Value xpathValue = m_xFormUtil.performXPath(value.getAsElement(), translationString);
                   val = createVariableValueFromXPathValue(variableName, value.getParamName(), xpathValue);
               }
               else if(translationType == Translation.XSLT) {
                   // Expects the variable to be present in the script's variable map.
                   Variable variable = (Variable)m_script.getVariableMap().get(variableName);
                   val = new VariableValue(variableName, m_xFormUtil.performXSLT(value.getAsElement(), translationString), variable.isDocument());
               }
           } catch (ScriptEngineException e) {
               ScriptEngineException e2 = new ScriptEngineException("get-variable-failure", 
                       new Object[] {paramName, variableName, translationString, e.getClass().getName(), e.getMessage()},
                       1);
               throw e2;
           }
       }
       // With no translation, or an unrecognised one, the whole parameter value is wrapped under
       // the variable name; a mapping without a variable name returns null.
       if (val == null && variableName != null) {
           val = new VariableValue(variableName, value);
       }
       return val;
    }
    /**
     * Requires exactly one item. For example, //item matching two elements fails with length 2,
     * while count(//item) giving 3 becomes the non-XML string "3". A node is serialized to text
     * instead.
     */
    private VariableValue createVariableValueFromXPathValue(String variableName, String parameterName, Value xpathValue) 
    throws ScriptEngineException
    {
        try
        {
            // xform-xpath-invalid-number-of-results
            int xpLen = xpathValue.getLength();
            if (xpLen != 1)
               throw new ScriptEngineException("xform-xpath-invalid-number-of-results", new Object[] {new Integer(xpLen)}, 1);
            
            Item item = xpathValue.itemAt(0);    // grab the first item
            
            // reject a NaN result
            if (item instanceof NumericValue) {
                NumericValue nm = (NumericValue) item;
                // A NaN, for example from number('abc'), is rejected; the exception carries the
                // length, which is 1 at this point, and the parameter name.
                if (nm.isNaN())
                    throw new ScriptEngineException("xpath-invalid-number-of-results", new Object[] {new Integer(xpathValue.getLength()), parameterName}, 1);
            }
                    
            // if the item is a NodeInfo, then we'll serialize it as XML
            boolean isXML = false;
            String result = null;
            if (item instanceof NodeInfo)
            {
               StringWriter writer = new StringWriter();
               // The serializer's boolean result becomes the variable value's isXML flag.
               isXML = SaxonSerializationUtils.serializeNodeToWriter((NodeInfo) item, writer, 2);
               result = writer.toString();
               
               return new VariableValue(variableName, result, isXML);
            }
            else
            {
               // Atomic results such as strings, numbers or booleans are stored as their string
               // value and marked as non-XML.
               result = xpathValue.getStringValue();
               return new VariableValue(variableName, result, false);
            }
        }
        catch (ScriptEngineException e)
        {
            // re-throw
            throw e;
        }
        catch (Exception e)
        {
            // Non-script exceptions are wrapped with code 0 and linked as the cause;
            // ScriptEngineException is rethrown above so that its message key is kept.
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
            se.setLinkedException(e);
            throw se;
        }
    }
  
    
    /**
     * Same one-item and NaN rules as the variable conversion, but nodes are handed to the factory
     * as DOM objects: elements as Element, a document as its root element, and every other node
     * kind as its string value.
     */
    private IParameterValue createParameterValueFromXPathValue(String parameterName, String parameterType, Value xpathValue, ParameterValueFactory factory) 
    throws ScriptEngineException
    {
        try
        {
            // xform-xpath-invalid-number-of-results
            int xpLen = xpathValue.getLength();
            if (xpLen != 1)
               throw new ScriptEngineException("xform-xpath-invalid-number-of-results", new Object[] {new Integer(xpLen)}, 1);
            
            Item item = xpathValue.itemAt(0);    // grab the first item
            
            // xpath-nan
            if (item instanceof NumericValue) {
                NumericValue nm = (NumericValue) item;
                // Reported under xpath-nan with code 2, separately from the length check.
                if (nm.isNaN())
                    throw new ScriptEngineException("xpath-nan", 2);
            }
                    
            // if the item is a NodeInfo, then we'll assign to a DOM Node type
            IParameterValue pvResult = null;
            if (item instanceof NodeInfo)
            {
               // The Saxon node is converted to DOM so that the factory can receive an Element.
               Node domNode = XMLUtils.getDOMNode((NodeInfo) item);
               int type = domNode.getNodeType();
               switch (type)
               {
                    case Node.ATTRIBUTE_NODE:
                    case Node.TEXT_NODE:
                    case Node.CDATA_SECTION_NODE:
                    case Node.PROCESSING_INSTRUCTION_NODE:
                    case Node.COMMENT_NODE:
                    {
                       // all these node types we'll cast as Strings
                       String result = item.getStringValue();
                       pvResult = factory.createParameterValue(parameterName, parameterType, result);
                       break;
                    }
                    case Node.ELEMENT_NODE:
                    {
                        Element element = (Element)domNode;
                        pvResult = factory.createParameterValue(parameterName, parameterType, element);
                        break;
                    }
                    case Node.DOCUMENT_NODE:
                    {
                        // if we get a document node, we'll just extract out the
                        // document element
                        Document doc = (Document)domNode;
                        pvResult = factory.createParameterValue(parameterName, parameterType, doc.getDocumentElement());
                        break;
                    }
                    default:
                    {
                       // everything else we'll cast as String                       
                       String result = item.getStringValue();
                       pvResult = factory.createParameterValue(parameterName, parameterType, result);
                    }
                    
               }
               // Namespaces are attached after the switch, so every node branch gets them.
               Util.addNamespacesToParameter(m_nameSpaceList, pvResult);
               return pvResult;
            }

            // Atomic items, such as the number 42 or true, become the strings "42" and "true".
            String result = item.getStringValue();
            pvResult = factory.createParameterValue(parameterName, parameterType, result);
            Util.addNamespacesToParameter(m_nameSpaceList, pvResult);
            return pvResult;
        }
        catch (ScriptEngineException e)
        {
            // re-throw
            throw e;
        }
        catch (Exception e)
        {
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
            se.setLinkedException(e);
            throw se;
        }
    }
    
    /**
     * Checks every mapping that names a variable, in both directions, against the given map;
     * literal mappings are skipped. The first missing name throws variable-undefined, and because
     * HashMap order is not fixed, which name is reported can vary.
     */
    void validateVariables(Map scriptVariables) throws ScriptEngineException {
        Iterator iter = m_map.values().iterator();
        while (iter.hasNext()) {
            ParameterMapping mapping = (ParameterMapping) iter.next();
            String variableName = mapping.getVariableName();
            if (variableName != null) {
               Variable variable = (Variable) scriptVariables.get(mapping.getVariableName());
               if(variable == null) {
                   throw new ScriptEngineException("variable-undefined", new Object[] {mapping.getVariableName()}, 1);
               }
            }
        }
    }
    
    /**
     * Builds a fresh key for each lookup; this works because ParameterKey compares by value.
     */
    private ParameterMapping getParameterMapping(String parameterName, VariableDirection direction) {
        ParameterKey pk = new ParameterKey(parameterName, direction);
        return (ParameterMapping)m_map.get(pk);
    }
    
    private void putParameterMapping(String parameterName, VariableDirection direction, ParameterMapping mapping){
        ParameterKey pk = new ParameterKey(parameterName, direction);
        m_map.put(pk, mapping);
    }
    
    /**
     * Holds either a literal value or a variable name with an optional translation type and
     * translation string. The add methods set only one of these two forms.
     */
    public class ParameterMapping {
        private String m_variableName;
        private Object m_value;
        private Translation m_translation;
        private String m_translationString;
        
        
        public String getVariableName() {
            return m_variableName;
        }
        public void setVariableName(String variableName) {
            m_variableName = variableName;
        }
        public void setParameterValue(Object value) {
            m_value = value;
        }
        
        public Translation getTranslation() {
            return m_translation;
        }
        public void setTranslation(Translation translation) {
            m_translation = translation;
        }
        public String getTranslationString() {
            return m_translationString;
        }
        public void setTranslationString(String translationString) {
            m_translationString = translationString;
        }
        public Object getParameterValue() {
            return m_value;
        }
    }
    
    /**
     * hashCode uses only the name, while equals also needs the same direction instance, so IN and
     * OUT entries with one name share a bucket but stay distinct keys. The name must be non-null,
     * since hashCode and equals dereference it.
     */
    final class ParameterKey {
        private VariableDirection m_parameterMapDirection;
        private String m_parameterName;
        
        ParameterKey (String name, VariableDirection direction){
            m_parameterMapDirection = direction;
            m_parameterName = name;
        }
        public int hashCode() {
               return m_parameterName.hashCode();
        }
        public boolean equals(Object obj) {
            if (obj instanceof ParameterKey) {
               ParameterKey pk = (ParameterKey) obj;
               if ((m_parameterName.equals(pk.m_parameterName)) && 
                       (m_parameterMapDirection == pk.m_parameterMapDirection)) {
                   return true;
               }
            }
            return false;
       }
       
    }
}
