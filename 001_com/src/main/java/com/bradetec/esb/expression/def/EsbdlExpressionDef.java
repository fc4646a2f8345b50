/*
 * Describes an ESBDL expression that names an input, output or fault parameter. Each setter
 * records which kind was set last, and getParamName returns that kind's name. equals and hashCode
 * use only that current name, ignoring the other names and the collection flag.
 */
package com.bradetec.esb.expression.def;

public class EsbdlExpressionDef extends ExpressionDefBase implements
		ExpressionDef {

	private Object m_inputParamName;
	private Object m_outputParamName;
	private Object m_faultParamName;
	// which param name was set last: 0 = input, 1 = output, 2 = fault
	private int m_paramType;
	private boolean m_isCollection;

	public EsbdlExpressionDef() {
		this.m_type = ExpressionType.ESBDL;
	}

	public void setInputParamName(Object paramName) {
		m_paramType = 0;
		m_inputParamName = paramName;
	}

	public Object getInputParamName() {
		return m_inputParamName;
	}

	public void setOutputParamName(Object paramName) {
		m_paramType = 1;
		m_outputParamName = paramName;
	}

	public Object getOutputParamName() {
		return m_outputParamName;
	}

	public void setFaultParamName(Object paramName) {
		m_paramType = 2;
		m_faultParamName = paramName;
	}

	public void setCollectionType(boolean isCollection) {
		m_isCollection = isCollection;
	}

	public Object getFaultParamName() {
		return m_faultParamName;
	}

	/**
	 * An unset m_paramType is 0, so a fresh definition returns the input name, which is null.
	 */
	public Object getParamName() {
		switch (m_paramType) {

		case 0:
			return m_inputParamName;
		case 1:
			return m_outputParamName;
		case 2:
			return m_faultParamName;
		}

		// if nothing set then just return input param name
		return m_inputParamName;
	}

	public boolean isCollection() {
		return m_isCollection;
	}

	public boolean equals(Object other) {

		if ((other == null))
			return false;
		if ((getClass() != other.getClass()))
			return false;

		EsbdlExpressionDef otherExp = (EsbdlExpressionDef) other;

		// A null current name equals only another null current name.
		if (otherExp.getParamName() == null)
			return getParamName() == null;
		return otherExp.getParamName().equals(getParamName());
	}

	public int hashCode() {

		int result = 17;
		// Example: a current name hashing to 5 gives 31*17+5 = 532; a null name gives 527.
		result = 31 * result + (getParamName() == null ? 0 : this.getParamName().hashCode());
		return result;
	}

}
