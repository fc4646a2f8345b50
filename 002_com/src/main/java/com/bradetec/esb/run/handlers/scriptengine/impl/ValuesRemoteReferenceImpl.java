/*
 * Holds script parameter values keyed by their parameter info and returns them by parameter name.
 * Each value returned by getValue is exported, and the one returned before it is unexported, so at
 * most one is exported at a time. unexport releases that last one. Lookups scan the keys by name,
 * or by name and direction, because callers pass strings rather than keys.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ValuesRemoteReferenceImpl implements IRemoteValues, Serializable {	

	private static final long serialVersionUID = -4409179108888669655L;
	
	/**
	 * Keys are ScriptParamInfo objects and values are IExportable references.
	 */
	protected Map m_parameterMap = new HashMap();
	/**
	 * The only reference this object has exported and not yet released; null when none is
	 * exported.
	 */
	protected IExportable m_lastReturnedReference = null;
	
	public ValuesRemoteReferenceImpl(ExporterFactory exporterFactory) {
		super();		
	}
	
	/**
	 * A key equal to an existing one replaces its value.
	 */
	public void addValue(ScriptParamInfo info, IExportable reference) {
		m_parameterMap.put(info, reference);
	}
	
	public Object getValue(String parameter) throws RemoteException {
		ScriptParamInfo info = getScriptInfo(parameter);
		IExportable exportedReferenceValue = (IExportable) m_parameterMap.get(info);
		
		// unexport what was previously returned
		if (m_lastReturnedReference != null) {
			m_lastReturnedReference.unexport();
			m_lastReturnedReference = null;
		}
		
		m_lastReturnedReference = exportedReferenceValue;
		m_lastReturnedReference.export();

		return exportedReferenceValue;								
	}	
	
	/**
	 * Linear scan: the first key whose name matches is returned, in HashMap order, which is
	 * unspecified; null if none matches.
	 */
	protected ScriptParamInfo getScriptInfo(String parameter) {
		Set set = m_parameterMap.keySet();
		Iterator iterator = set.iterator();
		
		while (iterator.hasNext()) {
			ScriptParamInfo thisInfo = (ScriptParamInfo) iterator.next();
			String thisParameter = thisInfo.getParameterName();
			if (thisParameter.equals(parameter)) {
				return thisInfo;
			} 
		}	
		
		return null;
	}	

	/**
	 * Same scan as the name-only form, but both name and direction must match.
	 */
	protected ScriptParamInfo getScriptInfo(String parameter, String direction) {
		Set set = m_parameterMap.keySet();
		Iterator iterator = set.iterator();
		
		while (iterator.hasNext()) {
			ScriptParamInfo thisInfo = (ScriptParamInfo) iterator.next();
			String thisParameter = thisInfo.getParameterName();
			String thisDirection = thisInfo.getParameterDirection();
			if (thisParameter.equals(parameter) && thisDirection.equals(direction)) {
				return thisInfo;
			}
		}	
		
		return null;
	}
		
	/**
	 * Clears the field after unexporting, so a second call does nothing.
	 */
	public void unexport() {
		if (m_lastReturnedReference != null) {
			m_lastReturnedReference.unexport();
			m_lastReturnedReference = null;
		}
	}
}
