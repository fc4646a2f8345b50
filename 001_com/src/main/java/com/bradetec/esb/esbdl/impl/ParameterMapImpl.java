/*
 * Stores parameters by name in insertion order, so getParameters iterates them in the order they
 * were added.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.Parameter;
import com.bradetec.esb.esbdl.ParameterMap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterMapImpl implements ParameterMap
{
	private Map<String, Parameter> m_paramMap = new LinkedHashMap<String, Parameter>();

	public Parameter getParameter(String paramName)
	{
		return m_paramMap.get(paramName);
	}

	public Iterator<Parameter> getParameters()
	{
		return m_paramMap.values().iterator();
	}

	/**
	 * Adding an existing name replaces its parameter but keeps its original position in the
	 * iteration order.
	 */
	public void addParameter(String name, Parameter param)
	{
		m_paramMap.put(name, param);
	}

	public int getSize()
	{
		return m_paramMap.size();
	}
}
