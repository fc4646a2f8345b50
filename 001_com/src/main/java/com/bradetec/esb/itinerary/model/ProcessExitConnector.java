package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;

/**
 * Only dispatches to the final node under certain conditions. 
 * Knows about RME.
 * 
 */
public class ProcessExitConnector extends DefaultActivityEdge
{
	
	public ProcessExitConnector(ActivityNode source, ItineraryEndNode destination) 
	{
		super(source, destination);		
		// The guard restricts this edge to tokens whose destination is this end node's address.
		ProcessExitGuard cbrGuard = new ProcessExitGuard(destination);	
		setGuard(cbrGuard);
	}
	

}
