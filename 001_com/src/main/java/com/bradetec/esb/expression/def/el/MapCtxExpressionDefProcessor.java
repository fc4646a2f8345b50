/*
 * Builds and prints MapCtxExpressionDef objects for mapctx expressions. As an
 * IndexConstructProcessor callback, setSource marks which of sourceCursorIndex,
 * sourceCursorElement or source is addressed. The setIndex call that follows stores the bracketed
 * property on that part. getStringRepresentation reverses this into a "${mapctx...}" string.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.MapCtxExpressionDef;

public class MapCtxExpressionDefProcessor
					extends ExpressionDefProcessorBase
					implements ExpressionDefProcessor,
														IndexConstructProcessor.Callback
{
	/**
	 * Filled in place by the callbacks, so one instance parses one remaining string.
	 */
	private MapCtxExpressionDef	m_expressionDef;
	
	/**
	 * Leaves m_expressionDef null, so such an instance can only use getStringRepresentation, which
	 * works on its argument.
	 */
	public MapCtxExpressionDefProcessor()
	{
	}



	public MapCtxExpressionDefProcessor(String remaining)
	{
		super(remaining);
		
		m_expressionDef = new MapCtxExpressionDef();
	}




	@Override
	public ExpressionDef getExpressionDef(String strExpression, boolean isRValue)
	{
		m_expressionDef.setRValue(isRValue);
		
		IndexConstructProcessor.processIndexConstruct(m_remaining, this);

		return m_expressionDef;
	}



	@Override
	public String getStringRepresentation(ExpressionDef expressionDef)
	{
		assert	expressionDef instanceof MapCtxExpressionDef;
		
		MapCtxExpressionDef	mapCtxExpression = (MapCtxExpressionDef)expressionDef;

		StringBuilder	sbuf = new StringBuilder();

		sbuf.append("${mapctx");
		
		// Only one part is printed, checked in this order. For example, a defined source with
		// property name gives "${mapctx.source['name']}".
		if (mapCtxExpression.isCursorIndexDefined())
		{
			sbuf.append(".sourceCursorIndex");
		}
		else if (mapCtxExpression.isCursorElementDefined())
		{
			sbuf.append(".sourceCursorElement");

			if (isDefined(mapCtxExpression.getCursorElementProperty()))
			{ 	sbuf.append("['")
						.append(getString(mapCtxExpression.getCursorElementProperty()))
							.append("']");
			}
		}
		else if (mapCtxExpression.isSourceElementDefined())
		{
			sbuf.append(".source");
			if (isDefined(mapCtxExpression.getSourceElementProperty()))
			{ 	sbuf.append("['")
						.append(getString(mapCtxExpression.getSourceElementProperty()))
							.append("']");
			}
		}
		else
		{ throw new ExpressionException("Required information has not been " +
						"populated to generate a valid mapctx expression");
		}

		sbuf.append("}");
		
		return sbuf.toString();
	}



	@Override
	public void setIndex(int index)
	{
	}



	@Override
	public void setIndex(String indexName)
	{
		// Relies on processIndexConstruct calling setSource before setIndex, so the flag is
		// already set when the name arrives. With no flag set, the name is dropped.
		if (m_expressionDef.isSourceElementDefined())
		{
			m_expressionDef.setSourceElementProperty(indexName);
		}
		else if (m_expressionDef.isCursorElementDefined())
		{
			m_expressionDef.setCursorElementProperty(indexName);
		}
	}



	@Override
	public void setSource(String source)
	{
		// Only exact names match, so the final call with the whole text, such as "source['x']",
		// changes nothing.
		if ("sourceCursorIndex".equals(source))
		{
			m_expressionDef.setCursorIndexDefined(true);
		}
		else if ("sourceCursorElement".equals(source))
		{
			m_expressionDef.setCursorElementDefined(true);
		}
		else if ("source".equals(source))
		{
			m_expressionDef.setSourceElementDefined(true);
		}
	}



	@Override
	public void setFunction(String function)
	{
	}



	@Override
	public void setEmbeddedExpression(String expression)
	{
		// Falls back to the raw text when the expression cannot be parsed.
		ExpressionDef	expressionDef = parseAsExpressionDef(expression);

		if (m_expressionDef.isSourceElementDefined())
		{
			m_expressionDef.setSourceElementProperty(
				expressionDef!=null ? expressionDef : expression);
		}
		else if (m_expressionDef.isCursorElementDefined())
		{
			m_expressionDef.setCursorElementProperty(
				expressionDef!=null ? expressionDef : expression);
		}
	}
}
