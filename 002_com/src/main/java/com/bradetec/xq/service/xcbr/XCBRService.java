/*
 * Routes each incoming envelope using content-based routing rules written as text. init reads the
 * startup parameters: a message part id that may hold the rules, and a rules reference plus its
 * text, which is ignored when the reference ends in ".cbr". service(XQServiceContext) wraps the
 * next incoming envelope in an InvocationContext and passes it on. service(InvocationContext)
 * picks the rules text, builds or fetches the RoutingRules, routes, and puts the envelope in the
 * outbox unless routing is disabled. The default fields, set through setters, apply to every later
 * call unless runtime parameters override them.
 */
package com.bradetec.xq.service.xcbr;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.configuration.CBRConfiguration;
import com.bradetec.xq.service.xcbr.configuration.CBRConfigurationFactory;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.context.impl.InvocationContextImpl;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContextFactory;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRules;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRulesFactory;

public class XCBRService implements XQService
{
	/**
	 * Stays null unless a non-empty part id was given; when non-null, each message must carry its
	 * rules in that part.
	 */
	private String initPartId_;
	private String initRules_;
	/**
	 * Set only for a non-empty reference that does not end in ".cbr". Being non-null marks init
	 * rules as configured, so service fails rather than moving on if initRules_ is still null.
	 */
	private String initRulesURL_;
	
    public void init(XQInitContext argInitialContext) throws XQServiceException
    {   
		setInitialContext(argInitialContext);
    }
    
    /**
     * Process the initial context
     * @param argContext the initial context.
     */
    private void setInitialContext(XQInitContext argContext) throws XQServiceException
    {
    	if (argContext == null)
    	{
    		throw new XQServiceException("The initial context cannot be set to null");
    	}
    	
    	XQParameters initParams = argContext.getParameters();

    	setInitPartId(initParams.getParameter("xcbrRuleInfoPartId", 1));
		XQParameterInfo paramInfo = initParams.getInfo("ruleInfo", 2);
		if (paramInfo != null)
		{
			String url = paramInfo.getRef();
			if (url != null && !"".equals(url))
			{
				// rule files ending in ".cbr" are not XCBR rules
				if (!url.endsWith(".cbr"))
				{
					initRulesURL_ = url;
					setInitRules(initParams.getParameter("ruleInfo", 2));
				}
			}
		}
    }
    
    
    public void setInitPartId(String partId)
    {
    	// A null or empty id is ignored, and any earlier value is kept.
    	if (partId != null && !"".equals(partId))
    	{
    		initPartId_ = partId;
    	}
    }
    
    public void setInitRules(String rules)
    {
    	initRules_ = rules;
    }

	public void setDefaultTracingLevel(int tracingLevel)
	{
		defaultTracingLevel_ = tracingLevel;
	}

	public void setDefaultDisableRouting(boolean disableRouting)
	{
		defaultDisableRouting_ = disableRouting;
	}

	public void setDefaultUseCachedRules(boolean useCachedRules)
	{
		defaultUseCachedRules_ = useCachedRules;
	}

	public void destroy()
    {
        //do nothing.
    }
    
    /**
     * A non-empty runtime ruleInfo reference decides alone: "a.xcbr" gives true and "a.cbr" gives
     * false. Otherwise the result is true only if init set a part id or a rules URL.
     */
    public boolean isXCBR(XQServiceContext ctx)
    {
    	XQParameters runtimeParams = ctx.getParameters();
		XQParameterInfo paramInfo = runtimeParams.getInfo("ruleInfo", 2);
		if (paramInfo != null)
		{
			String url = paramInfo.getRef();
			if (url != null && !"".equals(url))
			{
				return !(url.endsWith(".cbr"));
			}
		}
		
		return (initPartId_ != null || initRulesURL_ != null);
    }

	/**
	 * Handles at most one incoming envelope per call and does nothing when none is waiting.
	 * Exceptions other than XQServiceException are wrapped in one.
	 */
	public void service(XQServiceContext argContext) throws XQServiceException
	{
		try
		{
			if (argContext.hasNextIncoming())
			{
				XQEnvelope incoming = argContext.getNextIncoming();
				
	        	// Built with null parameter definitions, then bound to the service context and
	        	// this envelope before use.
	        	InvocationContext context = new InvocationContextImpl(null);
	        	context.initialize(argContext, incoming);
	        	
	            service(context);
	        	
	        	// Runs only after routing succeeds; if service throws, the call is skipped.
	        	context.endServiceCall();
	        }
		}
		catch (XQServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new XQServiceException(e);
		}
    }
	
