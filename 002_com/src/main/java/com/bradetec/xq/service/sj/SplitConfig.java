package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Abstract class for splitting configuration objects.
 * Defines various parameters and methods needed to ensure that only the appropriate
 * part of the input message is copied to the output message.
 * 
 */
public abstract class SplitConfig
{
    private XQServiceContext serviceContext_;
    private XQMessage xqMessage_;    
    private XQInitContext initContext_;
    
    protected MessageSplitter m_messageSplitter = null;
    
    private String m_splitPartContentId = null;
    private int m_splitPartIndex = -1;    
    
    protected XQLog m_log;
    
    
    /**
     * Constructor.
     * 
     * @param _initCtx
     * @param _srvCtx
     * @param _msg 
     */
    public SplitConfig(XQInitContext _initCtx, XQServiceContext _srvCtx, XQMessage _msg)
    {
        initContext_ = _initCtx;
        xqMessage_ = _msg;
        serviceContext_ = _srvCtx;
        m_log = Logger.getLog(this, _initCtx);
    }
    
    
    /**
     * Get the log configured for this object.
     * 
     * @return a log to use.  The log may not be enabled.
     */
    public final XQLog getLog() { return m_log; }
    
    
    /**
     * Get the service context to be used.
     * 
     * @return the service context for this configuration
     */
    public final XQServiceContext getServiceContext() { return serviceContext_; }
    
    
    /**
     * Get the input message to be used.
     * 
     * @return the message for this configuration
     */
    public final XQMessage getMessage() { return xqMessage_; }
    
    
    /**
     * Get the initialization context to be used.
     * 
     * @return the initialization context for this configuration
     */
    public final XQInitContext getInitContext() { return initContext_; }
    
    
    /**
     * Get the timeout value set either via the interface or the header value.
     * 
     * @return the timeout value in ms
     * @throws XQServiceException if the timeout is missing or invalid
     */
    public final long getTimeout() throws XQServiceException
    {
        // This initial value is never returned: every path either returns the parsed parameter or
        // throws.
        long timeout = 500;
        
        try
        {
			// A missing timeout surfaces as XQMessageException and lands in the generic handler,
			// so an absent value fails just like a malformed one.
			timeout = getLongParameter("timeout");
			m_log.logDebug("Using timeout " + timeout + " msec.");
			
			return timeout;
        }
        catch (NumberFormatException nfe)
        {
		    m_log.logDebug("Error retrieving timeout: " + nfe.getLocalizedMessage());
        	
			// Unreachable in practice, since getLongParameter already turns NumberFormatException
			// into XQServiceException.
			throw new XQServiceException("Timeout policy was not correctly specified in terms of msec");
        }
        catch (Exception e)
        {
		    m_log.logDebug("Error retrieving timeout: " + e.getLocalizedMessage());
			throw new XQServiceException("Problem occured retrieving the timeout value");
        }
    }
    
    
    /**
     * Get the timeout policy parameter that determines which address is called if an activity timeout occurs.
     * 
     * @return the timout policy to be used (returns a default of 0 if there is a problem)
     */
    public final int getTimeoutPolicy()
    {
    	// Any missing, unparseable or out-of-range value falls back to 0 and is only logged, never
    	// thrown.
    	int tp = 0;
        try
        {
            String timeoutPolicyParam = getStringParameter("timeoutPolicy");

            if (timeoutPolicyParam != null && !"".equals(timeoutPolicyParam.trim()))
            {
                tp = Integer.parseInt(timeoutPolicyParam.trim());
                
                // Example: "3" is rejected; tp still holds 3 at that point, so the catch resets it
                // to 0.
                if (tp != 0 && tp != 1 && tp != 2)
                {
                    throw new Exception("Timeout policy must be 0, 1, or 2");
                }
            }
        }
        catch (Exception e)
        {                      
            m_log.logDebug("Error retrieving timeout policy: " + e.getLocalizedMessage());
            m_log.logDebug("Using default timeout policy");
            tp = 0;
        }
        
        return tp;
    }
    

