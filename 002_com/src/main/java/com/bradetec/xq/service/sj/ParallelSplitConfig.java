package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

/** 
 * <p>This class defines a parallel branch configuration that is passed to the 
 * branch processor that completes the fork-join.  It not only implements the methods
 * needed to split the incoming message into branches, but also provides configurable
 * parameters to control things like failure cases and timeouts.</p>
 * 
 * <p>The branch configuration is responsible for determining which branches
 * to execute and sending the appropriate messages.  It does not actually execute
 * anything.  
 * 
 */
public final class ParallelSplitConfig extends SplitConfig
{  
    /**
     * Names listed by printParameters; mergeType and splitPart are read elsewhere but not printed.
     */
    private static final String[] ALL_PARAMS =
    {
        "timeout",
        "keepOriginalPart",
        "calledAddresses",
        "activeWait",
        "timeoutPolicy"
    };
    
    
    /**
     * Constructor.
     * 
     * @param _initCtx
     * @param _srvCtx
     * @param _msg
     * @throws XQServiceException 
     * @throws XQMessageException 
     */
    public ParallelSplitConfig(XQInitContext _initCtx, XQServiceContext _srvCtx, XQMessage _msg)
        throws XQServiceException, XQMessageException
    {
        super (_initCtx, _srvCtx, _msg);
        // checkConfig runs before the splitter is built, so a config that fails it never gets one.
        checkConfig();        
        
        // A merge type other than the default (0) requires a message splitter.
        int mergeType = getIntParameter("mergeType", 0);
        // With mergeType 0 m_messageSplitter stays null, and prepareOutputMessage, setResults and
        // mergeResults in SplitConfig will then throw NullPointerException.
        if (mergeType != 0)
        {
            // Create the message splitter.
            MessageSplitterFactory factory = new MessageSplitterFactory(this);
            
            // Always use a parallel message splitter if a mergeType is set at all.
            m_messageSplitter = factory.create(3);
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitConfig#getParameters()
     */
    public String[] getParameters() { return ALL_PARAMS; }
    
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitConfig#checkConfig()
     */
    protected void checkConfig() throws XQServiceException
    {
    }    

    
    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitConfig#createComponents()
     */
    protected SJComponent[] createComponents()
        throws XQServiceException
    {
        SJComponent[] components = null;
        try
        {
            // Get the branch addresses.            
            final XQAddress[] addresses = getBranchAddresses();
            final int branchCount = addresses.length;
            
            m_log.logDebug(branchCount + " branch messages to process");
    
            components = new SJComponent[branchCount];
            
            for (int branchIndex = 0; branchIndex < branchCount; branchIndex++)
            {
                SJComponent component = new SJComponent();               
                
                // Use the full message.  The branch processor will ensure that only the appropriate
                // part goes out.
                component.setMessage((XQMessage)getMessage().clone());
                component.setAddress(addresses[branchIndex]);
                
                components[branchIndex] = component;
            }
            return components;
        }
        catch (XQServiceException e)
        {
            // Rethrown as is so it is not wrapped a second time by the generic handler below.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure, including a failed clone, is wrapped so callers see only
            // XQServiceException.
            throw new XQServiceException(e);
        }
    }
    
        
    /**
     * Get an array of branch addresses based on the "calledAddresses" value taken
     * from the message header or (if that is absent) the service or init parameters.
     *  
     * @return an array of XQAddress object representing the branch addresses
     * 
     * @throws XQServiceException
     */
    public XQAddress[] getBranchAddresses()
        throws XQServiceException
    {
        String addressesParam = null;
        try
        {
            addressesParam = getStringParameter("calledAddresses");
        }
        catch (XQMessageException e)
        {
            throw new XQServiceException("Could not get branch addresses parameter", e);
        }
        if (addressesParam != null && !"".equals(addressesParam.trim()) )
        {
            // Example: "SERVICE:a, b:PROCESS" gives two entries; blanks around each are trimmed
            // later in stringToAddress. A trailing comma yields no extra entry, but ",," in the
            // middle gives an empty entry that fails.
            final String[] addressStrings = addressesParam.split(",");
            final int count = addressStrings.length;
            XQAddress[] addresses = new XQAddress[count];
            
            for (int i=0; i<count; i++)
            {
                String addrString = addressStrings[i];                
                XQAddress address = null;                
                try
                {
                    address = stringToAddress(addrString);
                }
                catch (XQAddressNotFoundException e)
                {
                    // One bad entry fails the whole list; no partial array is returned.
                    throw new XQServiceException("Invalid branch address: " + addrString, e);
                }
                addresses[i] =  address;
            }
            return addresses;
        }
        else
        {
            getLog().logDebug("Branch address list is empty");
            // An empty array rather than null, so createComponents builds zero components.
            return new XQAddress[0];
        }
    }
}
