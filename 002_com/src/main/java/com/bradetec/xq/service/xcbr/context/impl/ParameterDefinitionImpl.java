/*
 * Describes one service parameter: its name, whether it applies at initialization, at runtime or
 * both, its declared type, its default value and its descriptions. It renders that description as
 * XML or as property text. Value storage and conversion are delegated to a ParameterType built by
 * ParameterTypeFactory in the constructor, and the typed getters, value setters, current-state
 * output and toXML all pass through it. The constructor validates the name and flags before
 * creating that delegate, so an invalid definition never reaches the factory. Each XML writer
 * records a tag marker first and closes back to it, leaving the stream at the depth it found it.
 */
package com.bradetec.xq.service.xcbr.context.impl;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.ParameterDefinition;
import com.bradetec.xq.service.xcbr.context.impl.parameterType.ParameterType;
import com.bradetec.xq.service.xcbr.context.impl.parameterType.ParameterTypeFactory;
import com.bradetec.xq.service.xcbr.xmlstream.XMLAttributes;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLTagMarker;

public class ParameterDefinitionImpl implements ParameterDefinition
	{
	public ParameterDefinitionImpl(
			String argName,
			String argShortDescription,
			String argLongDescription,
			boolean argInitParameter,
			boolean argRuntimeParameter,
			String argParameterType,
			String argDefaultValue
			)
			throws XQServiceException
		{
		// Perform setup //
		setName(argName);
		// Runs after setName so the error message can include the stored name. It rejects a
		// definition that is neither an init nor a runtime parameter.
		setInitRuntimeParameters(argInitParameter, argRuntimeParameter);
		setParameterType(argParameterType);
		setDefaultValue(argDefaultValue);
		// The factory receives this object while the short and long descriptions are still unset.
		// The type string and default value are passed to it directly as well as kept in the
		// fields set above.
		implementation_ = ParameterTypeFactory.create(this, argParameterType, argDefaultValue);
		setShortDescription(argShortDescription);
		setLongDescription(argLongDescription);
		return;
		}
	@Override
	public void writeParameterDefinition(XMLOutputStream argStream)
		throws XQServiceException
		{
		// Service exceptions pass through unchanged, and any other exception is wrapped in an
		// XQServiceException, so callers deal with a single checked type.
		try
			{
			XMLTagMarker marker = argStream.getTagMarker();
			// The root tag name comes from getRootTag, which is a constant, so every parameter is
			// written as the same element whatever its type. The declared type appears only in the
			// synopsis, current-state and property outputs.
			argStream.startTag(getRootTag());
			argStream.addAttribute("name", getName());
			argStream.addAttribute("required", Boolean.toString(required_));
			// Written as a child of the root tag, which is still open here, after the name and
			// required attributes.
			argStream.writeTag(null, "default", null, defaultValue_);
			argStream.closeTags(marker);
			return;
			}
		catch (XQServiceException exc)	{throw exc;	}
		catch (Exception exc)
			{throw new XQServiceException(exc);	}
		}

	@Override
	public void writeParameterDefinitionRuntime(XMLOutputStream argStream)
	throws XQServiceException
	{
	try
		{
		XMLTagMarker marker = argStream.getTagMarker();
		// The runtime form carries only the name attribute, with no required flag and no default
		// value.
		XMLAttributes attrs = new XMLAttributes();
		attrs.addAttribute("name", getName());

		// writeTag opens the element with its attributes and null content in one call.
		argStream.writeTag(null, getRootTag(), attrs, null);
		argStream.closeTags(marker);
		return;
		}
	catch (XQServiceException exc)	{throw exc;	}
	catch (Exception exc)
		{throw new XQServiceException(exc);	}
	}



	@Override
	public void writeParameterSynopsis(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			// Open the tags //
			XMLTagMarker marker = argStream.getTagMarker();
			// The synopsis lists every stored field as its own child element, including the
			// boolean flags.
			argStream.startTag("ParameterDefinition");

			// Any specific stuff //
			argStream.writeTag(null, "Name", null, getName());
			argStream.writeTag(null, "ShortDescription", null, shortDescription_);
			argStream.writeTag(null, "Description", null, longDescription_);
			argStream.writeTag(null, "InitParameter", null, initParameter_);
			argStream.writeTag(null, "RuntimeParameter", null, runtimeParameter_);
			argStream.writeTag(null, "Type", null, parameterType_);
			argStream.writeTag(null, "DefaultValue", null, defaultValue_);
			argStream.writeTag(null, "Hidden", null, hidden_);

			// Close the tags //
			argStream.closeTags(marker);
			return;
			}
		catch (XQServiceException exc)	{	throw exc;	}
		catch (Exception exc)
			{throw new XQServiceException(exc);	}
		}
	@Override
	public void writeCurrentState(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			// Open the tags //
			XMLTagMarker marker = argStream.getTagMarker();
			argStream.startTag("ParameterValue");

			// Any specific stuff //
			argStream.writeTag(null, "Name", null, getName());
			argStream.writeTag(null, "Type", null, parameterType_);
			// The type-specific delegate writes its value while ParameterValue is still open, so
			// its output nests after Name and Type. closeTags afterwards also closes anything the
			// delegate left open.
			implementation_.writeCurrentState(argStream);

			// Close the tags //
			argStream.closeTags(marker);
			return;
			}
		catch (XQServiceException exc)	{	throw exc;	}
		catch (Exception exc)
			{throw new XQServiceException(exc);	}
		}
	@Override
	public void setRuntimeValue(XQParameters argParameter)
			throws XQServiceException
			{
				// Falls back to the current value when the runtime parameter is absent //
				implementation_.setRuntimeValue(
					argParameter.getParameter(name_, 
											  1, 
											  getValue()));
				
				return;
			}
	
	
	
	@Override
	public void unsetRuntimeParameter() throws XQServiceException
	{
	implementation_.unsetRuntimeParameter();
	}

	
	
	@Override
	public void setInitialValue(XQParameters argParameter)
			throws XQServiceException
			{
			// Unlike setRuntimeValue, this hands the whole XQParameters object to the delegate
			// rather than a value read here.
			implementation_.setInitialValue(argParameter);
			}
	@Override
	public String getName()
		throws XQServiceException
		{return(name_);}
	@Override
	public boolean isInitParameter()
		throws XQServiceException
		{return(initParameter_);}
	@Override
	public boolean isRuntimeParameter()
			throws XQServiceException
		{return(runtimeParameter_);}
	
	@Override
	public boolean getBooleanParameter()
		throws XQServiceException
		{return(getImplementation().getBooleanParameter());}
	@Override
	public int getIntParameter()
		throws XQServiceException
		{return(getImplementation().getIntParameter());}
	@Override
	public long getLongParameter()
		throws XQServiceException
		{return(getImplementation().getLongParameter());}
	@Override
	public String getStringParameter()
		throws XQServiceException
		{return(getImplementation().getStringParameter());}
	
	// Worker methods //
	private void setName(String argName)
		throws XQServiceException
		{
		// A null or empty name is rejected here. ParameterDefinitionsImpl keys a Hashtable by this
		// name, and a Hashtable cannot hold a null key.
		if (argName == null)
			throw new XQServiceException("Name of a parameter cannot be null");
		if (argName.length() == 0)
			throw new XQServiceException("The length of a parameter name cannot be zero");
		name_ = argName;
		}
	private void setInitRuntimeParameters(boolean argInitParameter, boolean argRuntimeParameter)
		throws XQServiceException
		{
		if ((argInitParameter == false) && (argRuntimeParameter == false))
			throw new XQServiceException("The init and runtime parameters for the property " + name_ + " cannot both be false");
		initParameter_ = argInitParameter;
		runtimeParameter_ = argRuntimeParameter;
		}
	
	
	private void setParameterType(String argParameterType)
		throws XQServiceException
		{
		parameterType_ = argParameterType;
		}
	private void setDefaultValue(String argValue)
		throws XQServiceException
		{defaultValue_ = argValue;}
	/**
	 * Turns a missing delegate into an XQServiceException instead of a NullPointerException. The
	 * four typed getters read through this method.
	 */
	private ParameterType getImplementation()
		throws XQServiceException
		{
		ParameterType returnValue = implementation_;
		if (returnValue == null)
			throw new XQServiceException("The implementation for the parameter has not been specified");
		return(returnValue);
		}
	private void setShortDescription(String argValue)
		throws XQServiceException
		{shortDescription_ = argValue;}
	private void setLongDescription(String argValue)
		throws XQServiceException
		{longDescription_ = argValue;}
	@Override
	public void toXML(XMLOutputStream argStream)
		throws XQServiceException
		{
		try
			{
			XMLTagMarker marker = argStream.getTagMarker();
			argStream.startTag("Parameter");
			argStream.writeTag(null, "Name", null, this.getName());
			// The delegate writes its own content inside Parameter, after the Name child.
			implementation_.toXML(argStream);
			argStream.closeTags(marker);
			return;
			}
		catch (XQServiceException exc)	{	throw exc;}
		catch (Exception exc)	{	throw new XQServiceException(exc);	}
		}
	/**
	 * Constant for every instance, whatever parameterType_ holds.
	 */
	private String getRootTag() throws XQServiceException
	{
		return "stringParam";
	}
	
	
	

	@Override
	public String getInitPropertyDefinition()
		throws XQServiceException
		{
		// Builds a blank-line-framed block of eight "initParam.<name>.<key> = value" lines. For a
		// parameter named timeout, the first line is "initParam.timeout.name         = timeout".
		// String concatenation prints a null description or default as the text "null".
		StringBuilder returnValue = new StringBuilder();
		returnValue.append("\n");
		returnValue.append("initParam." + getName() + ".name         = " + getName() + "\n");
		returnValue.append("initParam." + getName() + ".displayName  = " + getName() + "\n");
		returnValue.append("initParam." + getName() + ".shortDesc    = " + shortDescription_ + "\n");
		returnValue.append("initParam." + getName() + ".type         = " + parameterType_ + "\n");
		returnValue.append("initParam." + getName() + ".required     = " + required_ + "\n");
		returnValue.append("initParam." + getName() + ".defaultValue = " + defaultValue_ + "\n");
		returnValue.append("initParam." + getName() + ".hidden       = " + hidden_ + "\n");
		returnValue.append("initParam." + getName() + ".longDesc     = " + longDescription_ + "\n");
		returnValue.append("\n");
		return(returnValue.toString());
		}
	@Override
	public String getRuntimePropertyDefintion()
		throws XQServiceException
		{
		// Same eight keys and layout as getInitPropertyDefinition, but with the prefix
		// "runtimeParam." in place of "initParam.".
		StringBuilder returnValue = new StringBuilder();
		returnValue.append("\n");
		returnValue.append("runtimeParam." + getName() + ".name         = " + getName() + "\n");
		returnValue.append("runtimeParam." + getName() + ".displayName  = " + getName() + "\n");
		returnValue.append("runtimeParam." + getName() + ".shortDesc    = " + shortDescription_ + "\n");
		returnValue.append("runtimeParam." + getName() + ".type         = " + parameterType_ + "\n");
		returnValue.append("runtimeParam." + getName() + ".required     = " + required_ + "\n");
		returnValue.append("runtimeParam." + getName() + ".defaultValue = " + defaultValue_ + "\n");
		returnValue.append("runtimeParam." + getName() + ".hidden       = " + hidden_ + "\n");
		returnValue.append("runtimeParam." + getName() + ".longDesc     = " + longDescription_ + "\n");
		returnValue.append("\n");
		return(returnValue.toString());
		}
	public String getParameterTypeTagName() throws XQServiceException
		{
		// Returns the type string exactly as given to the constructor.
		String returnValue = parameterType_;
		return(returnValue);
		}
	@Override
	public String getValue()
		throws XQServiceException
		{
		// The current value comes from the delegate, and setRuntimeValue uses it as the fallback.
		return(implementation_.getValue());
		}
	
	/**
	 * Type-specific holder that owns the parameter's actual value. It is set once in the
	 * constructor.
	 */
	private ParameterType implementation_;
	/**
	 * Never null or empty once the constructor has returned.
	 */
	private String name_;
	private String shortDescription_;
	private String longDescription_;
	/**
	 * At least one of initParameter_ and runtimeParameter_ is true, as enforced by
	 * setInitRuntimeParameters.
	 */
	private boolean initParameter_;
	private boolean required_;
	private boolean hidden_;
	private boolean runtimeParameter_;
	private String parameterType_;
	private String defaultValue_;
	}
