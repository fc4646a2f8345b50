/*
 * Base for script-engine runs. Each instance owns a message factory and a request manager bound to
 * itself. start builds an empty message, registers a request to send it, then starts the inherited
 * run.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.request.ScriptEngineEventRequestManager;
import com.bradetec.esb.run.handlers.scriptengine.request.impl.ScriptEngineEventRequestManagerImpl;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.EventRequestManager;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;

import java.util.Map;

public abstract class ScriptEngineRun extends Run implements com.bradetec.esb.run.Run{

	public ScriptEngineRun( Map properties ) throws RunException {
		super( properties );
		
	}
	
	private XQMessageFactory m_messageFactory = new XQMessageFactoryImpl();
	
	/**
	 * Field initializers run after super(properties) returns, so this manager is created only once
	 * the base constructor has finished.
	 */
	private ScriptEngineEventRequestManager m_requestManager = new ScriptEngineEventRequestManagerImpl(this);
	
	public void start() throws RunException {
		try {
		//	 send run message then start run service
			XQMessage msg = m_messageFactory.createMessage();
			// The request is registered before super.start, so the run message is queued ahead of
			// the run service starting.
			getEventRequestManager().createSendRunMessageRequest( msg );
			super.start();
		} catch ( Exception e ) {
			// Any exception is wrapped in a new RunException, including a RunException thrown by
			// super.start.
			throw new RunException( e );
		}
	}
	
	public EventRequestManager getEventRequestManager() {
		return m_requestManager;
	}
	
	
}
