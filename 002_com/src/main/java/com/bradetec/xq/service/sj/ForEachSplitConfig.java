package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

import static com.bradetec.xq.service.sj.Constants.*;

/**
 * This is a configuration class for this SplitJoin XQService.
 * once the configuration is gathered, 
 * an object of this class is responsible for performing the split
 * and providing a set of components to the base class to service.
 * 
 */
public class ForEachSplitConfig extends SplitConfig
{

    /**
     * Parameter names returned by getParameters.
     */
    private static final String ALL_PARAMS[] = { TIMEOUT,
            KEEP_ORIG_PARTS,
            ADDRESS,
            SPLIT_TYPE,
            SPLIT_PART,
            XPATH_EXPRESSION,
            STATIC_SPLIT_NUMBER,
            ACTIVE_WAIT_POLL,
            TIMEOUT_POLICY
    };

    /**
     * Constructor
     * 
     * @param _initCtx
     * @param _srvCtx
     * @param _msg
     * @throws XQServiceException
     * @throws XQMessageException
     */
    public ForEachSplitConfig(XQInitContext _initCtx, XQServiceContext _srvCtx, XQMessage _msg)
        throws XQServiceException, XQMessageException    {
        
        // The superclass must load the parameters before checkConfig reads them.
        super(_initCtx, _srvCtx, _msg);
                
        // check configuration
        checkConfig();
        
        // create message splitter
        {
            // The splitter is built after validation, so an XPath split never starts without an
            // expression.
            int splitType = getIntParameter( SPLIT_TYPE, DEFAULT_SPLIT_TYPE);
            MessageSplitterFactory factory = new MessageSplitterFactory( this);
            m_messageSplitter = factory.create( splitType);
        }
    }

    @Override
	protected final void checkConfig() throws XQServiceException    {
        try    {
            // This read has no default. How a missing value behaves depends on getIntParameter.
            int splitType = this.getIntParameter( SPLIT_TYPE);
            if ( splitType == SPLIT_BY_XPATH)    {
                String xpath = getStringParameter( XPATH_EXPRESSION, DEFAULT_XPATH_EXPRESSION);
                if ( xpath == null || xpath.trim().length() == 0)    {
                    throw new XQServiceException( "XPath expression is not specified");
                }
            }
        }    catch (XQMessageException e)    {
            throw new XQServiceException( e);
        }
    }

    @Override
	public String[] getParameters()    {
        return ALL_PARAMS;
    }

    /**
     * Builds one component per split message, and every component shares the same address.
     * Anything other than an XQServiceException is wrapped in one.
     */
    @Override
	protected SJComponent[] createComponents() throws XQServiceException    {

        SJComponent[] components = null;

        try    {
            //
            // need to split the message into separate components
            //
            XQMessage[] messages = m_messageSplitter.split();
            
            // The address is resolved before any component is built, so a bad address fails the
            // whole split.
            XQAddress addr = getBranchAddress();    
            int branchCount = messages.length;
            
            m_log.logDebug( branchCount + " branch messages to process");
            
            components = new SJComponent[branchCount];
            for (int i = 0; i < branchCount; i++)    {
                SJComponent component = new SJComponent();
                component.setMessage( messages[i]);
                component.setAddress( addr);
                components[i] = component;
            }
        }
        catch (XQServiceException e)    {
            throw e;
        }
        catch (Exception e)    {
            throw new XQServiceException( e);
        }

        return components;
    }
    /**
     * will retrieve the branch address.
     * exactly one address must be configured; an empty value or
     * several comma-separated addresses are rejected.
     * 
     */
    public XQAddress getBranchAddress() throws XQServiceException    {
        String branch = null;

        // parameters to get: if not present, fault the message
        try
        {
            branch = getStringParameter( ADDRESS);
        }
        catch ( XQMessageException e1)
        {
            throw new XQServiceException( "Could not get branch address parameter", e1);
        }

        if ( branch == null || "".equals( branch.trim()))
        {
            throw new XQServiceException( "Branch address is empty");
        }

        // Any comma counts as a list. This is also why ADDRESSES is not accepted here.
        if ( branch.indexOf(',') != -1)
        {
            throw new XQServiceException( "More than one branch address specified");
        }

        XQAddress addr = null;
        try    {
            // The address text is passed to stringToAddress untrimmed.
            addr = this.stringToAddress( branch);
        }
        catch ( XQAddressNotFoundException e)
        {
            throw new XQServiceException( "Invalid branch address: " + branch, e);
        }

        return addr;
    }
}
