package com.bradetec.xq.service.bpe;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;

/**
 * The Process Entry service dispatches messages received to a process.  The process named in the runtime
 * service parameters is used; if none is given, the process from the init parameters is used.  Any addresses
 * loaded from the metadata are cleared.
 *
 * Various overrides can be set for the process through the addition of the following headers to the message:
 *
 * "SonicXQ.process.RMEAddress"  the RME address, as name:type
 * "SonicXQ.process.faultAddress"  the fault address, as name:type
 * "SonicXQ.process.trackingLevel" the process tracking level (0 to 5)
 * "SonicXQ.process.trackingID" the process tracking id
 * "SonicXQ.process.eventAddress" the address for events, as name:type
 * "SonicXQ.process.TTL" the time to live
 *
 * The overrides should be set as individual headers if multiple overrides are required
 *
 * These headers will be removed from the message before it is dispatched
 */

public class ProcessEntryService implements XQService
{
    private String m_processName;

	/**
	 * Constructor - for each instance
	 */
	public ProcessEntryService()
	{
	}

	/**
	 * Reads the required process parameter
	 * @param initialContext XQInitContext
	 * @throws XQServiceException
	 */
	public void init(XQInitContext initialContext) throws XQServiceException
	{
        m_processName = initialContext.getParameters().getParameter("process", 1);
        // A blank parameter counts as missing, so the service fails at startup rather than when
        // the first message arrives.
        if((m_processName == null) || "".equals(m_processName.trim()))
        {
            throw new XQServiceException("ProcessEntryService requires a process parameter");
        }
	}

    /**
     * do the work of dispatching this to the specified process ( through the process address )
     */
	public void service(XQServiceContext context) throws XQServiceException
    {
        XQEnvelope envelope = context.getNextIncoming();

        // clear queue address loaded from metadata so that no plumbing info is
        // sent out with message
        envelope.clearAddresses();

        String process = context.getParameters().getParameter("process", 1);
        // The runtime parameter takes precedence; a blank value falls back to the one checked in
        // init.
        if(process == null || "".equals(process.trim()))
        {
            process = m_processName;
        }

        XQMessage msg =  null;

        try
        {
            XQAddressFactory factory = context.getAddressFactory();
            // The cast assumes the context supplies the implementation factory, since the
            // single-use process address is only created there.
            XQAddressFactoryImpl factoryImpl = (XQAddressFactoryImpl) factory;
            XQProcessAddress addr = factoryImpl.createSingleUseProcessAddress(process);

            msg = envelope.getMessage();

            // Overrides are applied before the address is attached, so the dispatched address
            // already carries them; a bad header throws and nothing is added to outgoing.
            checkOverrides(msg, addr, factory);

            envelope.addAddress(addr);
            context.addOutgoing(envelope);
        }
        catch(XQAddressNotFoundException anfe)
        {
            throw new XQServiceException("Unable to find process:" + process, anfe);
        }
    }

	/**
	 * XQService - called when service unloaded or server stopping
	 */
	public void destroy()
	{
	}

    /**
     * Checks the message headers for 'overrides' and sets these on the address
     *
     * @param msg the message to check
     * @param processAddr process address to modify
     * @param factory address factory used to create addresses
     * @throws XQServiceException
     */
    private void checkOverrides(XQMessage msg, XQProcessAddress processAddr, XQAddressFactory factory) throws XQServiceException
    {
        if(processAddr == null || factory == null)
        {
            return;
        }

        String param = null;
        XQAddress addr = null;
        char delim = ':';
        int delimIndex = -1;

        try
        {
            // Each override header is removed once read, even when its value is later rejected.
            if(msg.containsHeader("SonicXQ.process.RMEAddress"))
            {
                param = msg.getStringHeader("SonicXQ.process.RMEAddress");
                msg.removeHeader("SonicXQ.process.RMEAddress");

                // A header that is present but blank clears the corresponding address on the
                // process address rather than leaving it as it was.
                if(param == null || "".equals(param.trim()))
                {
                    processAddr.setRMEAddress(null);
                }
                else
                {
                    // Only the first ':' splits the value, so "q:x:y" gives name "q" and type
                    // "x:y".
                    delimIndex = param.indexOf(delim);
                    if(delimIndex == -1)
                    {
                        throw new XQServiceException("Invalid override header: " + param);
                    }

                    String addrName = param.substring(0, delimIndex);
                    String type = param.substring(delimIndex+1);

                    addr = factory.createAddress(addrName, type);
                    processAddr.setRMEAddress(addr);
                }
            }


            if(msg.containsHeader("SonicXQ.process.faultAddress"))
            {
                param = msg.getStringHeader("SonicXQ.process.faultAddress");
                msg.removeHeader("SonicXQ.process.faultAddress");

                if(param == null || "".equals(param.trim()))
                {
                    processAddr.setFaultAddress(null);
                }
                else
                {
                    delimIndex = param.indexOf(delim);
                    if(delimIndex == -1)
                    {
                        throw new XQServiceException("Invalid override header: " + param);
                    }

                    String addrName = param.substring(0, delimIndex);
                    String type = param.substring(delimIndex+1);

                    addr = factory.createAddress(addrName, type);
                    processAddr.setFaultAddress(addr);
                }
            }

            if(msg.containsHeader("SonicXQ.process.trackingLevel"))
            {
                param = msg.getStringHeader("SonicXQ.process.trackingLevel");
                msg.removeHeader("SonicXQ.process.trackingLevel");

                // A non-numeric value throws NumberFormatException, which the generic catch below
                // wraps; only values 0 through 5 are accepted.
                int level = Integer.parseInt(param);
                if(level < 0 || level > 5)
                {
                    throw new XQServiceException("Invalid tracking level");
                }

                processAddr.setTrackingLevel(level);
            }

            if(msg.containsHeader("SonicXQ.process.trackingID"))
            {
                param = msg.getStringHeader("SonicXQ.process.trackingID");
                msg.removeHeader("SonicXQ.process.trackingID");

                processAddr.setTrackingID(param);
            }

            if(msg.containsHeader("SonicXQ.process.eventAddress"))
            {
                param = msg.getStringHeader("SonicXQ.process.eventAddress");
                msg.removeHeader("SonicXQ.process.eventAddress");

                if(param == null || "".equals(param.trim()))
                {
                    processAddr.setEventAddress(null);
                }
                else
                {
                    delimIndex = param.indexOf(delim);
                    if(delimIndex == -1)
                    {
                        throw new XQServiceException("Invalid override header: " + param);
                    }

                    String addrName = param.substring(0, delimIndex);
                    String type = param.substring(delimIndex+1);

                    addr = factory.createAddress(addrName, type);
                    processAddr.setEventAddress(addr);
                }
            }

            if(msg.containsHeader("SonicXQ.process.TTL"))
            {
                param = msg.getStringHeader("SonicXQ.process.TTL");
                msg.removeHeader("SonicXQ.process.TTL");

                // Unlike the address headers, a blank TTL or tracking level is not treated as a
                // clear; it fails parsing and is reported as an override error.
                long ttl = Long.parseLong(param);

                processAddr.setTTL(ttl);
            }
        }
        catch(XQServiceException xqse)
        {
            // This is rethrown as is so that validation messages are not wrapped by the generic
            // handler below.
            throw xqse;
        }
        catch(Exception e)
        {
            throw new XQServiceException("Error processing process overrides", e);
        }
    }
}
