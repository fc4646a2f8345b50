/*
 * Builds and prints SystemPropertyExpressionDef objects for system-property lookups of the form
 * system['name']. processIndexConstruct supplies the quoted property name through setIndex, while
 * setSource ignores the source part.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.SystemPropertyExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

public class SystemPropertyExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
	private SystemPropertyExpressionDef	m_expressionDef;
	
	public SystemPropertyExpressionDefProcessor()
	{
	}



	public SystemPropertyExpressionDefProcessor(String remaining)
	{
		super(remaining);

		m_expressionDef = new SystemPropertyExpressionDef();
	}



	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		// R-value use is rejected before any parsing.
		if (isRValue)
		{ return new UnsupportedExpressionDef
				("System property expressions cannot be R-Values");
		}
		
		IndexConstructProcessor.processIndexConstruct(m_remaining, this);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof SystemPropertyExpressionDef;
		SystemPropertyExpressionDef	systemVarExpression =
												(SystemPropertyExpressionDef)expressionDef;
		
		StringBuilder		sbuf = new StringBuilder();
	
		// A property name "user.home" is written as ${system['user.home']}.
		sbuf.append("${system['");
		sbuf.append(getString(systemVarExpression.getPropertyName()));
		sbuf.append("']}");

		return sbuf.toString();
	}



	@Override
	public void setIndex(int index)
	{
	}



	@Override
	public void setIndex(String indexName)
	{
		// Set from the quoted bracket content. An unquoted integer index goes to setIndex(int) and
		// is ignored.
		m_expressionDef.setPropertyName(indexName);
	}




	@Override
	public void setSource(String source)
	{
	}



	@Override
	public void setFunction(String function)
	{
	}



	@Override
	public void setEmbeddedExpression(String expression)
	{
		// An expression that cannot be parsed is stored as its raw text.
		ExpressionDef	expressionDef = parseAsExpressionDef(expression); 
			
		m_expressionDef.setPropertyName(
			expressionDef!=null ? expressionDef : expression);
	}
}
