/*
 * Moves a run context in and out of messages. The context is Java-serialized to bytes and stored
 * in a single part under a fixed content id, with a header marking it as inbox, exit or fault.
 * Other methods later read, classify or strip that part. Further helpers map remote failures to
 * RunException subtypes. setupJERIEnvironment and cleanupJERIEnvironment add and remove a
 * message's JERI UUID in the shared preferred-endpoint tracker, keyed by the same sideband
 * property.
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

/**
 * This class contains all of the necessary wiring related to
 * storing and retrieving the Run information in the XQMessage.
 */
public class RunUtils
{
    //
    // constants
    //
    public static final String RUN_CONTEXT_MSG_TYPE = 
      "SonicESB.RUN_CONTEXT_MSG_TYPE";
    
    /**
     * Values of the RUN_CONTEXT_MSG_TYPE part header: isFaultMessage and isExitMessage compare
     * against them, and populateMessageWithRun always writes INBOX.
     */
    private static final String FAULT_TYPE = "FAULT";
    private static final String EXIT_TYPE = "EXIT";
    private static final String INBOX_TYPE = "INBOX";
    
    //
    // message populate/unpopulate methods
    //
    public static XQMessage populateMessageWithRun( XQMessage msg, Run run)
        throws RunException
    {
        // Any failure, including a context that will not serialize, is wrapped in a RunException;
        // on success the message holds the inbox part plus a header carrying the run id.
        RunContext runContext = run.getRunContext();
        try
        {
            // send the run to the esb
            byte[] serializedRunContext = serializeRunContext(runContext);
    
            // always add the run context as an inbox part
            addInboxRunContextPart(msg, serializedRunContext);
            
            msg.setStringHeader("SonicESB.REMOTE_JERI_UUID", run.getRunID());
        }
        catch (Exception e)
        {
            throw new RunException(e);
        }
        
        return msg;
    }

    
    public static byte[] serializeRunContext( RunContext context ) 
        throws IOException
    {
        // and the run context
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        
        // write the test context
        oos.writeObject(context);
        // The flush must come before toByteArray so that data buffered inside the object stream is
        // in the array; the close afterwards only releases the stream.
        oos.flush();
        byte[] serializedRunContext = baos.toByteArray();
        oos.close();
        return serializedRunContext;
    }

    public static RunContext unserializeRunContext( byte[] runContextBytes )
        throws IOException, ClassNotFoundException
    {
        // Installs the manager's default class loader as the thread context loader for the
        // duration of readObject; the finally restores the previous loader even when reading
        // fails.
        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(
          ClassLoaderManager.getInstance().getDefaultClassLoader() );
        try
        {        
            DebugObjectInputStream is = new DebugObjectInputStream( new ByteArrayInputStream( runContextBytes ) );
            // Throws ClassCastException if the stream holds an object of another type.
            return (RunContext)is.readObject();
        }
        finally
        {
            ClassLoaderManager.setThreadContextClassLoader( oldLoader );
        }
    }

