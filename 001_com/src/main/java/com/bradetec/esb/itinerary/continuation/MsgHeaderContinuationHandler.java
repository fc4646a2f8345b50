/*
 * Stores a process continuation in one message header and rebuilds a continuation from that
 * header. save checks the required names, turns the continuation into Properties, adding the
 * itinerary message as XML at ITINERARY level and, for a fault continuation, the original
 * process's properties as a nested entry. It then Java-serializes the map and writes it
 * Base64-encoded under m_headerName. retrieve reads the header, decodes it through an
 * ObjectInputStream that resolves only Properties, Hashtable and String, and creates an
 * ItineraryContinuation, or a FaultItineraryContinuation with its original continuation attached.
 * The writer and the reader must use the same header name.
 */
package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.service.common.util.message.EsbMsgUtilsFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQFaultProcessContinuation;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQProcessContinuation.Level;
import com.bradetec.xq.XQProcessContinuationHandler;
import com.bradetec.xq.XQRuntimeProcess;
import com.bradetec.xq.XQServiceContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.apache.axis.encoding.Base64;
import org.apache.axis.utils.ByteArrayOutputStream;

public class MsgHeaderContinuationHandler implements XQProcessContinuationHandler
{
    /**
     * Default header for the no-argument constructor; save and retrieve both use whatever name is
     * set here.
     */
    private String m_headerName = "JMSCorrelationID";
    public MsgHeaderContinuationHandler()
    {
    }
    public MsgHeaderContinuationHandler(String headerName)
    {
        m_headerName = headerName;
    }

    public void save(XQMessage message, XQServiceContext serviceContext, XQProcessContinuation continuation)
    {
        // These checks run before anything is serialized; the null second argument is the token
        // passed to ItineraryException.
        if (continuation == null)
        {
            throw new ItineraryException(
                    "The continuation object cannot be null", null);
        }
        if (continuation.getRootProcessName() == null)
        {
            throw new ItineraryException(
                    "The root process name cannot be null in the continuation object", null);
        }
        if (continuation.getCompositeStepName() == null)
        {
            throw new ItineraryException(
                    "The composite step name cannot be null in the continuation object", null);
        }

        try
        {
            // Builds the properties of this continuation; for a fault continuation they become the
            // outer map that holds the original's properties.
            Properties props = getProperties(continuation);
            
            // add the original process properties if this is a fault continuation
            if (continuation instanceof XQFaultProcessContinuation)
            {
                // get the continuation of the original process instance
                XQProcessContinuation origProcContinuation = 
                    ((XQFaultProcessContinuation)continuation).getOriginalProcessContinuation();
                // Only one level is stored: the original continuation's own properties are nested,
                // and if it is itself a fault continuation its original is not followed.
                if (origProcContinuation == null)
                {
                    throw new ItineraryException(
                            "The continuation object for the original process instance cannot be null", null);
                }
                Map origProcProps = getProperties(origProcContinuation);
                // The nested Properties is a value inside props and is serialized with it;
                // retrieve later finds it under the same key.
                props.put("SonicESB.OriginalProcess.Properties", origProcProps);
            }
    
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(props);
            // Base64 turns the serialized bytes into text so they can be stored as a header value.
            String base64Str = Base64.encode(baos.toByteArray());
            message.setHeaderValue(m_headerName, base64Str);
        }
        catch (XQMessageException e)
        {
            throw new RuntimeException("Error while persisting continuation header");
        }
        catch (IOException e)
        {
            throw new RuntimeException("Error while creating continuation header", e);
        }

    }
    
    /**
     * Returns the property view of one continuation. At ITINERARY level the process instance data
     * is cast to XQMessage and stored as XML under "Itinerary", which createContinuation removes
     * and parses back into a message.
     */
    private Properties getProperties(XQProcessContinuation continuation)
    {
        ProcessInstanceProps procInstProps = getProcessInstanceProps(continuation);
        Properties props = procInstProps.getAllProcessProps();

        if (continuation.getLevel() == XQProcessContinuation.Level.ITINERARY)
        {
            // set the serialized process instance
            EsbMsgUtilsFactory msgUtils = new EsbMsgUtilsFactory();
            String procInstStr = msgUtils.getXQMessageToXml().getXQMessageString(
                (XQMessage)continuation.getProcessInstanceData());
            props.put("Itinerary", procInstStr);
        }
        return props;
    }

