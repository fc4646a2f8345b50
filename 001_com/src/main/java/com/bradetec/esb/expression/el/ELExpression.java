/*
 * Adapts an EL ValueExpression to the Expression interface. Each call first publishes the given
 * context in ExpressionActionExecutor's thread-local, so functions such as runAction and getEach
 * can reach it during evaluation, and clears it in finally. An ELException is rethrown as an
 * ExpressionException carrying the expression text.
 */
package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionException;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ValueExpression;

/**
 * Expression backed by an EL value expression.
 */
public class ELExpression implements Expression {
	
	private ValueExpression target;
	
	/**
	 * Package-private, so instances come from ELExpressionFactory.createExpression.
	 */
	ELExpression(final ValueExpression target) {
		this.target = target;
	}
	
	public Object getValue(final ExpressionContext context) {
		ExpressionActionExecutor.setThreadLocalELContext(context);

		try {
			// The context must also be an ELContext, such as ELExpressionContext; otherwise the
			// cast fails and that exception is not wrapped.
			return target.getValue((ELContext) context);
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to evaluate expression: " + target.getExpressionString(), excp);
		} finally {
			// Cleared even when evaluation throws, so a later call on this thread cannot pick up a
			// stale context.
			ExpressionActionExecutor.setThreadLocalELContext(null);
		}
	}

	public boolean isReadOnly(final ExpressionContext context) {
		ExpressionActionExecutor.setThreadLocalELContext(context);

		try {
			return target.isReadOnly((ELContext) context);
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to evaluate expression: " + target.getExpressionString(), excp);
		} finally {
			ExpressionActionExecutor.setThreadLocalELContext(null);
		}
	}

	public void setValue(final ExpressionContext context, final Object value) {
		ExpressionActionExecutor.setThreadLocalELContext(context);

		try {
			target.setValue((ELContext) context, value);
		} catch (final ELException excp) {
			throw new ExpressionException("Failed to evaluate and set expression: '" + target.getExpressionString() + "'", excp);
		} finally {
			ExpressionActionExecutor.setThreadLocalELContext(null);
		}
	}
	
	@Override public String toString() {
		return target.getExpressionString();
	}
}
