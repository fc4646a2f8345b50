/*
 * Records which mapping-context item a MAPCTX expression refers to: the cursor index, the cursor
 * element or the source element, each element with an optional property. Each setter except
 * setSourceElementProperty first calls resetAll, so the flag it sets is the only one left true. A
 * property setter turns its element flag on exactly when the property is non-null.
 */
package com.bradetec.esb.expression.def;

public class MapCtxExpressionDef extends ExpressionDefBase implements
		ExpressionDef {

	private boolean m_cursorIndexDefined;
	private boolean m_cursorElementDefined;
	private Object m_cursorElementProperty;
	private boolean m_sourceElementDefined;
	private Object m_sourceElementProperty;

	public MapCtxExpressionDef() {
		this.m_type = ExpressionType.MAPCTX;
	}

	public boolean isCursorIndexDefined() {
		return m_cursorIndexDefined;
	}

	public void setCursorIndexDefined(boolean cursorIndexDefined) {
		resetAll();
		m_cursorIndexDefined = cursorIndexDefined;
	}

	public boolean isCursorElementDefined() {
		return m_cursorElementDefined;
	}

	public void setCursorElementDefined(boolean cursorElementDefined) {
		resetAll();
		m_cursorElementDefined = cursorElementDefined;
	}

	public Object getCursorElementProperty() {
		return m_cursorElementProperty;
	}

	public void setCursorElementProperty(Object cursorElementProperty) {
		resetAll();
		m_cursorElementDefined = (cursorElementProperty != null);
		m_cursorElementProperty = cursorElementProperty;
	}

	public boolean isSourceElementDefined() {
		return m_sourceElementDefined;
	}

	public void setSourceElementDefined(boolean sourceElementDefined) {
		resetAll();
		m_sourceElementDefined = sourceElementDefined;
	}

	public Object getSourceElementProperty() {
		return m_sourceElementProperty;
	}

	/**
	 * Does not call resetAll, so a cursor flag that is already true stays true beside the source
	 * flag.
	 */
	public void setSourceElementProperty(Object sourceElementProperty) {
		m_sourceElementDefined = (sourceElementProperty != null);
		m_sourceElementProperty = sourceElementProperty;
	}

	/**
	 * Clears the flags only; stored properties keep their values.
	 */
	private void resetAll() {
		m_cursorIndexDefined = false;
		m_cursorElementDefined = false;
		m_sourceElementDefined = false;
	}

}