    /**
     * Fills the props in three layers: runtime values copied through populateProcessInstanceProps,
     * then the continuation's root, current process and composite step names, then, above
     * STATELESS, selected runtime values again.
     */
    private ProcessInstanceProps getProcessInstanceProps(XQProcessContinuation continuation)
    {
        ProcessInstanceProps procInstProps = null;
        try
        {
            procInstProps = new ProcessInstanceProps(new Properties(), null);
            if (continuation.getProcessRuntime() != null)
            {
                ItineraryRuntimeInfo.populateProcessInstanceProps(procInstProps, continuation.getProcessRuntime());
            }
            
            // Set the current process name, step name and the root process name
            procInstProps.setRootProcessName(continuation.getRootProcessName());
            procInstProps.setProcessName(continuation.getCurrentProcessName());
            // Replaces the step name copied from the runtime with the continuation's composite
            // step name.
            procInstProps.setStepName(continuation.getCompositeStepName());
            
            // Populate the process runtime data.. overwrite process context 
            
            if (continuation.getLevel().isGreaterThan(XQProcessContinuation.Level.STATELESS))
            {
                // Above STATELESS a runtime must be present; without it this level cannot be
                // written and save fails.
                XQRuntimeProcess processContext = continuation.getProcessRuntime();
                
                if (processContext == null)
                {
                	throw new ItineraryException(
                			"Process context information not found in continuation object even though its Level 1", null);
                }
                
                XQAddress address = null;
                
                address = processContext.getFaultAddress();
                // Addresses are overwritten only when non-null, so a null fault, RME or event
                // address keeps the value from the earlier copy.
                if (address != null)
                {
                    procInstProps.setFaultAddress(address);
                }
                
                address = processContext.getRMEAddress();
                if (address != null)
                {
                    procInstProps.setRMEAddress(address);
                }
                
                address = processContext.getEventAddress();
                if (address != null)
                {
                    procInstProps.setTrackingEndpoint(address);
                }
                
                Map props = processContext.getInflightProperties();
                // Unlike the addresses, inflight properties, tracking ID and TTL are set even when
                // null or negative; tracking level is set only when it is zero or more.
                procInstProps.setInflightProperties((Properties) props);

                String trackingID = processContext.getTrackingID();
                procInstProps.setTrackingId(trackingID);

                int trackingLevel = processContext.getTrackingLevel();
                if (trackingLevel >= 0)
                {
                    procInstProps.setTrackingLevel(trackingLevel);
                }

                procInstProps.setTTL(processContext.getTTL());
            }
        }
        catch (IOException e)
        {
        }
        
        return procInstProps;
    }
    
    /**
     * Reverses save: header text, then Base64 bytes, then the filtered object stream, then
     * Properties, then the continuation.
     */
    public XQProcessContinuation retrieve(XQMessage message, XQServiceContext serviceContext)
    {
        String continuationStr = null;
        try
        {
            // If reading the header throws, the trace is printed and continuationStr stays null,
            // so the missing-header exception below is thrown.
            continuationStr = (String) message.getHeaderValue(m_headerName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if (continuationStr == null)
        {
            throw new RuntimeException(m_headerName+" header is missing. Unable to find continuaiton string.");
        }
        
        try
        {
            byte [] continuationBytes = Base64.decode(continuationStr);
            ObjectInputStream ois = createPropertiesInputStream(new ByteArrayInputStream(continuationBytes));
            // The cast expects Properties as the top object; the stream filter has already
            // rejected any class other than the three allowed names.
            Properties props = (Properties) ois.readObject();
            
            // Order matters: the nested original-process entry is still in props when
            // createContinuation checks for it, which is what makes the result a
            // FaultItineraryContinuation.
            ItineraryContinuation continuation = createContinuation(props);
            
            // get the original process properties if this is a fault continuation
            Properties origProcProps = (Properties)props.remove("SonicESB.OriginalProcess.Properties");
            if (origProcProps != null)
            {
                // The original continuation is built from its own nested properties; save never
                // nests further, so it has no original of its own.
                ItineraryContinuation origProcContinuation = createContinuation(origProcProps);
                ((XQFaultProcessContinuation)continuation).setOriginalProcessContinuation(origProcContinuation);
            }
            
            return continuation;
        }
        catch (Throwable e)
        {
            // Any failure in decoding, class filtering, casting or XML parsing is reported here
            // with the cause attached.
            throw new RuntimeException("Error while creating continuation header", e);
        }
    }
    
    /**
     * resolveClass is called for every class descriptor in the stream, superclasses included, so
     * Hashtable must be allowed for Properties to load. Any other class name, and every proxy
     * class, stops the read with InvalidClassException.
     */
    private static ObjectInputStream createPropertiesInputStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in)
        {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                if (!name.equals(Properties.class.getName())
                        && !name.equals(Hashtable.class.getName())
                        && !name.equals(String.class.getName()))
                {
                    throw new InvalidClassException(name, "Unexpected class in continuation header");
                }
                return super.resolveClass(desc);
            }

            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("Unexpected proxy class in continuation header");
            }
        };
    }

    /**
     * Level is PROCESS_CONTEXT unless an "Itinerary" entry exists, in which case it is ITINERARY.
     * For example, a continuation saved at STATELESS level comes back here as PROCESS_CONTEXT.
     * Removing the entry keeps the XML text out of the props given to ProcessInstanceProps.
     */
    private ItineraryContinuation createContinuation(Properties props) throws IOException
    {
        Level level = XQProcessContinuation.Level.PROCESS_CONTEXT; 
        String procInstStr = (String)props.remove("Itinerary");
        XQMessage procInstMsg = null;
        if (procInstStr != null)
        {
            System.out.println(procInstStr);
            EsbMsgUtilsFactory msgUtils = new EsbMsgUtilsFactory();
            procInstMsg = msgUtils.getXMLToXQMessage().createXQMessage(procInstStr);
            level = Level.ITINERARY;
        }
        
        ProcessInstanceProps procInstProps = new ProcessInstanceProps(props, null);
        ItineraryContinuation continuation = null;
        // A nested original-process map is what marks a fault continuation; at the top level
        // retrieve has not yet removed it.
        if (props.get("SonicESB.OriginalProcess.Properties") != null)
        {
            continuation = new FaultItineraryContinuation(procInstProps, level);
        }
        else
        {
            continuation = new ItineraryContinuation(procInstProps, level);
        }
        
        // Process instance data is attached only when itinerary XML was present.
        if (procInstMsg != null)
        {
            continuation.setProcessInstanceData(procInstMsg);
        }
        
        return continuation;
    }
}