    /** 
     * Convenience method for getting int parameter values.
     * This parameter value is retrieved, in order, from
     * - message header
     * - service context parameters
     * - init context parameters
     * 
     * @param _key name of the parameter/header
     * 
     * @return int version of the parameter
     * @throws XQMessageException if the parameter is not there
     */
    public final int getIntParameter(String _key)
        throws XQMessageException, XQServiceException
    {
        String param = null;

        // Lookup order is message header, then service parameters, then init parameters; the first
        // non-null value wins even if it is blank.
        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                // Surrounding whitespace is not trimmed, so " 5" is reported as an illegal value.
                int result = new Integer(param);
                return result;
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        // Absence is signalled with XQMessageException, while a present but bad value gives
        // XQServiceException.
        throw new XQMessageException("No Available header " + _key);
    }
    
    
    /** 
     * Convenience method for getting int parameter values.
     * This parameter value is retrieved, in order, from
     * - message header
     * - service context parameters
     * - init context parameters
     * 
     * @param _key name of the parameter/header
     * @param defaultValue default int value to return
     * 
     * @return int version of the parameter or the default value
     */
    public final int getIntParameter(String _key, int defaultValue)
    throws XQMessageException, XQServiceException
    {
        // The default applies only when no source has the key; a present but malformed value still
        // throws.
        int result = defaultValue;
        String param = null;

        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                result = new Integer(param);
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        
        return result;
    }
    
    
    /** convenience method for getting a long parameter value */
    public final long getLongParameter(String _key)
        throws XQMessageException, XQServiceException
    {
        String param = null;

        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                long result = new Long(param);
                return result;
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        throw new XQMessageException("No Available header " + _key);
    }

    
    /** 
     * Convenience method for getting Long parameter values.
     * This parameter value is retrieved, in order, from
     * - message header
     * - service context parameters
     * - init context parameters
     * 
     * @param _key name of the parameter/header
     * @param defaultValue default long value to return
     * 
     * @return Long version of the parameter or the default value
     */
    public final long getLongParameter(String _key, long defaultValue)
    throws XQMessageException, XQServiceException
    {
        long result = defaultValue;
        String param = null;

        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                result = new Long(param);
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        
        return result;
    }
    
    
    /** convenience method for getting a String parameter value. No default*/
    public final String getStringParameter(String _key)
        throws XQMessageException, XQServiceException
    {
        String param = null;
        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1); 
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        return param;
    }

    
    /** 
     * Convenience method for getting a String parameter value with a default. 
     * This parameter value is retrieved, in order, from
     * - message header
     * - service context parameters
     * - init context parameters
     * 
     * @param _key name of the parameter/header
     * @param defaultValue default String value to return
     * 
     * @return the parameter or the default value
     */
    public final String getStringParameter(String _key, String defaultValue)
    throws XQMessageException, XQServiceException
    {
        String param = null;
        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1); 
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        return param != null ? param : defaultValue;
    }
    
    
    /** convenience method for getting a boolean parameter value. No default*/
    public final boolean getBooleanParameter(String _key)
        throws XQMessageException, XQServiceException
    {
        String param = null;

        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                // Boolean parsing never throws: any text other than "true", in any case, gives
                // false, so this catch is never entered.
                boolean result = new Boolean(param);
                return result;
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        throw new XQMessageException("No Available header " + _key);
    }
    
    
    /** 
     * Convenience method for getting a boolean parameter value with a default. 
     * This parameter value is retrieved, in order, from
     * - message header
     * - service context parameters
     * - init context parameters
     * 
     * @param _key name of the parameter/header
     * @param defaultValue default boolean value to return
     * 
     * @return boolean version of the parameter or the default value
     */
    public final boolean getBooleanParameter(String _key, boolean defaultValue)
    throws XQMessageException, XQServiceException
    {
        boolean result = defaultValue;
        String param = null;

        if (xqMessage_ != null && xqMessage_.containsHeader(_key))
        {
            param = xqMessage_.getStringHeader(_key);
        }
        if (param == null && serviceContext_ != null)
        {
            param = serviceContext_.getParameters().getParameter(_key, 1);
        }
        if (param == null && initContext_ != null)
        {
            param = initContext_.getParameters().getParameter(_key, 1);
        }

        if (param != null)
        {
            try
            {
                result = new Boolean(param);
            }
            catch (NumberFormatException e)
            {
                throw new XQServiceException("Illegal parameter value: " + param); 
            }
        }
        
        return result;
    }
    
            
    /**
     * Convenience method for printing the parameters to the specified log if
     * debug logging is enabled on it.
     *    
     * @param _log the log to print to     
     * @param _loggingPrefix text to prepend to the parameter list
     *
     */
    public final void printParameters(XQLog _log, String _loggingPrefix)
    {
        if (_log == null) 
        {
            return;
        }

        try
        {  
            if (_log.isDebugLoggingEnabled() )
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                PrintWriter p = new PrintWriter(out);
                // Calls the subclass override, so it must not depend on subclass state set up
                // after this constructor returns.
                final String[] params = getParameters();
                
                for (int i = 0; i< params.length; i++)
                {
                    // Absent parameters print as "null" since getStringParameter returns null
                    // without throwing.
                    p.println(params[i] + "=" + getStringParameter(params[i]));
                }
                p.flush();
                p.close();
  
                _log.logDebug(_loggingPrefix + ":\n" + out.toString());
            }
        }
        catch(Exception e) 
        {
            // Logging is best effort; a failed parameter lookup never propagates to the caller.
            _log.logDebug("Ignoring failure to get all parameters");
        }
    }
    
    
    protected abstract String[] getParameters();
    
    
    /**
     * Checks to see if the parameters specified to configure the request
     * are valid. If one of the configuration is invalid, then an exception
     * is thrown.
     * 
     * @throws XQServiceException in case a parameter is invalid.
     */
    protected abstract void checkConfig()
        throws XQServiceException;
    
    
    /**
     * Utility method to parse the given address string.
     * 
     * @param address the string containing the XQAddress. 
     * (Should either contain the SERVICE string or 
     * the PROCESS string)
     *  
     * @return the {@link XQAddress} associated with given string
     * 
     * @throws XQAddressNotFoundException in case the address is invalid.
     */
    protected XQAddress stringToAddress(String address) throws XQAddressNotFoundException
    {
        String[] addressParms = null;
        
        if (address != null && !"".equals(address.trim()))
        {
            // Exactly one colon is required; "SERVICE:x:y" has three fields and is rejected as a
            // bad format.
            addressParms = address.trim().split(":");
        
            if (addressParms.length == 2)
            {
                // If serviceTypes equals SERVICE, then service addresses specified.
                if ("SERVICE".equalsIgnoreCase(addressParms[0]))
                {
                    return (serviceContext_.getAddressFactory().createServiceAddress(addressParms[1].trim()));
                }
                else if ("SERVICE".equalsIgnoreCase(addressParms[1]))
                {
                    return (serviceContext_.getAddressFactory().createServiceAddress(addressParms[0].trim()));
                }
                // else try to treat it as if it is a process address
                else if ("PROCESS".equalsIgnoreCase(addressParms[0]))
                {
                    return (serviceContext_.getAddressFactory().createProcessAddress(addressParms[1].trim()));
                }
                else if ("PROCESS".equalsIgnoreCase(addressParms[1]))
                {
                    return (serviceContext_.getAddressFactory().createProcessAddress(addressParms[0].trim()));
                }
                else
                {                
                    throw new XQAddressNotFoundException("Branch address must be service or process: " + address);
                }
            }
            else
            {
                throw new XQAddressNotFoundException("Invalid branch address format: " + address);
            }
        }
        else
        {
            throw new XQAddressNotFoundException("Missing split address");
        }
    }
    
    
    /**
     * Set up the message part that is used for the main execution.
     * 
     * @throws XQMessageException if the splitPart parameter cannot be accessed or names no part
     * 
     * @throws XQServiceException if the splitPart parameter cannot be accessed
     */
    public XQPart getSplitPart() throws XQMessageException, XQServiceException
    {
        XQPart part = null;
        XQMessage msg = getMessage();
        
        // If splitPartContentId is specified, then use it.
        m_splitPartContentId  = getStringParameter("splitPart", null);
        
        // Unlike getTimeoutPolicy this test does not trim, so a blank but non-empty value is tried
        // as a content id and then as an index.
        if (m_splitPartContentId != null && !"".equals(m_splitPartContentId))
        {
            // If a part with that content id exists in the message, then use it.
            if (msg.doesPartExist(m_splitPartContentId))
            {
                part = msg.getPart(m_splitPartContentId);
            }
            // Otherwise, try to get as an index
            else
            {
                try
                {
                    // The content id is tried first; only when no part has that id is the same
                    // text read as a numeric index, so an id like "2" shadows index 2.
                    m_splitPartIndex = Integer.parseInt(m_splitPartContentId);                
                }
                catch (NumberFormatException e)
                {
                    throw new XQMessageException("Failed to get part.  No part with content id " + m_splitPartContentId);
                } 
                
                part = msg.getPart(m_splitPartIndex);
            }
        }
        // Otherwise, default to 0
        else
        {          
            // Set the split part index
            m_splitPartIndex = 0;        
            // The index is recorded only on index paths; a match by content id leaves
            // m_splitPartIndex at its earlier value.
            part = msg.getPart(m_splitPartIndex);
        }
        
        return part;
    }
    
    
    /** The splitPartContentId to use when combining parts. */
    public String getSplitPartContentId()
    {
        return m_splitPartContentId;
    }
    
    
    /** The splitPartIndex to use when combining parts. */
    public int getSplitPartIndex()
    {
        return m_splitPartIndex;
    }
    

    /**
     * These three delegate to the splitter, which exists only when a subclass has set
     * m_messageSplitter.
     */
    public XQMessage prepareOutputMessage() throws XQMessageException
    {
        return m_messageSplitter.prepareOutputMessage();
    }

    public void setResults(XQMessage[] resultMessages) throws XQMessageException
    {
        m_messageSplitter.setResults(resultMessages);
    }
    
    public void mergeResults(XQMessage outputMessage) throws XQMessageException
    {
        m_messageSplitter.mergeResults(outputMessage);
    }
    
    protected abstract SJComponent[] createComponents() throws XQServiceException;
}
