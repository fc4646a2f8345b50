/*
 * Builds and prints RunActionExpressionDef objects for xq:runAction calls with three arguments: an
 * expression, an action and a resource. getExpressionDef hands the whole remaining text to
 * setSource, which parses it with FunctionDef.parse and does no bracket handling.
 * getStringRepresentation writes the call back out.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.RunActionExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

public class RunActionExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
	private RunActionExpressionDef	m_expressionDef;
	
	public RunActionExpressionDefProcessor()
	{
	}



	public RunActionExpressionDefProcessor(String remaining)
	{
		super(remaining);

		m_expressionDef = new RunActionExpressionDef();
	}

	
	/**
	 * The flag given here is overwritten by getExpressionDef.
	 */
	public RunActionExpressionDefProcessor(String remaining, boolean  isRValue)
    {
        super(remaining);

        m_expressionDef = new RunActionExpressionDef(isRValue);
    }

	

	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		if (isRValue)
		{ return new UnsupportedExpressionDef
				("RunAction file expressions cannot be R-Values");
		}
		
		m_expressionDef.setRValue(isRValue);

		// No index construct is parsed; the remaining text is treated as a single call.
		setSource(m_remaining);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof RunActionExpressionDef;
		RunActionExpressionDef	runActionDef = (RunActionExpressionDef)expressionDef;
		
		StringBuilder					sbuf = new StringBuilder();
	
		sbuf.append("${");
		
		// The first argument is rendered by addFunction as it stands. Action and resource are
		// passed as strings, so they come out quoted.
		FunctionDef.addFunction(sbuf, "xq:runAction",
										runActionDef.getExpressionDef(),
											getString(runActionDef.getAction()),
												getString(runActionDef.getResource()));
		
		sbuf.append("}");

		return sbuf.toString();
	}



	@Override
	public void setIndex(String index)
	{
		m_expressionDef.setExpressionString(index);
	}



	@Override
	public void setSource(String source)
	{
		FunctionDef	functionDef = FunctionDef.parse(source);

		Object[]	params = functionDef.getParams();

		// The first argument is kept either as a parsed definition or as its string.
		if (params[0] instanceof ExpressionDef)
		{ m_expressionDef.setExpressionDef((ExpressionDef)params[0]);
		}
		else
		{ m_expressionDef.setExpressionString((String)params[0]);
		}
		
		// Needs at least three arguments, else the array access throws
		// ArrayIndexOutOfBoundsException.
		m_expressionDef.setAction(params[1]);
		m_expressionDef.setResource(params[2]);
	}



	@Override
	public void setFunction(String function)
	{
	}



	@Override
	public void setIndex(int index)
	{
	}



	@Override
	public void setEmbeddedExpression(String expression)
	{		
		// Resolved directly through the shared factory, so an exception here reaches the caller
		// instead of being printed.
		ExpressionDef	expressionDef = s_expressionDefProcessorFactory.
								getExpressionDefProcessor(expression).
									getExpressionDef(expression, false);

		m_expressionDef.setExpressionDef(expressionDef);
	}
}
