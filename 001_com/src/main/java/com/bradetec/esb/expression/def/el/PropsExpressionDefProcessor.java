/*
 * Builds and prints PropsExpressionDef objects for property-file lookups. These are written as a
 * function call followed by a bracketed property name, such as xq:getProperties('f')['k'].
 * processIndexConstruct feeds the call text to setSource, which records the file name and whether
 * the Dynamic variant is used. It feeds the quoted key to setIndex.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.PropsExpressionDef;
import com.bradetec.esb.expression.def.UnsupportedExpressionDef;

public class PropsExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
	private PropsExpressionDef	m_expressionDef;
	
	public PropsExpressionDefProcessor()
	{
	}



	public PropsExpressionDefProcessor(String remaining)
	{
		super(remaining);

		m_expressionDef = new PropsExpressionDef();
	}



	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		// R-value use is rejected before any parsing.
		if (isRValue)
		{ return new UnsupportedExpressionDef
				("Property file expressions cannot be R-Values");
		}
		
		m_expressionDef.setRValue(isRValue);

		IndexConstructProcessor.processIndexConstruct(m_remaining, this);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof PropsExpressionDef;
		PropsExpressionDef	propsExpressionDef = (PropsExpressionDef)expressionDef;
		
		StringBuilder		sbuf = new StringBuilder();
	
		sbuf.append("${");
		
		FunctionDef.addFunction(sbuf, propsExpressionDef.isDynamic() ?
									"xq:getPropertiesDynamic" : "xq:getProperties",
										propsExpressionDef.getPropertyFileName());
		
		// getString renders the name, so a String name ends up as ['k'].
		sbuf.append("['").append(getString(propsExpressionDef.getPropertyName())).append("']");
		
		sbuf.append("}");

		return sbuf.toString();
	}



	@Override
	public void setIndex(String index)
	{
		m_expressionDef.setPropertyName(index);
	}



	@Override
	public void setSource(String source)
	{
		// Called first with the call text and again with the whole text. Because the bracket part
		// has no ')', both calls parse to the same name and parameters.
		FunctionDef	functionDef = FunctionDef.parse(source);

		String	functionName = functionDef.getName();
		
		// xq:getPropertiesDynamic sets the flag; xq:getProperties does not.
		m_expressionDef.setDynamic(functionName.endsWith("Dynamic"));

		Object[]	params = functionDef.getParams();

		// Only the first parameter, the file name, is used.
		m_expressionDef.setPropertyFileName(params[0]);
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
		ExpressionDef	expressionDef = parseAsExpressionDef(expression); 
			
		m_expressionDef.setPropertyName(
			expressionDef!=null ? expressionDef : expression);
	}
}
