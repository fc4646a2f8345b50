/*
 * Converts the text after an esbmsg, esbpStepInMsg or esbpStepOutMsg prefix into an
 * XQMsgExpressionDef, and renders such a definition back into an EL string. The constructor
 * records which prefix was used. getExpressionDef hands the remaining text to
 * IndexConstructProcessor with this object as the callback, so setSource, setIndex, setFunction
 * and setEmbeddedExpression fill the shared m_expressionDef. setSource picks the subtype that
 * setIndex and setEmbeddedExpression then consult. getStringRepresentation switches on that
 * subtype, builds the prefix, the headers or parts selector and any xq: function call, and then
 * closes with an optional .content suffix.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.XQMsgExpressionDef;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XQMsgExpressionDefProcessor extends ExpressionDefProcessorBase implements ExpressionDefProcessor
    , IndexConstructProcessor.Callback
{

    /**
     * Shared by all the callback methods and returned from getExpressionDef; only the two-argument
     * constructor creates it.
     */
    private XQMsgExpressionDef m_expressionDef;

    /**
     * The position in this array is the XQMsg type stored on the definition (0 to 2), which
     * createBuilder uses to pick the prefix. Lookups use Arrays.binarySearch, so the entries must
     * stay in sorted order.
     */
    private static String[] s_expressionPrefixes = {
        "esbmsg"
        , "esbpStepInMsg"
        , "esbpStepOutMsg"
    };

    public XQMsgExpressionDefProcessor() {
    }
    
    public XQMsgExpressionDefProcessor(String scheme, String remaining) {
        super(remaining);
        m_expressionDef = new XQMsgExpressionDef();
        // An unknown scheme gives a negative result, and that value is stored as it is;
        // matchesPrefix performs the same test.
        int xqMsgType = Arrays.binarySearch(s_expressionPrefixes, scheme);
        m_expressionDef.setXQMsgType(xqMsgType);
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.ExpressionDefProcessor#getExpressionDef(java.lang.String, boolean)
     */
    public ExpressionDef getExpressionDef(String strExpression, boolean isRValue) {
        // Note m_expressionDef is specific to esbmsg and esbpStep{In|Out}Msg stripped
        // prefixes
        
        m_expressionDef.setRValue(isRValue);
        // Passes this object as the callback, so the Callback methods below fill m_expressionDef
        // from the text after the prefix.
        IndexConstructProcessor.processIndexConstruct(m_remaining, this, true);
        // The part header name comes from the full expression string, not from the callbacks. For
        // ${esbmsg.parts[0].header['Content-Type']}, group 1 is esbmsg and group 2 is
        // Content-Type; if the string does not match, the name stays unset.
        if (m_expressionDef.getSubType() == XQMsgExpressionDef.PART_HEADER_TYPE) {
            Pattern pattern = Pattern.compile(FULL_PART_HEADER_PATTER);
            Matcher matcher = pattern.matcher(strExpression);
            if (matcher.matches()) {
                m_expressionDef.setPartHeaderName(matcher.group(2));
            }
        }
        
        return m_expressionDef;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.ExpressionDefProcessor#getStringRepresentation(com.bradetec.esb.expression.def.ExpressionDef)
     */
    public String getStringRepresentation(ExpressionDef expressionDef) {
        assert (expressionDef instanceof XQMsgExpressionDef);
        XQMsgExpressionDef xqMsgExpressionDef = (XQMsgExpressionDef) expressionDef;
        // Starts the text with ${, the prefix and a dot, e.g. ${esbpStepInMsg. for type 1.
        StringBuilder sbuf = createBuilder(xqMsgExpressionDef);
        // Each branch appends the selector for one subtype; e.g. a basic header named foo gives
        // ${esbmsg.headers['foo'] before appendContent closes it.
        if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.BASIC_HEADER_TYPE) {
            assert (isDefined(xqMsgExpressionDef.getHeaderName()));
            addIndex(sbuf, "headers", xqMsgExpressionDef.getHeaderName(), false);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.BASIC_PART_TYPE) {
            addIndex(sbuf, xqMsgExpressionDef);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.BULK_HEADER_TYPE) {
            appendHeaders(expressionDef, sbuf, xqMsgExpressionDef);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.BULK_PART_TYPE) {
            appendParts(expressionDef, sbuf, xqMsgExpressionDef);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.CREATE_PART_TYPE) {
            appendAndAddFunction(sbuf, xqMsgExpressionDef);            
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.REPLACE_PART_TYPE) {
            appendNewParts(sbuf, xqMsgExpressionDef);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.XML_INSERT_TYPE) {
            appendData(sbuf, xqMsgExpressionDef);
        }
        else if (xqMsgExpressionDef.getSubType() == XQMsgExpressionDef.PART_HEADER_TYPE) {
            // Part header rather than message header
            addIndex(sbuf, xqMsgExpressionDef);
            sbuf.append(".header['")
                .append(xqMsgExpressionDef.getPartHeaderName())
                .append("']");
        }
        else {
            // Reached when the subtype matches none of the known constants, e.g. when no callback
            // has set it.
            throw new ExpressionException("Required information has not been populated to generate a valid XQMessage expression");
        }

        return appendContent(sbuf, xqMsgExpressionDef);
    }

    /**
     * Wraps a new-part call in parts[...]. It uses xq:newPartAt with index, content ID and content
     * type when the new-part index is a non-negative Integer or an ExpressionDef, and otherwise
     * xq:newPart with only the ID and type, so an index of -1 or null gives xq:newPart.
     */
    private void appendAndAddFunction(StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef) {
        sbuf.append("parts[");

        Object newPartIndex = xqMsgExpressionDef.getNewPartIndex();
        if ((newPartIndex instanceof Integer && ((Integer) newPartIndex).intValue() >= 0)
            || xqMsgExpressionDef.getNewPartIndex() instanceof ExpressionDef)
        {
            FunctionDef.addFunction(sbuf, "xq:newPartAt"
                , xqMsgExpressionDef.getNewPartIndex()
                , xqMsgExpressionDef.getNewPartContentID()
                , xqMsgExpressionDef.getNewPartContentType());
        }
        else {
            FunctionDef.addFunction(sbuf, "xq:newPart"
                , xqMsgExpressionDef.getNewPartContentID()
                , xqMsgExpressionDef.getNewPartContentType());
        }

        sbuf.append("]");
    }

    /**
     * The assert keeps the type within the three prefixes; a type above 2 or below 0 would make
     * the array lookup throw.
     */
    private StringBuilder createBuilder(XQMsgExpressionDef xqMsgExpressionDef) {
        StringBuilder sbuf = new StringBuilder();

        assert (xqMsgExpressionDef.getXQMsgType() <= 2);
        sbuf.append("${");
        sbuf.append(s_expressionPrefixes[xqMsgExpressionDef.getXQMsgType()]);
        sbuf.append('.');
        return sbuf;
    }

    private String appendContent(StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef) {
        // The .content suffix is added only for L-values whose subtype number lies from 1 to 4
        // inclusive; R-values and all other subtypes end straight with }.
        if (!xqMsgExpressionDef.isRValue()
            && xqMsgExpressionDef.getSubType() > 0
            && xqMsgExpressionDef.getSubType() < 5)
        {
            sbuf.append(".content");
        }

        sbuf.append("}");
        return sbuf.toString();
    }

    /**
     * Renders an XML insert as the part selector followed by a bracketed XML function call. The
     * assert requires the XML manipulation to be set, so populateFunction's xq:newPart branch is
     * not reached from here.
     */
    private void appendData(StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef) {
        addIndex(sbuf, xqMsgExpressionDef);
        sbuf.append("[");
        XQMsgExpressionDef.XmlManipulation xmlMan = xqMsgExpressionDef.getXMLManipulation();
        assert(xmlMan != null);
        populateFunction(sbuf, xqMsgExpressionDef);
        sbuf.append("]");
    }

    private void appendHeaders(ExpressionDef expressionDef, StringBuilder sbuf,
            XQMsgExpressionDef xqMsgExpressionDef)
    {
        // An R-value renders all headers. An L-value needs the header select expression and
        // renders selectHeaders[...], plus .each when the definition is a collection.
        if (expressionDef.isRValue()) {
            sbuf.append("headers");
        }
        else {
            assert(isDefined(xqMsgExpressionDef.getHeaderSelectExpression()));
            addIndex(sbuf, "selectHeaders", xqMsgExpressionDef.getHeaderSelectExpression()
                , xqMsgExpressionDef.isCollection());
        }
    }
    
    private void appendParts(ExpressionDef expressionDef, StringBuilder sbuf,
        XQMsgExpressionDef xqMsgExpressionDef)
    {
        // Same split as appendHeaders, using parts and selectParts.
        if (expressionDef.isRValue()) {
            sbuf.append("parts");
        }
        else {
            assert(isDefined(xqMsgExpressionDef.getPartSelectExpression()));
            addIndex(sbuf, "selectParts", xqMsgExpressionDef.getPartSelectExpression()
                , xqMsgExpressionDef.isCollection());
        }
    }

    /**
     * Renders a replace as the existing part selector followed by [xq:newPart(contentID,
     * contentType)].
     */
    private void appendNewParts(StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef) {
        addIndex(sbuf, xqMsgExpressionDef);
        sbuf.append("[");
        FunctionDef.addFunction(sbuf, "xq:newPart"
            , xqMsgExpressionDef.getNewPartContentID(), xqMsgExpressionDef.getNewPartContentType());
        sbuf.append("]");
    }

    private void addIndex(StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef) {
        // A part name wins over a part index when both are present.
        if (isDefined(xqMsgExpressionDef.getPartName())) {
            addIndex(sbuf, "parts", xqMsgExpressionDef.getPartName(), false);
        }
        else {
            addIndex(sbuf, "parts", xqMsgExpressionDef.getPartIndex(), false);
        }
    }

    /**
     * String indexes are quoted, Integers are bare, and ExpressionDefs are rendered through
     * getString; e.g. (headers, foo) gives headers['foo'] and (parts, 2) gives parts[2]. Any other
     * value, null included, appends only the token name.
     */
    private void addIndex(StringBuilder sbuf, String tokenName, Object indexName, boolean isCollection) {
        sbuf.append(tokenName);
        if (indexName instanceof String) {
            sbuf.append("['");
            sbuf.append(indexName);
            sbuf.append("']");
        }
        else if (indexName instanceof Integer) {
            sbuf.append("[");
            sbuf.append(indexName);
            sbuf.append("]");
        }
        else if (indexName instanceof ExpressionDef) {
            sbuf.append("[");
            sbuf.append(getString(indexName));
            sbuf.append("]");
        }

        if (isCollection) {
            sbuf.append(".each");
        }

    }
    private void populateFunction(StringBuilder sbuf,
            XQMsgExpressionDef expressionDef)
    {
        XQMsgExpressionDef.XmlManipulation xmlMan = expressionDef.getXMLManipulation();
        // An attribute name selects xq:newXMLAttribute(xpath, attribute); otherwise
        // xq:newXMLElement(xpath, element, deleteChildElements) is used.
        if (xmlMan != null) {
            if (xmlMan.getNewAttributeName() != null) {
                FunctionDef.addFunction(sbuf, "xq:newXMLAttribute"
                    , xmlMan.getTargetElementXpath(), xmlMan.getNewAttributeName());
            }
            else {
                FunctionDef.addFunction(sbuf, "xq:newXMLElement"
                    , xmlMan.getTargetElementXpath(), xmlMan.getNewElementName()
                    , xmlMan.isDeleteChildElements());
            }
        }
        else {
            FunctionDef.addFunction(sbuf, "xq:newPart"
                , expressionDef.getNewPartContentID(), expressionDef.getNewPartContentType());
        }
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.IndexConstructProcessor.Callback#setIndex(int)
     */
    public void setIndex(int index) {
        // Stores a numeric part index. populateExpressionDef reads it later, so it must arrive
        // before an xq:newPart function for the replace test to see it.
        m_expressionDef.setPartIndex(index);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.IndexConstructProcessor.Callback#setIndex(java.lang.String)
     */
    public void setIndex(String indexName) {
        // Which field receives the name depends on the subtype, so setSource must run first; for
        // every other subtype the name is dropped.
        if (m_expressionDef.getSubType() == XQMsgExpressionDef.BASIC_HEADER_TYPE) {
            m_expressionDef.setHeaderName(indexName);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BASIC_PART_TYPE) {
            m_expressionDef.setPartName(indexName);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BULK_HEADER_TYPE) {
            m_expressionDef.setHeaderSelectExpression(indexName);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BULK_PART_TYPE) {
            m_expressionDef.setPartSelectExpression(indexName);
        }
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.IndexConstructProcessor.Callback#setSource(java.lang.String)
     */
    public void setSource(String source) {
        // The first chain sets the basic or bulk subtype from the exact words or the select
        // prefixes, and the second chain can then override it. For example, parts[0].header['x']
        // fails every test in the first chain but matches PART_HEADER_PATTERN, which gives
        // PART_HEADER_TYPE.
        if ("headers".equals(source)) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BASIC_HEADER_TYPE);
        }
        else if ("parts".equals(source)) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BASIC_PART_TYPE);
        }
        else if (source.startsWith("selectHeaders")) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BULK_HEADER_TYPE);
        }
        else if (source.startsWith("selectParts")) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BULK_PART_TYPE);
        }

        if ("bulk-headers".equals(source)) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BULK_HEADER_TYPE);
        }
        else if ("bulk-parts".equals(source)) {
            m_expressionDef.setSubType(XQMsgExpressionDef.BULK_PART_TYPE);
        }
        else if (source.matches(PART_HEADER_PATTERN)) {
            m_expressionDef.setSubType(XQMsgExpressionDef.PART_HEADER_TYPE);
        }

        // A trailing .each marks a collection regardless of subtype, e.g. selectParts['x'].each
        // gives BULK_PART_TYPE plus collection.
        if (source.endsWith(".each")) {
            m_expressionDef.setCollectionType(true);
        }
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.IndexConstructProcessor.Callback#setFunction(java.lang.String)
     */
    public void setFunction(String function) {
        // The function name decides the subtype: both XML calls give XML_INSERT_TYPE, xq:newPart
        // gives replace or create, and xq:newPartAt gives create. Any other text is treated as an
        // embedded expression.
        FunctionDef functionDef = FunctionDef.parse(function);
        String functionName = functionDef.getName();
        Object[] params = functionDef.getParams();
        if ("xq:newXMLElement".equals(functionName)) {
            populateXmlMan(params);
            m_expressionDef.setSubType(XQMsgExpressionDef.XML_INSERT_TYPE);
        }
        else if ("xq:newXMLAttribute".equals(functionName)) {
            populateData(params);
        }
        else if ("xq:newPart".equals(functionName)) {
            populateExpressionDef(params);
        }
        else if ("xq:newPartAt".equals(functionName)) {
            populateExpressionDefData(params);
        }
        else {
            setEmbeddedExpression(function);
        }
    }

    private void populateExpressionDef(Object[] params) {
        m_expressionDef.setNewPartContentID(getExpressionObjOrStr(params[0]));
        m_expressionDef.setNewPartContentType(getExpressionObjOrStr(params[1]));
        Object partIndex = m_expressionDef.getPartIndex();
        // An index or part name that is already set means an existing part is replaced, e.g.
        // parts[2] gives REPLACE_PART_TYPE. A negative Integer index such as -1 with no part name
        // means a new part is created.
        if ((partIndex != null && (!(partIndex instanceof Integer) 
                    || ((Integer) partIndex).intValue() >= 0)) 
                || m_expressionDef.getPartName() != null)
        {
            m_expressionDef.setSubType(XQMsgExpressionDef.REPLACE_PART_TYPE);
        }
        else {
            m_expressionDef.setSubType(XQMsgExpressionDef.CREATE_PART_TYPE);
        }
    }

    private void populateXmlMan(Object[] params) {
        XQMsgExpressionDef.XmlManipulation xmlMan = m_expressionDef.createXMLManipulation();
        xmlMan.setTargetElementXpath(getExpressionObjOrStr(params[0]));
        xmlMan.setNewElementName(getExpressionObjOrStr(params[1]));
        // The third parameter must be a String. Boolean.valueOf yields true only for true in any
        // letter case, so any other text turns child deletion off.
        xmlMan.setDeleteChildElements(Boolean.valueOf((String)params[2]));
    }

    private void populateData(Object[] params) {
        XQMsgExpressionDef.XmlManipulation xmlMan = m_expressionDef.createXMLManipulation();
        xmlMan.setTargetElementXpath(getExpressionObjOrStr(params[0]));
        xmlMan.setNewAttributeName(getExpressionObjOrStr(params[1]));
        m_expressionDef.setSubType(XQMsgExpressionDef.XML_INSERT_TYPE);
    }

    private void populateExpressionDefData(Object[] params) {
        // The index is stored as getExpressionObjOrInt returns it; appendAndAddFunction renders
        // xq:newPartAt only when it is a non-negative Integer or an ExpressionDef.
        m_expressionDef.setNewPartIndex(getExpressionObjOrInt(params[0]));
        m_expressionDef.setNewPartContentID(getExpressionObjOrStr(params[1]));
        m_expressionDef.setNewPartContentType(getExpressionObjOrStr(params[2]));
        m_expressionDef.setSubType(XQMsgExpressionDef.CREATE_PART_TYPE);
    }

    /**
     * Uses the same sorted-array binary search as the constructor; any non-negative result means
     * the scheme is one of the three prefixes.
     */
    public static boolean matchesPrefix(String scheme) {
        int xqMsgType = Arrays.binarySearch(s_expressionPrefixes, scheme);
        return (xqMsgType >= 0);
    }
    
    /**
     * Process an embedded expression set by a backend. As this may not be an EL expression
     * but rather an xpath expression, it is first parsed as an EL expression and kept
     * as the plain string if that fails.
     * 
     * @see com.bradetec.esb.expression.def.el.IndexConstructProcessor.Callback#setEmbeddedExpression(java.lang.String)
     */
    public void setEmbeddedExpression(String expression) {
        // A non-null parse result is stored; otherwise the raw text is kept. Only the four basic
        // and bulk subtypes store anything here.
        ExpressionDef expressionDef = parseAsExpressionDef("${" + expression + "}");
        if (m_expressionDef.getSubType() == XQMsgExpressionDef.BASIC_HEADER_TYPE) {
            m_expressionDef.setHeaderName(expressionDef != null ? expressionDef : expression);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BASIC_PART_TYPE) {
            m_expressionDef.setPartName(expressionDef != null ? expressionDef : expression);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BULK_HEADER_TYPE) {
            m_expressionDef.setHeaderSelectExpression(expressionDef != null ? expressionDef : expression);
        }
        else if (m_expressionDef.getSubType() == XQMsgExpressionDef.BULK_PART_TYPE) {
            m_expressionDef.setPartSelectExpression(expressionDef != null ? expressionDef : expression);
        }
    }

    /**
     * Used on its own in setSource and inside the full pattern below, where its single capture
     * becomes group 2 because the prefix alternation is group 1.
     */
    private static final String PART_HEADER_PATTERN = "parts\\[['\\w\\d]+\\]\\.header\\['(.+)'\\]";
    private static final String FULL_PART_HEADER_PATTER =
        "\\$\\{(esbmsg|esbpStepOutMsg|esbpStepInMsg)\\." 
        + PART_HEADER_PATTERN
        + "\\}";

}
