/*
 * Shared helpers for the EL expression-definition processors. They turn raw strings into
 * ExpressionDef objects or plain values, and turn definitions back into strings. Every conversion
 * goes through one static processor factory, which picks a processor for a "${...}" string or for
 * an existing definition. A parsing failure is printed and answered with a fallback value instead
 * of being thrown.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;

public class ExpressionDefProcessorBase
{
	/**
	 * One factory instance, shared by every subclass and by the static helpers below.
	 */
	protected static ExpressionDefProcessorFactory s_expressionDefProcessorFactory =
										new ELExpressionDefProcessFactory(false);

	/**
	 * Text left to parse after the expression's leading keyword; subclasses read it in
	 * getExpressionDef.
	 */
	protected String	m_remaining;
	
	
	public ExpressionDefProcessorBase()
	{}

	
	public ExpressionDefProcessorBase(String remaining)
	{
		m_remaining = remaining;
	}
	

	protected boolean isDefined(Object value)
	{
		return	value instanceof String && ((String)value).trim().length()>0 ||
				value != null;
	}

	
	/**
	 * Returns null, after printing the stack trace, when the factory or the chosen processor
	 * throws.
	 */
	protected ExpressionDef parseAsExpressionDef(String expression)
	{
		ExpressionDef expressionDef = null;
		
		try
		{ expressionDef = s_expressionDefProcessorFactory
								.getExpressionDefProcessor(expression)
									.getExpressionDef(expression, false);
		}
		catch(Throwable e)
		{ e.printStackTrace();
		}
		
		return expressionDef;
	}


	public static Object getExpressionObjOrStr(Object value)
	{
		if (value == null || value instanceof ExpressionDef) {
            return value;
        }
		
		assert value instanceof String;
		String	string = ((String)value).trim();

		// Only strings longer than four characters that start with a supported prefix are wrapped
		// as "${...}" and parsed. Anything else, or a parse that throws, returns the trimmed
		// string.
		if (string.length() > 4 &&
			ELExpressionDefProcessFactory.startWithSupportedExpressionPrefix(string))
		{
			String fullExpression = "${" + string + "}";
			
			try
			{
				ExpressionDefProcessor expressionDefProcessor =
						s_expressionDefProcessorFactory.getExpressionDefProcessor
            (fullExpression);

				// No processor accepts the wrapped text, so the plain string is kept.
				if (expressionDefProcessor == null) {
                    return string;
                } else {
                    return expressionDefProcessor.getExpressionDef(fullExpression, false);
                }
			}
			catch(Throwable e)
			{ e.printStackTrace();
			}
		}

		return string;
	}


	public static Object getExpressionObjOrInt(Object value)
	{
		if (value == null || value instanceof ExpressionDef) {
            return value;
        }
		
		if (value instanceof Integer) {
            return value;
        }
		
		assert value instanceof String;
		String	string = (String)value;

		// Uses the same wrapping as getExpressionObjOrStr. A string that is not an expression, or
		// whose parse throws, falls through to parseInt and must be a decimal integer, else
		// NumberFormatException is thrown.
		if (string.trim().length() > 4 &&
			ELExpressionDefProcessFactory.startWithSupportedExpressionPrefix(string))
		{
			String fullExpression = "${" + string + "}";
			
			try
			{ return s_expressionDefProcessorFactory.
							getExpressionDefProcessor(fullExpression).
								getExpressionDef(fullExpression, false);
			}
			catch(Throwable e)
			{ e.printStackTrace();
			}
		}
		
		return Integer.parseInt(string);
	}

	
	public static String getString(Object value)
	{
		if (value == null || value instanceof String) {
            return (String)value;
        }
		
		if (value instanceof Integer) {
            return value + "";
        }
		
		if (value instanceof Boolean) {
            return value + "";
        }
		
		assert value instanceof ExpressionDef;
		
		ExpressionDef expressionDef = (ExpressionDef)value;
		ExpressionDefProcessor expressionDefProcessor = 
				s_expressionDefProcessorFactory.getExpressionDefProcessor(expressionDef);

		if (expressionDefProcessor != null)
		{
			String	strExpression =
				expressionDefProcessor.getStringRepresentation(expressionDef);

			// Strips the leading "${" and the trailing "}", so "${system['x']}" becomes
			// "system['x']".
			return strExpression.substring(2, strExpression.length()-1);
		}
		
		// No processor knows this definition.
		return null;
	}
}
