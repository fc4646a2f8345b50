package com.bradetec.xq.service.cbr;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.XCBRService;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.ObjectPool;

/**
 * The content-based routing service. Rules given as an XCBR document (or in a message part)
 * are run by XCBRService; rules given as a JavaScript rules spec (a ".cbr" resource) are run by
 * pooled CBR instances.
 */
public class CBRService implements XQService
{
	private XCBRService m_xcbr = null;
	private ObjectPool m_objectPool = null;

	public void init(XQInitContext initContext) throws XQServiceException
	{
		XQParameters params = initContext.getParameters();
		m_xcbr = new XCBRService();
		m_xcbr.init(initContext);
		// Set only when given, so XCBRService keeps its own default otherwise.
		if (params.containsParameter("xcbrTracingLevel", 1))
		{
			m_xcbr.setDefaultTracingLevel(params.getIntParameter("xcbrTracingLevel", 1));
		}
		if (params.containsParameter("xcbrDisableRouting", 1))
		{
			m_xcbr.setDefaultDisableRouting(params.getBooleanParameter("xcbrDisableRouting", 1));
		}
		m_xcbr.setDefaultUseCachedRules(XQContainer.isCacheEnabled());

		CBRFactory factory = new CBRFactory();
		factory.setInitInfo(params, XQContainer.isCacheEnabled());
		// pool size defaults to 16, as for the transformation service
		int poolsize = Integer.parseInt(params.getParameter("SonicXQ.ConcurrentCalls", 1, "16"));
		if (poolsize == -1)
			poolsize = 16;
		m_objectPool = new ObjectPool(factory, poolsize);
	}

	public void destroy()
	{
		m_xcbr = null;
		m_objectPool = null;
	}

	public void service(XQServiceContext ctx) throws XQServiceException
	{
		if (ctx == null)
		{
			throw new XQServiceException("Service Context cannot be null.");
		}
		// XCBR messages go to XCBRService and never take a pooled CBR.
		if (m_xcbr.isXCBR(ctx))
		{
			m_xcbr.service(ctx);
			return;
		}
		CBR cbr = null;
		try
		{
			try
			{
				// Taken before the loop and returned in the finally block, even when processing
				// fails.
				cbr = (CBR) m_objectPool.getInstance(true, "CBR");
				XQParameters runtimeParams = ctx.getParameters();
				cbr.setServiceContext(ctx);
				// One instance processes every incoming envelope of this call in turn.
				while (ctx.hasNextIncoming())
				{
					XQEnvelope env = ctx.getNextIncoming();
					cbr.setEnvelope(env);
					cbr.setMessage(env.getMessage());
					cbr.processRules(runtimeParams);
				}
			}
			catch (XQServiceException e)
			{
				// Rethrown as is, so it is not wrapped a second time.
				throw e;
			}
			catch (Throwable e)
			{
				throw new XQServiceException("Error encountered processing routing rules: " + e.getMessage(), e);
			}
		}
		finally
		{
			if (cbr != null)
			{
				// Cleared before it goes back, so the next call sees none of this call's state.
				cbr.clear();
				m_objectPool.putInstance(cbr);
			}
		}
	}
}
