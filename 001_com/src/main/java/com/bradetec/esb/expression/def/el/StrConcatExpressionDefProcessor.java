/*
 * Builds and prints StrConcatExpressionDef objects for xq:strConcat calls made of a prefix, an
 * expression and a suffix. getExpressionDef passes the whole remaining text to setSource, which
 * parses the call with FunctionDef.parse and stores its three arguments. getStringRepresentation
 * writes them back as ${xq:strConcat(...)}.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.StrConcatExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

public class StrConcatExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
    private StrConcatExpressionDef	m_expressionDef;
	
	public StrConcatExpressionDefProcessor()
	{
	}



	public StrConcatExpressionDefProcessor(String remaining)
	{
		super(remaining);

		m_expressionDef = new StrConcatExpressionDef();
	}



	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		if (isRValue)
		{ return new UnsupportedExpressionDef
				("String concat expressions cannot be R-Values");
		}
		
		m_expressionDef.setRValue(isRValue);

		// There is no bracket handling, so the remaining text must be the call itself.
		setSource(m_remaining);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof StrConcatExpressionDef;
		StrConcatExpressionDef	strConcatActionDef = (StrConcatExpressionDef)expressionDef;

		StringBuilder		sbuf = new StringBuilder();
	
		sbuf.append("${");
		
		// String parts are quoted and definitions are inlined through getString. For example,
		// prefix "a", a definition and suffix "b" give xq:strConcat('a', ..., 'b').
		FunctionDef.addFunction(sbuf, "xq:strConcat",
										strConcatActionDef.getPrefix(),
											strConcatActionDef.getExpression(),
												strConcatActionDef.getSuffix());
		
		sbuf.append("}");

		return sbuf.toString();
	}



	@Override
	public void setIndex(String index)
	{
		m_expressionDef.setExpression(index);
	}



	@Override
	public void setSource(String source)
	{
		FunctionDef	functionDef = FunctionDef.parse(source);

		Object[]	params = functionDef.getParams();

		// Each argument goes through getExpressionObjOrStr again: a definition passes unchanged,
		// and a string is trimmed and parsed if it reads as an expression. Fewer than three
		// arguments throws ArrayIndexOutOfBoundsException.
		m_expressionDef.setPrefix(getExpressionObjOrStr(params[0]));
		m_expressionDef.setExpression(getExpressionObjOrStr(params[1]));
		m_expressionDef.setSuffix(getExpressionObjOrStr(params[2]));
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
	}
}
