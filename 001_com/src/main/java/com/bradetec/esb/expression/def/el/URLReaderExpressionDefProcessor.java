/*
 * Turns a URL-reading function call into a URL reader expression definition, and turns such a
 * definition back into an EL string. getExpressionDef returns an unsupported definition for
 * R-values. Otherwise it parses the stored remaining text through setSource, which sets the
 * dynamic and byte-array flags from the function name and takes the first parameter as the URL.
 * getStringRepresentation picks the function name that matches those two flags.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.URLReaderExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

public class URLReaderExpressionDefProcessor extends ExpressionDefProcessorBase implements ExpressionDefProcessor {

    /**
     * Created only by the one-argument constructor, so getExpressionDef and setSource rely on that
     * constructor having been used.
     */
    private URLReaderExpressionDef m_expressionDef;
    
    public URLReaderExpressionDefProcessor() {
        super();
    }
    
    public URLReaderExpressionDefProcessor(String remaining) {
        super(remaining);
        m_expressionDef = new URLReaderExpressionDef();
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.ExpressionDefProcessor#getExpressionDef(java.lang.String, boolean)
     */
    public ExpressionDef getExpressionDef(String strExpression, boolean isRValue) {
        if (isRValue) {
            return new UnsupportedExpressionDef("URL reader expressions cannot be R-Values");
        }
        
        m_expressionDef.setRValue(isRValue);
        // Parses the remaining text held by the base class and fills m_expressionDef before it is
        // returned.
        setSource(m_remaining);
        
        return m_expressionDef;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.expression.def.el.ExpressionDefProcessor#getStringRepresentation(com.bradetec.esb.expression.def.ExpressionDef)
     */
    public String getStringRepresentation(ExpressionDef expressionDef) {
        assert (expressionDef instanceof URLReaderExpressionDef);
        URLReaderExpressionDef urlReaderExpressionDef = (URLReaderExpressionDef) expressionDef;
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("${");
        
        String readFunction;
        String readDynamicFunction;
        
        boolean isByteArray = urlReaderExpressionDef.isByteArray();
        // Each choice of byte array or plain text has its own pair of function names, one static
        // and one dynamic.
        if (isByteArray) {
            readFunction = "xq:readURLAsByteArray";
            readDynamicFunction = "xq:readURLAsByteArrayDynamic";
        }
        else {
            readFunction = "xq:readURL";
            readDynamicFunction = "xq:readURLDynamic";
        }
        
        // The dynamic flag picks one name of the pair, and the URL is the only argument; e.g. byte
        // array and dynamic both true give xq:readURLAsByteArrayDynamic.
        FunctionDef.addFunction(sbuf
            , urlReaderExpressionDef.isDynamic() ? readDynamicFunction : readFunction
            , urlReaderExpressionDef.getURL());
        sbuf.append("}");
        
        return sbuf.toString();
    }
    
    

    public void setSource(String source) {
        FunctionDef functionDef = FunctionDef.parse(source);
        String functionName = functionDef.getName();
        // allow either <functionName>Dynamic or <functionName>ByteArrayDynamic 
        m_expressionDef.setDynamic(functionName.contains("Dynamic"));
        // allow either <functionName> or <functionName>ByteArray[Dynamic]
        m_expressionDef.setByteArray(functionName.contains("ByteArray"));
        // Only the first parameter is read. A name such as xq:readURLAsByteArrayDynamic sets both
        // flags, because it contains both substrings.
        Object[] params = functionDef.getParams();
        m_expressionDef.setURL(params[0]);
    }

    /**
     * These callbacks do nothing here; only setSource carries data into the definition.
     */
    public void setFunction(String function) {
        // no-op
    }

    public void setIndex(int index) {
        // no-op
    }
}
