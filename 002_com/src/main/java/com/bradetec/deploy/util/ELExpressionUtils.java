package com.bradetec.deploy.util;

import com.bradetec.esb.expression.def.EsbpExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;
import com.bradetec.esb.expression.def.PropsExpressionDef;
import com.bradetec.esb.expression.def.URLReaderExpressionDef;
import com.bradetec.esb.expression.def.el.ELExpressionDefProcessFactory;
import com.bradetec.esb.expression.def.el.ExpressionDefProcessorBase;

/**
 * This is a utility class, that contains methods that help in evaluating an EL Expression
 * The results from the evaluation of the expression can be of 2 types:
 * 1. A String file-system path (which can be resolved to a runtime in a file-system, 
 * OR from a remote repository)
 * 2. A String process/service name 
 * 
 */
public class ELExpressionUtils
{
    /**
     * One shared factory serves all static calls. The false argument is passed to the EL factory's
     * constructor unchanged.
     */
    private static final ExpressionDefProcessorFactory s_expressionDefFactory = new ELExpressionDefProcessFactory(false);
    
    public static boolean isValidExpression(String expressionStr)
    {
        return s_expressionDefFactory.isValidExpression(expressionStr);
    }
    
    /**
     * Evaluates the incoming string(typically a  ESB Startup EL expression)
     * and determines if it contains the file system path to the runtime. 
     * 
     * @param expressionStr The String expression
     * 
     * @return - The file system path to the runtime
     *           or null - if the expression does not contain the path
     **/
    public static String getFSNameFromELExpression(String expressionStr)
    {
        String fsName = null;

        // Invalid expressions return null without looking for a processor.
        if ( s_expressionDefFactory.isValidExpression(expressionStr))
        {
            // determine if a Processor exists for the input expression
            ExpressionDefProcessor expressionDefProcessor = 
                s_expressionDefFactory.getExpressionDefProcessor(expressionStr);

            if ( expressionDefProcessor != null)
            {
                ExpressionDef expression = expressionDefProcessor.getExpressionDef(expressionStr, false);

                // Only property-file and URL-reader expressions yield a path. Any other expression
                // kind leaves the result null.
                if ( expression instanceof PropsExpressionDef)
                {
                    PropsExpressionDef propDef = (PropsExpressionDef)expression;
                    fsName = ExpressionDefProcessorBase.getString( propDef.getPropertyFileName());
                }
                else if ( expression instanceof URLReaderExpressionDef)
                {
                    URLReaderExpressionDef propDef = (URLReaderExpressionDef)expression;
                    fsName = ExpressionDefProcessorBase.getString( propDef.getURL());
                }
            }
        }

        return fsName;
    }

    /**
     * Evaluates the incoming string(typically a ESB Startup EL expression)
     * and determines if it contains the Process Name. 
     * 
     * @param expressionStr - The String expression
     * 
     * @return - The Process Name
     * or null - if the expression does not contain the Process Name
     **/
    public static String getProcessNameFromELExpression(String expressionStr)
    {
        String processName = null;
        
        if ( s_expressionDefFactory.isValidExpression(expressionStr))
        {
            // determine if a Processor exists for the input expression
            ExpressionDefProcessor expressionDefProcessor = 
                s_expressionDefFactory.getExpressionDefProcessor(expressionStr);
            
            if ( expressionDefProcessor != null)
            {
                ExpressionDef expression = expressionDefProcessor.getExpressionDef(expressionStr, false);
                
                // Only ESBP expressions carry a process name, taken from their attribute name.
                if ( expression instanceof EsbpExpressionDef )
                {
                    EsbpExpressionDef esbpDef = (EsbpExpressionDef)expression;
                    processName = ExpressionDefProcessorBase.getString(esbpDef.getAttributeName());
                }
            }
        }
        
        return processName;
    }

}