    private static void populateMessageWithRunContext( 
        XQMessage runMessage, byte[] serializedRunContext, String type )
        throws XQMessageException
    {
        // Casts to the internal message type, so any other message implementation fails here with
        // ClassCastException.
        XQMessageInternal msg = (XQMessageInternal)runMessage;
        XQPart part = msg.createPart();

        // RunContext mime type
        part.setContent(serializedRunContext, "application/octet-stream" ); 
        part.getHeader().setValue(RUN_CONTEXT_MSG_TYPE, type);
        part.setContentId(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);

        // Any existing part with the same content id is removed first, so a message keeps one
        // run-context part and the newest call wins; for example, an exit part replaces an earlier
        // inbox part.
        if ( msg.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID) ) 
        {
            msg.removePart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
        }
        msg.addPart(part);
    }

    public static void addFaultRunContextPart( 
        XQMessage runMessage, byte[] serializedRunContext)
        throws XQMessageException
    {
        populateMessageWithRunContext( runMessage, serializedRunContext, FAULT_TYPE );
    }

    public static void addExitRunContextPart( 
        XQMessage runMessage, byte[] serializedRunContext)
        throws XQMessageException
    {
        populateMessageWithRunContext( runMessage, serializedRunContext, EXIT_TYPE );
    }

    public static void addInboxRunContextPart( 
        XQMessage runMessage, byte[] serializedTestContext)
        throws XQMessageException
    {
        populateMessageWithRunContext( runMessage, serializedTestContext, INBOX_TYPE );
    }

    public static byte[] retrieveRunContext( XQMessage runMessage) 
        throws XQMessageException 
    {
        // Returns null when the part is absent; otherwise it returns the bytes and removes the
        // part, so a second call on the same message returns null.
        byte[] result = null; 

        if (runMessage.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID)) {
            XQPart part = runMessage.getPart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
            result = (byte[]) part.getContent();
            runMessage.removePart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
        }
        return result;
    }

    public static boolean isFaultMessage( XQMessage runMessage) 
        throws XQMessageException 
    {
        if (runMessage.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID)) {
            XQPart part = runMessage.getPart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
            // Compares the part's type header with FAULT; a message without the part is never a
            // fault.
            return (part.getHeader().getValue(RUN_CONTEXT_MSG_TYPE).equals(FAULT_TYPE));
        }  
        return false;
    }

    public static boolean isRMEMessage( XQMessage runMessage) 
    throws XQMessageException 
    {

        // A message carrying a run-context part is never treated as RME; for other messages, a
        // message exception from the RME check counts as false instead of propagating.
        if (runMessage.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID)) {
            return false;
        } else {  // it might not contain the part (hence exception thrown
        	        // when checking for is run)
        		  try {
        		      return RMEMessage.isRME(runMessage);
        		  } catch (XQMessageException e) {
        		  	  return false;
        		  }
        }        
    }

    public static boolean isExitMessage( XQMessage runMessage) 
        throws XQMessageException 
    {
        if (runMessage.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID)) {
            XQPart part = runMessage.getPart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
            // Same test as isFaultMessage but against EXIT, so an inbox part gives false in both.
            return (part.getHeader().getValue(RUN_CONTEXT_MSG_TYPE).equals(EXIT_TYPE));
        } else {  // it might not contain the part (hence exception thrown
        	        // when checking for is run)
            return false;
        } 
    }

    public static void removeRunInfo( XQMessage runMessage) 
        throws XQMessageException 
    {
        if (runMessage.doesPartExist(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID)) {
            runMessage.removePart(com.bradetec.esb.run.impl.RunContext.RUN_CONTEXT_PART_CONTENT_ID);
        }
    }
    
    public static RunException createRunException( RemoteException ex )
    {
        // Only the cause is inspected: a RemoteException wrapping a JERITimeoutException becomes
        // RunTimeoutException with that cause, while one with no cause is itself kept as the
        // cause.
        Throwable t = ex.getCause();

        if ( t != null ) {
            if ( t instanceof JERIDisconnectException ) {
            	return new RunDisconnectException("Run Disconnected", t);
            } else if ( t instanceof JERITimeoutException ) {
            	return new RunTimeoutException("Run Timed Out", t);
            } else {
            	return new RunException("Run Client Closed", t);
            }
        }
        else {
        	return new RunException("Run Client Closed", ex);
        }
    }
    
    /**
     * Setup the JERI environment for a remote invocation to a run context
     * instance.
     *  
     * @param msg
     * @return True if a tracker entry was added, false otherwise.
     */
    public static boolean setupJERIEnvironment(XQMessage msg)
    {
    		XQMessageInternal internalMsg = (XQMessageInternal) msg;
    		String entryEndpointName = (String) internalMsg.getSidebandProperty("SonicESB.OriginalEntryEndpoint");
    		String UUID = (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
    		// Both sideband properties must be present, and an entry is added only if the tracker
    		// lacks the UUID, so true means this call created the mapping.
    		if ( entryEndpointName != null && UUID != null ) {
    			 // Find this UUID in the tracker. If we find it then we won't 
    			 // need to register a new one.
    			 ESBPreferredEndpointTracker tracker = ESBPreferredEndpointTracker.getInstance();
    			 if ( !tracker.containsUUID(UUID) ) {
                     tracker.addUuidMap(UUID,entryEndpointName);
                     return true;
    			 }
    		}
    		return false;
    }
    
    /**
     * cleanup the JERI environment for a remote invocation to a run context
     * instance.
     * 
     * @param msg
     */
    public static void cleanupJERIEnvironment(XQMessage msg)
    {
    		XQMessageInternal internalMsg = (XQMessageInternal) msg;
    		String uuid = (String) internalMsg.getSidebandProperty("SonicESB.JERI_UUID");
    		// Removes the UUID whenever the property is present, whether or not
    		// setupJERIEnvironment added it.
    		if ( uuid != null ) {
    			ESBPreferredEndpointTracker tracker = ESBPreferredEndpointTracker.getInstance();
    			tracker.removeUUID(uuid);
    		}
    }

}
