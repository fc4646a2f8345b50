/*
 * Handler for Connect runs: each createRun call builds a new ConnectServiceRun from the given map.
 */
package com.bradetec.esb.run.connect;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RunHandler;

import java.util.Map;

public class ConnectServiceRunHandler extends RunHandler {

	@Override
	public Run createRun(Map env) throws RunException
	{
		return new ConnectServiceRun(env);
	}

}
