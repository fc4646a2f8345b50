/*
 * Helpers that attach a run's serialized context to ESB messages and classify replies by it. The
 * context travels as a Java-serialized byte part with a fixed content ID, tagged INBOX, EXIT or
 * FAULT in a part header. Senders add the part, and receivers test the tag, read the bytes and
 * strip the part. The helpers also map remote failures to run exceptions and register or remove
 * the JERI UUID to endpoint mapping carried in message sideband properties.
 */
package com.bradetec.esb.run.impl.util;

import com.bradetec.esb.jeri.JERIDisconnectException;
import com.bradetec.esb.jeri.JERITimeoutException;
import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunDisconnectException;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.RunTimeoutException;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.debug.DebugObjectInputStream;
import com.bradetec.xqimpl.util.ClassLoaderManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

public class RunUtils {
	
	public static final String RUN_CONTEXT_MSG_TYPE = "SonicESB.RUN_CONTEXT_MSG_TYPE";
	private static final String FAULT_TYPE = "FAULT";
	private static final String EXIT_TYPE = "EXIT";
	private static final String INBOX_TYPE = "INBOX";
	
	/**
	 * Calling getRunContext may export the run's proxy as a side effect. The UUID header lets the
	 * far side route JERI calls back to this run.
	 */
	public static XQMessage populateMessageWithRun(XQMessage msg, Run run) throws RunException {
		RunContext runContext = run.getRunContext();
		try {
			byte[] serializedRunContext = serializeRunContext(runContext);
			RunUtils.addInboxRunContextPart(msg, serializedRunContext);
			msg.setStringHeader("SonicESB.REMOTE_JERI_UUID", run.getRunID());
			return msg;
		} catch (Exception e) {
			throw new RunException(e);
		}
	}
	
	/**
	 * The stream is flushed before toByteArray so bytes still buffered in the object stream reach
	 * the array.
	 */
	public static byte[] serializeRunContext(RunContext context) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(context);
		oos.flush();
		byte[] serializedRunContext = baos.toByteArray();
		oos.close();
		return serializedRunContext;
	}

	/**
	 * Swaps in the default class loader so classes in the context resolve from it, and restores
	 * the caller's loader in finally even when reading fails.
	 */
	public static RunContext unserializeRunContext(byte[] runContextBytes) throws IOException, ClassNotFoundException {
		ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(ClassLoaderManager.getInstance().getDefaultClassLoader()); 
		try {
			DebugObjectInputStream is = new DebugObjectInputStream(
					new ByteArrayInputStream(runContextBytes));
			RunContext runContext = (RunContext)is.readObject();
			return runContext;
		} finally {
			ClassLoaderManager.setThreadContextClassLoader(oldLoader);
		}
	}
	/**
	 * Assumes the message is an XQMessageInternal. Any existing part with the same content ID is
	 * removed before adding, so a message carries at most one run-context part and re-stamping
	 * replaces its type.
	 */
	private static void populateMessageWithRunContext(XQMessage runMessage, byte[] serializedRunContext, String type) throws XQMessageException {
		XQMessageInternal msg = (XQMessageInternal) runMessage;
		XQPart part = msg.createPart();
		part.setContent(serializedRunContext, "application/octet-stream");
		part.getHeader().setValue(RUN_CONTEXT_MSG_TYPE, type);
		part.setContentId("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");

		if(msg.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID"))
		{
			msg.removePart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
		}
		msg.addPart(part);
	}
	public static void addFaultRunContextPart(XQMessage runMessage, byte[] serializedRunContext) throws XQMessageException {
		populateMessageWithRunContext(runMessage, serializedRunContext, FAULT_TYPE);
	}
	public static void addExitRunContextPart(XQMessage runMessage, byte[] serializedRunContext) throws XQMessageException {
		populateMessageWithRunContext(runMessage, serializedRunContext, EXIT_TYPE);
	}
	public static void addInboxRunContextPart(XQMessage runMessage, byte[] serializedTestContext) throws XQMessageException {
		populateMessageWithRunContext(runMessage, serializedTestContext, INBOX_TYPE);
	}
	/**
	 * Destructive read: returns the bytes and removes the part, so a second call on the same
	 * message returns null.
	 */
	public static byte[] retrieveRunContext(XQMessage runMessage) throws XQMessageException {
		if (runMessage.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID")) {
			XQPart part = runMessage.getPart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
			byte[] result = (byte[]) part.getContent();
			runMessage.removePart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
			return result;
		}
		return null;
	}
	public static boolean isFaultMessage(XQMessage runMessage) throws XQMessageException {
		if (runMessage.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID")) {
			XQPart part = runMessage.getPart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
			return part.getHeader().getValue(RUN_CONTEXT_MSG_TYPE).equals(FAULT_TYPE);
		}
		return false;
	}
	
	/**
	 * A message carrying a run-context part is never treated as RME; otherwise, an exception while
	 * checking counts as not RME.
	 */
	public static boolean isRMEMessage(XQMessage runMessage) throws XQMessageException {
		if(runMessage.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID"))
		{
			return false;
		}
		else
		{
			try
			{
				return RMEMessage.isRME(runMessage);
			}
			catch(XQMessageException e)
			{
				return false;
			}
		}
	}
	
	public static boolean isExitMessage(XQMessage runMessage) throws XQMessageException {
		if (runMessage.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID")) {
			XQPart part = runMessage.getPart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
			return part.getHeader().getValue(RUN_CONTEXT_MSG_TYPE).equals(EXIT_TYPE);
		}
		return false;
	}

	public static void removeRunInfo(XQMessage runMessage) throws XQMessageException {
		if (runMessage.doesPartExist("SonicESB.RUN_CONTEXT_PART_CONTENT_ID")) {
			runMessage.removePart("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
		}
	}
	
    /**
     * The cause decides the type: a JERI disconnect becomes RunDisconnectException and a JERI
     * timeout becomes RunTimeoutException. Any other cause gives a plain RunException; with no
     * cause, the RemoteException itself is wrapped.
     */
    public static RunException createRunException(RemoteException ex) {
        Throwable t = ex.getCause();
        if (t != null) {
        	if (t instanceof JERIDisconnectException) {
        		return new RunDisconnectException("Run Disconnected", t);
        	} else if (t instanceof JERITimeoutException) {
        		return new RunTimeoutException("Run Timed Out", t);
        	}
            return new RunException("Run Client Closed", t);
        }
        return new RunException("Run Client Closed", ex);
    }
    
	/**
	 * Adds a mapping only when both sideband properties are present and the UUID is not yet
	 * tracked. True means this call added it, which tells the caller whether cleanup is its job.
	 */
	public static boolean setupJERIEnvironment(XQMessage msg) {
		XQMessageInternal internalMsg = (XQMessageInternal) msg;
		String entryEndpointName = (String) internalMsg.getSidebandProperty("SonicESB.OriginalEntryEndpoint");
		String UUID = (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
		if (entryEndpointName != null && UUID != null) {
			ESBPreferredEndpointTracker tracker = ESBPreferredEndpointTracker.getInstance();
			if (!tracker.containsUUID(UUID)) {
				tracker.addUuidMap(UUID, entryEndpointName);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the UUID whenever the property is present, whether or not setupJERIEnvironment added
	 * it.
	 */
	public static void cleanupJERIEnvironment(XQMessage msg) {
		XQMessageInternal internalMsg = (XQMessageInternal) msg;
		String uuid = (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
		if (uuid != null) {
			ESBPreferredEndpointTracker tracker = ESBPreferredEndpointTracker.getInstance();
			tracker.removeUUID(uuid);
		}
	}
}
