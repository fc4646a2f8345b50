/*
 * Serves transformation requests from a pool of transformer objects. init builds the pool from the
 * init parameters; service borrows one object, runs the rules against each incoming envelope of
 * the request in turn, then clears it and returns it to the pool; destroy drops the pool. The
 * pooled objects carry per-request state, which is why they are cleared before reuse, and init
 * must run before service.
 */
package com.bradetec.xq.service.xform;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.ObjectPool;

/**
 * The main class for the Sonic XQ Transformation service
 * 
 * 
 */
public class TransformationService implements XQService
{
	private ObjectPool m_objectPool = null;
	
   /**
     * 
     * Init the service instance
     * 
     */
    public void init(XQInitContext IC)
    {
        XformFactory factory = new XformFactory();
        factory.setInitInfo(IC.getParameters(),XQContainer.isCacheEnabled());

        // pool size defaults to 16
        int poolsize = Integer.parseInt(IC.getParameters().getParameter("SonicXQ.ConcurrentCalls", 
                                                                        1, 
                                                                        "16"));

        // Any other value, such as 0, is passed to the pool unchanged, and a non-numeric value
        // makes parseInt throw.
        if (poolsize == -1)
            poolsize = 16; // a value of -1 also means the default of 16

        m_objectPool = new ObjectPool(factory, poolsize);
    }
    
    /**
     * Called when the container is unloading this service instance
     * 
     */
    public void destroy()
    {
		m_objectPool = null;
    }

    /**
     * Called when container supplies a request for a transform. 
     * 
     */
    public void service(XQServiceContext ctx)
    throws XQServiceException
    {
    	Xformer xformer = null;
    	XQEnvelope env = null;
		if(ctx == null)
        {
            throw new XQServiceException("Service Context cannot be null.");
        }
		
    	try {

    		try 
    		{

    			// The borrowed transformer keeps the service context, envelope and message between
    			// calls until clear is called in the finally block.
    			xformer = (Xformer)m_objectPool.getInstance( true,  "xform");

              	if (ctx != null)
                {
                    XQParameters runtimeParams = ctx.getParameters();
                    xformer.setServiceContext(ctx);
                    
	                while (ctx.hasNextIncoming()) {
	                    env = ctx.getNextIncoming();
	                    // A null envelope leaves the previous envelope and message in place, and
	                    // the rules still run once for that pass.
	                    if(env != null)
	                    {
	                    	xformer.setEnvelope(env);
	                    	xformer.setMessage(env.getMessage());
	                    }
	                    
	                    xformer.processRules(runtimeParams);
	                }
                }
    		} 
    		catch (XQServiceException re) 
            {
                throw re;
            } 
    		catch (Throwable e) 
    		{
                // Every other failure, including Errors, is wrapped so that callers only see
                // XQServiceException; a service exception thrown in the try block passes through
                // unchanged.
                throw new XQServiceException("Error encountered processing transform rules: " + e.getMessage(), e);
            }
    		
    	} finally {
            try {
            	if(xformer != null)
        		{
            		// The transformer is cleared before it returns to the pool so that the next
            		// request does not see this request's context or message; an exception here
            		// replaces any exception from the try block.
            		xformer.clear();
            		m_objectPool.putInstance(xformer);
        		}
            } catch (Throwable e) {
                throw new XQServiceException("Unable to return the Transformer instance to pool: " + e.getMessage(), e);
            } 
        }
    }
}
