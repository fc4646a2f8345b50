package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ContainerPropertyExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

/**
 * Builds a ContainerPropertyExpressionDef from container['name'] text (a property of the hosting container).
 */
public class ContainerPropertyExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
	private ContainerPropertyExpressionDef	m_expressionDef;
	
	/**
	 * Leaves m_expressionDef null, so only getStringRepresentation can be used on an instance made
	 * this way; the setters would fail.
	 */
	public ContainerPropertyExpressionDefProcessor()
	{
	}



	public ContainerPropertyExpressionDefProcessor(String remaining)
	{
		super(remaining);

		m_expressionDef = new ContainerPropertyExpressionDef();
	}



	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		// Checked before parsing, so an R-value request never reads m_remaining and returns an
		// UnsupportedExpressionDef instead.
		if (isRValue)
		{ return new UnsupportedExpressionDef
				("Container property expressions cannot be R-Values");
		}
		
		// Unlike the other processors, this one never sets the R-value flag on the def.
		IndexConstructProcessor.processIndexConstruct(m_remaining, this);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof ContainerPropertyExpressionDef;
		ContainerPropertyExpressionDef	containerPropExpression =
												(ContainerPropertyExpressionDef)expressionDef;
		
		StringBuilder		sbuf = new StringBuilder();
	
		// Output form: ${container['name']}.
		sbuf.append("${container['");
		sbuf.append(getString(containerPropExpression.getPropertyName()));
		sbuf.append("']}");

		return sbuf.toString();
	}



	/**
	 * A numeric index names no property and is dropped; container[0] leaves the property name
	 * unset.
	 */
	@Override
	public void setIndex(int index)
	{
	}



	@Override
	public void setIndex(String indexName)
	{
		m_expressionDef.setPropertyName(indexName);
	}




	/**
	 * The source text is ignored; only the index carries data.
	 */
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
		// Text that does not parse as an expression def becomes the property name as it stands.
		ExpressionDef	expressionDef = parseAsExpressionDef(expression); 
			
		m_expressionDef.setPropertyName(
			expressionDef!=null ? expressionDef : expression);
	}
}
