/*
 * Holds one property name for a CONTAINER expression; it does not extend ExpressionDefBase, so its
 * type is fixed and isRValue always returns false.
 */
package com.bradetec.esb.expression.def;

public class ContainerPropertyExpressionDef implements ExpressionDef {

	private Object m_propertyName;

	public ContainerPropertyExpressionDef() {
	}

	// ExpressionDef interface methods
	
	public boolean isRValue() {
		return false;
	}

	public ExpressionType getType() {
		return ExpressionType.CONTAINER;
	}

	
	public Object getPropertyName() {
		return m_propertyName;
	}
	
	public void setPropertyName(Object propertyName) {
		m_propertyName = propertyName;
	}

}
