package com.bradetec.esb.service.common.impl;

import com.bradetec.esb.service.common.SFCInitializationContext;
import com.bradetec.esb.service.common.SFCParameters;
import com.bradetec.esb.service.common.SFCServiceContext;
import com.bradetec.esb.service.common.SFCServiceException;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQRuntimeException;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceEx;
import com.bradetec.xq.XQServiceException;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Base of the services written on the service framework. It adapts the container's calls:
 * init, start, stop and destroy go to doInit, doStart, doStop and doDestroy, and service hands
 * each incoming envelope to doService.
 */
public abstract class AbstractSFCServiceImpl implements XQServiceEx
{
	/**
	 * Kept for destroy, which logs doDestroy failures through this context's log.
	 */
	private XQInitContext m_initContext = null;

	public final void init(XQInitContext initContext) throws XQServiceException
	{
		// Stored before doInit, so it is set even when doInit throws.
		m_initContext = initContext;
		doInit(new InitializationContext(initContext));
	}

	/**
	 * One ServiceContext serves every envelope of this call. An exception from doService ends the
	 * loop and leaves the call's later envelopes unprocessed.
	 */
	public final void service(XQServiceContext context) throws XQServiceException
	{
		SFCServiceContext serviceContext = new ServiceContext(context);
		while (context.hasNextIncoming())
		{
			doService(serviceContext, context.getNextIncoming());
		}
	}

	public void start()
	{
		// start declares no checked exception, so a failure is rethrown as XQRuntimeException with
		// the same message and cause.
		try
		{
			doStart();
		}
		catch (XQServiceException e)
		{
			throw new XQRuntimeException(e.getMessage(), e);
		}
	}

	public void stop()
	{
		try
		{
			doStop();
		}
		catch (XQServiceException e)
		{
			throw new XQRuntimeException(e.getMessage(), e);
		}
	}

	public void destroy()
	{
		// Logged, not rethrown; destroy declares no exception.
		try
		{
			doDestroy();
		}
		catch (XQServiceException e)
		{
			m_initContext.getLog().logError(e);
		}
	}

	/**
	 * These hooks do nothing by default; override only the ones a service needs.
	 */
	public void doInit(SFCInitializationContext context) throws XQServiceException
	{
	}

	public void doStart() throws XQServiceException
	{
	}

	public void doStop() throws XQServiceException
	{
	}

	public void doDestroy() throws XQServiceException
	{
	}

	/**
	 * Processes one incoming envelope.
	 */
	public abstract void doService(SFCServiceContext context, XQEnvelope envelope) throws XQServiceException;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
	}

	/**
	 * A framework service keeps no instance metrics of its own: it returns no statistic, so the
	 * container registers none.
	 */
	public IStatistic enableInstanceMetric(IMetricIdentity metricId)
	{
		return null;
	}

	public void disableInstanceMetric(IMetricIdentity metricId)
	{
	}

	private static class Parameters implements SFCParameters
	{
		private final XQParameters m_params;

		Parameters(XQParameters params)
		{
			m_params = params;
		}

		public boolean contains(String name)
		{
			// Either kind counts: kind 1 is what getParameter reads, and kind 2 is what
			// getParameterObject prefers.
			return m_params.containsParameter(name, 1) || m_params.containsParameter(name, 2);
		}

		public String getParameter(String name)
		{
			return m_params.getParameter(name, 1);
		}

		public int getIntParameter(String name) throws SFCServiceException
		{
			String value = getParameter(name);
			try
			{
				// A missing value fails on trim and is reported like a bad number. " 42 " gives
				// 42; "4.2" or null throws SFCServiceException.
				return Integer.parseInt(value.trim());
			}
			catch (RuntimeException e)
			{
				throw new SFCServiceException("The parameter " + name + " is not an integer: " + value, e);
			}
		}

		public boolean getBooleanParameter(String name)
		{
			// Only "true", in any case, gives true; null or any other text gives false.
			return Boolean.valueOf(getParameter(name)).booleanValue();
		}

		public String getReference(String name) throws SFCServiceException
		{
			// Kind 1 is looked up first, and kind 2 only when kind 1 has no info.
			XQParameterInfo info = m_params.getInfo(name, 1);
			if (info == null)
				info = m_params.getInfo(name, 2);
			return (info == null) ? null : info.getRef();
		}

		public Object getParameterObject(String name) throws SFCServiceException
		{
			// Kind 2 wins when both kinds exist under the name.
			if (m_params.containsParameter(name, 2))
				return m_params.getParameterObject(name, 2);
			return m_params.getParameter(name, 1);
		}
	}

	private static class InitializationContext implements SFCInitializationContext
	{
		private final XQInitContext m_context;

		InitializationContext(XQInitContext context)
		{
			m_context = context;
		}

		public String getServiceName()
		{
			return m_context.getParameters().getParameter("SonicXQ.ServiceName", 1);
		}

		public SFCParameters getParameters()
		{
			// A new wrapper on each call, reading straight through to the container's parameters.
			return new Parameters(m_context.getParameters());
		}

		public XQAddressFactory getAddressFactory()
		{
			return m_context.getAddressFactory();
		}

		public XQInitContext getXQInitContext()
		{
			return m_context;
		}
	}

	private static class ServiceContext implements SFCServiceContext
	{
		private final XQServiceContext m_context;

		ServiceContext(XQServiceContext context)
		{
			m_context = context;
		}

		public SFCParameters getParameters()
		{
			return new Parameters(m_context.getParameters());
		}

		public XQServiceContext getXQServiceContext()
		{
			return m_context;
		}

		public void addOutgoing(XQEnvelope envelope)
		{
			m_context.addOutgoing(envelope);
		}

		public XQEnvelopeFactory getEnvelopeFactory()
		{
			return m_context.getEnvelopeFactory();
		}

		public XQDispatch getDispatcher()
		{
			return m_context.getDispatcher();
		}

		public XQEndpointManager getEndpointManager()
		{
			return m_context.getEndpointManager();
		}
	}
}
