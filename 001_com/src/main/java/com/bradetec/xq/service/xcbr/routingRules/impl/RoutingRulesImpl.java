/*
 * Builds a complete rule set from configuration and runs messages through it. The constructor
 * reads the version, processing type and note, then creates each rule in configured order and the
 * optional default routing list. It then builds a namespace context and initializes every rule's
 * XPath with it. route copies the version and processing type into the routing context and
 * evaluates the rules in list order. In mode 0 it stops at the first match, and in mode 1 it tries
 * every rule; the default list receives the message only when no rule matched. toXML serializes
 * the rule set into a new XML document.
 */
package com.bradetec.xq.service.xcbr.routingRules.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRulesConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.namespace.NamespaceContextFactory;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRule;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRules;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingList;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingListFactory;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStreamFactory;

import java.util.ArrayList;

import javax.xml.namespace.NamespaceContext;

/**
 * XCBR routing rules
 * 
 */
public class RoutingRulesImpl 
    implements RoutingRules
{
    private String version_;
    private int processingType_ = 0;
    private String note_;
    /**
     * List order is both the configured order and the evaluation order used by route.
     */
    private ArrayList<RoutingRule> routingRules_ = new ArrayList<RoutingRule>();
    private RoutingList defaultRoutingList_;
	private NamespaceContext namespaces_;
    
    /* Statics */
    private static final String NOTE_TAG = "Note";
    private static final String PROCESS_TYPE_TAG = "processType";

    
    /**************************************************************************
     * constructor
     */
    public RoutingRulesImpl(RoutingRulesConfiguration argConfiguration)
        throws RoutingRuleException
    {
        try
        {
	          setVersion(argConfiguration.getVersion());
	          // An empty, null or unrecognized type throws here, so no rule set is built.
	          setProcessingType(argConfiguration.getProcessType());
	          setNote(argConfiguration.getNote());

	          // The configured count is re-read on every iteration, and each rule is created
	          // through RoutingRuleFactory.
	          for(int i = 0; i < argConfiguration.getNumberofRoutingRules(); i++)
	          {
	              routingRules_.add(RoutingRuleFactory.create(argConfiguration.getRoutingRule(i)));
	          }

	          RoutingListConfiguration defaultRoutingList = argConfiguration.getDefaultRoutingList();
	          if(defaultRoutingList != null)
	          {
	              setDefaultRoutingList(defaultRoutingList);
	          }
	          
	          // This runs after every rule exists, so the next line can initialize the XPath of
	          // each one before any call to route.
	          namespaces_ = NamespaceContextFactory.create(
                  argConfiguration.getNamespaces().getPrefixes(),
                  argConfiguration.getNamespaces().getURIs());
	          
	          initializeXPath(namespaces_);
        }
        catch(RoutingRuleException e)
        {
            // Rethrown as is to avoid double wrapping; other exceptions become a
            // RoutingRuleException below.
            throw(e);
        }
        catch(Exception e)
        {
			throw(new RoutingRuleException(e));
        }
    }
    

    /**************************************************************************
     * XMLObject interface
     */
    public String toXML()
		throws RoutingRuleException
    {
		try
		{
            XMLOutputStream returnValue = XMLOutputStreamFactory.create();
			returnValue.startDocument();

			returnValue.startTag(getRootTag());

			// The attribute value is the entry of ROUTING_RULE_PROCESSORS at index
			// processingType_, not the spelling read from the configuration.
			returnValue.addAttribute(PROCESS_TYPE_TAG, getProcessingType());

			returnValue.writeTag(null,NOTE_TAG, null, getNote());

			// Each rule appends its own element to the shared stream.
			for(int i = 0; i < numberOfRules(); i++)
			{
	    	    RoutingRule currentRule = getRule(i);
	        	currentRule.toXML(returnValue);
			}

			returnValue.endDocument();
		
            return returnValue.toString();
		}
		catch(RoutingRuleException e)
		{
			throw(e);
		}
		catch(Exception e)
		{
			throw(new RoutingRuleException(e));
		}
    }
    
    /**************************************************************************
     * RoutingRules interface
     */
    public boolean route(
        InvocationContext   argMessage,
        RoutingContext      routingContext)
        throws RoutingRuleException
    {
        boolean routed = false;
    
        // These values overwrite whatever the context held, once for every message.
        routingContext.setVersion(version_);
        routingContext.setProcessingType(processingType_);

        int ruleCount = numberOfRules();
        for(int i = 0; i < ruleCount; i++)
        {
            // Example with three rules where rules 1 and 3 match. In distinct mode, rule 1 routes
            // and the loop stops before rule 3. In sequential mode, all three are evaluated and
            // both rule 1 and rule 3 route.
            if (getRule(i).route(argMessage, routingContext))
            {
                routed = true;
                if (isDistinctProcessing())
                    break;
            }
        }
    
        // The default list is used only when no rule matched. The method still returns false in
        // that case, so the result means only that a rule matched.
        if(!routed && isDefaultRoutingsDefined())
        {
            defaultRoutingList_.route(argMessage, routingContext);
        }
        
        return routed;
    }

    
    private void initializeXPath(NamespaceContext argNamespaces)
		throws RoutingRuleException
    {
        int ruleCount = numberOfRules();

        for(int i = 0; i < ruleCount; i++)
        {
            getRule(i).initializeXPath(argNamespaces);
        }
    }

    private int numberOfRules()
    {
        return routingRules_.size();
    }

    private RoutingRule getRule(int argIndex)
    {
        return routingRules_.get(argIndex);
    }

    private String getRootTag()
    {
		return "RoutingRules";
    }

    private String getNote()
    {
        return note_;
    }

    /**
     * processingType_ is 0 or 1 after construction and serves as a list index here.
     */
    private String getProcessingType()
    {
        return ROUTING_RULE_PROCESSORS.get(processingType_);
    }

    /**
     * Only 0 means stop at the first match; 1 lets route evaluate every rule.
     */
    private boolean isDistinctProcessing()
    {
   		boolean returnValue = false;

		if(processingType_ == 0)
		{
   		    returnValue = true;
		}

		return returnValue;
    }
    
    private boolean isDefaultRoutingsDefined()
    {
		boolean returnValue = false;

		if(defaultRoutingList_ != null)
		{
			returnValue = true;
		}

		return returnValue;
    }

    private void setVersion(String argVersion)
    {
        version_ = argVersion;
    }

    /**
     * Matching ignores case, so "RouteAll" maps to 1 and "DISTINCT" maps to 0; null or empty input
     * throws rather than picking a default.
     */
    private void setProcessingType(String argProcessingType)
        throws RoutingRuleException
    {
        if(argProcessingType != null && !"".equals(argProcessingType))
        {
            if ("distinct".equalsIgnoreCase(argProcessingType) ||
            	"routeFirst".equalsIgnoreCase(argProcessingType) ||
            	"ROUTE_FIRST".equalsIgnoreCase(argProcessingType))
            {
                processingType_ = 0;
            }
            else if ("sequential".equalsIgnoreCase(argProcessingType) ||
            		"routeAll".equalsIgnoreCase(argProcessingType) ||
            		"ROUTE_ALL".equalsIgnoreCase(argProcessingType))
            {
                processingType_ = 1;
            }
            else
            {
                throw (new RoutingRuleException(
                	"Unsupported XCBR evaluation mode: " + argProcessingType));
            }
        }
        else
        {
            throw(new RoutingRuleException("Cannot set empty processing type"));
        }
    }

    private void setNote(String argNote)
    {
        note_ = argNote;
    }

    private void setDefaultRoutingList(
            RoutingListConfiguration argRoutingListConfig)
        throws RoutingRuleException
    {
        // Set only when the configuration supplies a default list; otherwise it stays null and
        // isDefaultRoutingsDefined returns false.
        defaultRoutingList_ = RoutingListFactory.create(argRoutingListConfig);
    }
}