	/**
	 * Rules text comes from the first source found: the runtime ruleInfo value, then the init
	 * rules, then the init part in the message itself. Having none of them is an error.
	 */
	public void service(InvocationContext argContext) throws XQServiceException
	{
		try
		{
			//by default
			int tracingLevel = defaultTracingLevel_;
			boolean disableRouting = defaultDisableRouting_;
			String content = null;
			boolean useCachedRules = defaultUseCachedRules_;
			
			XQServiceContext context = argContext.getServiceContext();
			XQParameters params = context.getParameters();
			
			// Runtime overrides are read only when a process context exists; without one the
			// defaults are used.
			if (argContext.getProcessContext() != null)
			{
				if (params.containsParameter("xcbrTracingLevel", 1))
				{
					tracingLevel = params.getIntParameter("xcbrTracingLevel", 1);
				}
			
				if (params.containsParameter("xcbrDisableRouting", 1))
				{
					disableRouting = params.getBooleanParameter("xcbrDisableRouting", 1);
				}
			
				if (params.containsParameter("ruleInfo", 2))
				{
					XQParameterInfo ruleInfo = params.getInfo("ruleInfo", 2);
					if (ruleInfo != null)
					{
						String url = ruleInfo.getRef();
					
						//determine rules file
						content = params.getParameter("ruleInfo", 2);
						// A ruleInfo value that does not resolve fails here and does not fall back
						// to the init rules.
						if(content == null)
						{
							throw new XQServiceException("XCBR rules URL could not be resolved: " + url);
						}
					}
				}
			}
			
			if (content == null && initRulesURL_ != null)
			{
				if (initRules_ == null)
				{
					throw new XQServiceException("XCBR rules URL could not be resolved: " + initRulesURL_);
				}
				content = initRules_;
			}

			// Reached only when no runtime or init rules text was found.
			if (content == null && initPartId_ != null)
			{
				if (!argContext.isPartPresent(initPartId_))
				{
					throw new XQServiceException("XCBR rules message part not found: " + initPartId_);
				}
				
				content = argContext.getMessagePartAsString(initPartId_);
				if (!disableRouting)
				{
					// The rules part is stripped before forwarding, but only when routing is
					// active.
					argContext.getNextIncoming().getMessage().removePart(initPartId_);
				}
				// Rules from a message part are always parsed fresh and never taken from the
				// cache.
				useCachedRules = false;
			}

			if (content == null)
			{
				throw new XQServiceException("XCBR rules not specified");
			}
			
			RoutingRules routingRules = null;

			if (useCachedRules) {
				
				// Fetched by the rules text itself, so the same text yields a cached result
				// without parsing.
				routingRules = RoutingRulesFactory.getRoutingRulesFromCache(content);
				
			} else {
				
				// get the configuration
				CBRConfiguration config = CBRConfigurationFactory.create(content);
				
				// get the routing rules from the configuration
				routingRules = RoutingRulesFactory.create(config);
							
			}

			// Existing addresses are cleared before the rules run.
			argContext.getNextIncoming().clearAddresses();

			RoutingContext routingContext = RoutingContextFactory.create();
			routingContext.setTracingLevel(tracingLevel);
			routingContext.setRoutingDisabled(disableRouting);

			routingRules.route(argContext, routingContext);
			
			// With routing disabled, the rules are still evaluated (the routing context knows
			// this), but the envelope is not put in the outbox.
			if (!disableRouting)
			{
				argContext.addIncomingToOutbox();
			}

			// Any level above zero, such as 1, adds a trace message to the outbox.
			if (tracingLevel > 0)
			{
				// place trace message in outbox.
				routingContext.sendTraceMessage(argContext);
			}
		}
		catch (XQServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new XQServiceException(e);
		}
	}

	/**
	 * By default tracing is off, routing is on and cached rules are used; the setters change these
	 * values for all later calls.
	 */
	private int defaultTracingLevel_ = 0;
	private boolean defaultDisableRouting_ = false;
	private boolean defaultUseCachedRules_ = true;
}
