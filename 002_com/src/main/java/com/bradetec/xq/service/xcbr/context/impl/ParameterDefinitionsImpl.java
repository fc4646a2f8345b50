/*
 * Holds the full set of parameter definitions for a service, built from parallel arrays where
 * index i of every array describes parameter i. Each definition goes into a name-keyed table for
 * lookups, into a list of all parameters in input order, and into the init and runtime lists
 * according to its flags, so a parameter flagged both ways sits in both lists.
 * initializeParameters is accepted only once and feeds every init parameter from the init context.
 * setRuntimeParameters and unsetRuntimeParameters apply or clear runtime values, and the typed
 * getters look a parameter up by name and delegate to it. The write methods render these lists as
 * XML, keeping the order in which parameters were supplied.
 */
package com.bradetec.xq.service.xcbr.context.impl;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.ParameterDefinition;
import com.bradetec.xq.service.xcbr.context.ParameterDefinitionFactory;
import com.bradetec.xq.service.xcbr.context.ParameterDefinitions;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStreamFactory;
import com.bradetec.xq.service.xcbr.xmlstream.XMLTagMarker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ParameterDefinitionsImpl implements ParameterDefinitions
	{
	public ParameterDefinitionsImpl(
			String[] argNames,
			String[] argShortDescriptions,
			String[] argLongDescriptions,
			boolean[] argInitParameter,
			boolean[] argRuntimeParameter,
			String[] argParameterType,
			String[] argDefaultValue
			)
			throws XQServiceException
		{
		// argNames fixes the count, and every other array must have exactly this many entries. A
		// null array fails with a NullPointerException when its length is read.
		int expectedLength = argNames.length;
		
		if (argNames.length != expectedLength)
			throw new XQServiceException("The number of names specified for the parameters is not the expected length");
		
		if (argShortDescriptions.length != expectedLength)
		throw new XQServiceException("The number of short descriptions specified for the parameters is not the expected length");
		
		if (argLongDescriptions.length != expectedLength)
			throw new XQServiceException("The number of long descriptions specified for the parameters is not the expected length");
		
		if (argInitParameter.length != expectedLength)
			throw new XQServiceException("The number of init parameters defined for the parameters is not the expected length");
		
		if (argRuntimeParameter.length != expectedLength)
			throw new XQServiceException("The number of runtime parameters defined for the parameters is not the expected length");
		
		if (argParameterType.length != expectedLength)
			throw new XQServiceException("The number of parameter types defined does not match the number expected");
		
		if (argDefaultValue.length != expectedLength)
			throw new XQServiceException("The number of default values specifed for the parameters does not match the number expected");
		
		// Let us determine which parameters are initialization and which are runtime //
		for (int i=0;i<expectedLength;i++)
			{
			// Definitions are built in index order. If one fails, the exception propagates out of
			// the constructor and no object is returned.
			ParameterDefinition newParameter = 
				ParameterDefinitionFactory.create(argNames[i], 
												  argShortDescriptions[i], 
												  argLongDescriptions[i], 												  
												  argInitParameter[i],
												  argRuntimeParameter[i],
												  argParameterType[i], 
												  argDefaultValue[i]);
			// A repeated name replaces the earlier entry in the map, but both definitions stay in
			// the lists, so a name lookup finds only the later one.
			keyedParameters_.put(newParameter.getName(), newParameter);
			allParameters_.add(newParameter);
			// The two checks are independent: a parameter with both flags is added to both lists.
			if (newParameter.isInitParameter())
				initializationParameters_.add(newParameter);
			if (newParameter.isRuntimeParameter())
				runtimeParameters_.add(newParameter);			
			}
		return;
		}
	@Override
	public List<ParameterDefinition> getInitializationParameters()
		throws XQServiceException
		{
		// Returns the internal list itself, so a caller's changes to it alter this object's init
		// parameters.
		return(initializationParameters_);
		}
	@Override
	public List<ParameterDefinition> getRuntimeParameters()
		throws XQServiceException
		{
		return(runtimeParameters_);
		}
	@Override
	public void initializeParameters(XQInitContext argInitializationContext)
			throws XQServiceException
			{
			// Only one successful initialization is allowed per instance.
			if (areInitialParamsSet_ == true)
				throw new XQServiceException("The parameters for the service are already initialized");
			
		
			if (argInitializationContext == null)
				throw new XQServiceException("Cannot initialize the parameters when the initialization context is null");
			
			
			XQParameters parameters = argInitializationContext.getParameters();

			// Init parameters receive their values in the order they were supplied.
			for (int i = 0; i < initializationParameters_.size(); i++)
				{
				ParameterDefinition currentParam = getInitParameter(i);

				 
				currentParam.setInitialValue(parameters);
			
				}
			
			// Set only after every parameter has taken its value. A failure part way leaves the
			// flag false, so a later call reruns the whole loop, including the parameters already
			// set.
			areInitialParamsSet_  = true;
			
			
			}
	
	
	@Override
	public void setRuntimeParameters(XQServiceContext argRuntimeContext)
			throws XQServiceException
			{
			if (areRuntimeParamsSet_ == true)
				throw new XQServiceException("The runtime parameters cannot be set as they are already set");
			
			XQParameters runtimeParams = argRuntimeContext.getParameters();

			// When the context carries no parameters, nothing is applied and any earlier runtime
			// values stay as they are.
			if(runtimeParams != null)
				{
				for (int i = 0; i < runtimeParameters_.size(); i++)
					{
					ParameterDefinition currentParam = getRuntimeParameter(i);
			
					// Each definition receives the whole runtime parameter set rather than a
					// single value.
					currentParam.setRuntimeValue(runtimeParams);
			
					}
		
				}		           
			}
	
	@Override
	public void unsetRuntimeParameters()
		throws XQServiceException
		{
		if (areRuntimeParamsSet_ == true)
			throw new XQServiceException("The runtime parameters cannot be unset as they are not set");
		// Clears every runtime parameter in list order.
		for (int i=0;i<runtimeParameters_.size();i++)
			{
			ParameterDefinition currentParam = getRuntimeParameter(i);
			
			currentParam.unsetRuntimeParameter();
			}			
		}
	@Override
	public boolean getBooleanParameter(String argParameterName)
		throws XQServiceException
		{
		// An unknown name throws from getParameter before any conversion is attempted. The
		// conversion itself is up to the definition.
		ParameterDefinition param = getParameter(argParameterName);
		return(param.getBooleanParameter());
		}
	
	@Override
	public int getIntParameter(String argParameterName)
		throws XQServiceException
		{
		ParameterDefinition param = getParameter(argParameterName);
		return(param.getIntParameter());
		}
	
	@Override
	public long getLongParameter(String argParameterName)
		throws XQServiceException
		{
		ParameterDefinition param = getParameter(argParameterName);
		return(param.getLongParameter());
		}
	
	@Override
	public String getStringParameter(String argParameterName)
		throws XQServiceException
		{
		ParameterDefinition param = getParameter(argParameterName);
		return(param.getStringParameter());
		}
	
	@Override
	public ParameterDefinition getParameter(String argParameterName)
		throws XQServiceException
		{
		// Hashtable.get throws a NullPointerException for a null name before the not-found check
		// is reached.
		ParameterDefinition returnValue = keyedParameters_.get(argParameterName);
		if (returnValue == null)
			throw new XQServiceException("The parameter " + argParameterName + " cannot be found");
		return(returnValue);
		}
	

	
	@Override
	public String getInitParamNameList()
		throws XQServiceException
		{
		StringBuilder returnValue = new StringBuilder();
		// Joins the names with commas and no spaces, so init parameters a and b give "a,b". With
		// no init parameters, the result is an empty string.
		for (int i=0;i<initializationParameters_.size();i++)
			{
			ParameterDefinition currentParam = getInitParameter(i);
			
			if (i> 0)
				returnValue.append(",");
			returnValue.append(currentParam.getName());
			}
		return(returnValue.toString());
		}
	
	@Override
	public String getRuntimeParamNameList()
			throws XQServiceException
		{
		StringBuilder returnValue = new StringBuilder();
		for (int i=0;i<runtimeParameters_.size();i++)
			{
			ParameterDefinition currentParam = getRuntimeParameter(i);
			
			if (i> 0)
				returnValue.append(",");
			returnValue.append(currentParam.getName());
			}
		return(returnValue.toString());
		}
	 
	@Override
	public void writeTheParameterDefinitions(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			XMLTagMarker marker = argStream.getTagMarker();
			argStream.startTag("Parameters");
			// Writes every parameter in supply order, using the index-based getParameter overload
			// rather than a name lookup.
			for (int i=0;i<this.getNumberOfParameters();i++)
				{
				ParameterDefinition currentParameter = getParameter(i);
				currentParameter.writeParameterDefinition(argStream);
				}
			argStream.closeTags(marker);
			return;
			}
		catch (Exception exc)
			{
			if (exc instanceof XQServiceException)
				throw (XQServiceException)exc;
			else
				throw new XQServiceException(exc);
			}
		
		}
	
	
	
	
	@Override
	public String toXML()
		throws XQServiceException
		{
		try
			{
			// A fresh stream is created here, so the result is a standalone document rather than
			// output appended to a caller's stream.
			XMLOutputStream stream = XMLOutputStreamFactory.create();
			stream.startDocument();
			stream.startTag("Parameters");
			for (int i=0;i<allParameters_.size();i++)
				this.getParameter(i).toXML(stream);
			// Closes the Parameters element opened above. Each parameter's toXML closes its own
			// tags through its marker.
			stream.endTag();	
			stream.endDocument();
			return(stream.toString());
			}
		catch (Exception exc)
			{
			if (exc instanceof XQServiceException)
				throw (XQServiceException)exc;
			else
				throw new XQServiceException(exc);
			}
		}


	
	@Override
	public void writeParameterServiceDefinitions(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			// Marker //
			XMLTagMarker marker = argStream.getTagMarker();
			// validParams holds an init section with full definitions, followed by a runtime
			// section with name-only entries.
			argStream.startTag("validParams");
			
			// Do the initialization parameters //
			if (getInitializationParameters().size() > 0)
				{
				// A nested marker lets the init section close by itself while validParams stays
				// open.
				XMLTagMarker initTags = argStream.getTagMarker();
				argStream.startTag("init");
				for (int i=0;i<getInitializationParameters().size();i++)
					{
					ParameterDefinition currentParam = getInitParameter(i);
					currentParam.writeParameterDefinition(argStream);
					}
				argStream.closeTags(initTags);
				}
			
			
			// Do the runtime parameters //
			if (getRuntimeParameters().size() > 0)
				{
				XMLTagMarker runtimeTags = argStream.getTagMarker();
				argStream.startTag("runtime");
				for (int i=0;i<getRuntimeParameters().size();i++)
					{
					ParameterDefinition currentParam = getRuntimeParameter(i);
					// Runtime entries use the name-only form instead of the full definition.
					currentParam.writeParameterDefinitionRuntime(argStream);
					}
				argStream.closeTags(runtimeTags);
				} 
			
		   
		   
			// Done //
			argStream.closeTags(marker);
			}
		catch (XQServiceException exc)
			{throw exc;}
		catch (Exception exc)
			{throw new XQServiceException(exc);}
		}
	/**
	 * An index outside the init list makes ArrayList.get throw an IndexOutOfBoundsException.
	 */
	private ParameterDefinition getInitParameter(int argIndex)
		{
		ParameterDefinition returnValue = initializationParameters_.get(argIndex);
		return(returnValue);
		}
	private ParameterDefinition getRuntimeParameter(int argIndex)
		{
		ParameterDefinition returnValue = runtimeParameters_.get(argIndex);
		return(returnValue);
		}	
	/**
	 * Index-based overload, separate from the public name-based getParameter. Both toXML and
	 * writeTheParameterDefinitions use it.
	 */
	private ParameterDefinition getParameter(int argIndex)
	{
	ParameterDefinition returnValue = allParameters_.get(argIndex);
	return(returnValue);
	}

	private int getNumberOfParameters()
		{
		return(allParameters_.size());
		}
	@Override
	public void writeParameterServiceSynopsis(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			// Open tag //
			XMLTagMarker marker = argStream.getTagMarker();
			argStream.startTag("Parameters");
			
			// Follows the supply order, so init and runtime parameters appear interleaved as they
			// were given.
			for (int i=0;i<allParameters_.size();i++)
				{
				ParameterDefinition defn = allParameters_.get(i);
				defn.writeParameterSynopsis(argStream);
				}
			
			// Close tag //
			argStream.closeTags(marker);
			}
		catch (XQServiceException exc)	{	throw exc;	}
		catch (Exception exc)
			{throw new XQServiceException(exc);	}
		}
	/**
	 * Set by initializeParameters once all init values have been applied, and checked to refuse a
	 * second initialization.
	 */
	private boolean areInitialParamsSet_ = false;
	private boolean areRuntimeParamsSet_ = false;
	/**
	 * Lookup table keyed by each definition's name. When names repeat, it holds only the last
	 * definition with that name.
	 */
	private Map<String, ParameterDefinition> keyedParameters_ = new Hashtable<String, ParameterDefinition>();
	/**
	 * Every definition in constructor order, including any whose name was replaced in
	 * keyedParameters_.
	 */
	private List<ParameterDefinition> allParameters_ = new ArrayList<ParameterDefinition>();
	private List<ParameterDefinition> initializationParameters_ = new ArrayList<ParameterDefinition>();
	private List<ParameterDefinition> runtimeParameters_ = new ArrayList<ParameterDefinition>();	
	}
