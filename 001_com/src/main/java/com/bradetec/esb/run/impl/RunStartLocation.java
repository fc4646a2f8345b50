package com.bradetec.esb.run.impl;

public class RunStartLocation extends Location implements com.bradetec.esb.run.RunStartLocation 
{
	static final long serialVersionUID = 6473044529350039739L;
	

	
	// ctor
	public RunStartLocation()
	{
		
	}
	
	
	/**
	 * @see com.bradetec.esb.run.Location#same(com.bradetec.esb.run.Location)
	 */
	public boolean same(com.bradetec.esb.run.Location location)
	{
		// if the current location is an run start location as well, 
		// then this is a match
		if (location instanceof com.bradetec.esb.run.impl.RunStartLocation)
		{
			// No fields are compared, so every RunStartLocation matches every other one.
			return true;
		}
		return false;
	} 
	

	/**
	 * Returns a string representation of this location.
	 */
	public String toString()
	{
		return "[RunStartLocation]";		
	}	

}
