/*
 * Location that names a script engine and which part of it a callback targets: inputs, outputs or
 * everything. Two locations match when the base check passes and the other one is either the
 * any-location or a script engine location with the same constant and name.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.handlers.scriptengine.ScriptEngineLocation;
import com.bradetec.esb.run.impl.Location;

public class ScriptEngineLocationImpl extends Location implements ScriptEngineLocation 
{

	private static final long serialVersionUID = -4625347074399968915L;

	private int    m_locationConstant;
	private String m_name;

	public ScriptEngineLocationImpl(String name, int locationConstant)
	{
		m_locationConstant = locationConstant;
		m_name             = name;
	}

	public boolean same(com.bradetec.esb.run.Location location)
	{
		if (super.same(location))
		{
			// If the other side is the any-location, it matches without comparing name or
			// constant.
			if (location.isAnyLocation())
			{
				return true;
			}
			else if (location instanceof ScriptEngineLocation)
			{
				int locationConstant = ((ScriptEngineLocation)location).getLocationConstant();
				String name = ((ScriptEngineLocation)location).getName();

				// Both values must match, so ("e1", INPUTS) against ("e1", OUTPUTS) gives false;
				// m_name must be non-null for the equals call.
				if (locationConstant == m_locationConstant &&
						m_name.equals(name))
				{
					return true;
				}
			}
		}

		return false;
	}

    public String getName()
    {
        return m_name;
    }

	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.ScriptEngineLocation#getLocationConstant()
	 */
	public int getLocationConstant()
	{
		return m_locationConstant;
	}

	/**
	 * Overrides the java.lang.Object#toString method.
	 */
	public String toString() {
    	// Prints, for example, [ScriptEngineLocation: {e1, OUTPUTS}]; an unknown constant prints
    	// as null.
    	return "[ScriptEngineLocation: {" +
    			m_name + ", " +
    			constantToString(m_locationConstant) + 
    			"}]";
    }

	private String constantToString(int contant)
	{
		switch (contant)
		{
			case ScriptEngineRunHandler.INPUTS:
				return "INPUTS";
			case ScriptEngineRunHandler.OUTPUTS:
				return "OUTPUTS";
			case ScriptEngineRunHandler.EVERYTHING:
				return "EVERYTHING";
			default:
				return null;
		}
	}
}
