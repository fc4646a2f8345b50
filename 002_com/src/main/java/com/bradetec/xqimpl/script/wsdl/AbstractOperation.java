package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.xqimpl.script.ParameterDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * Builds the parameter list for a WSDL operation from its input and output message parts, and
 * records in m_bOneWay whether any result flows back.
 */
public abstract class AbstractOperation 
{
	protected Operation m_operation = null;
	protected boolean m_bOneWay = true;
	
	/**
	 * Any declared fault or any output message makes the operation request-response, even if the
	 * output has no parts.
	 */
	protected boolean isRequestResponse()
	{
	    // an operation with ANY fault messages or an output message is NOT one way 
		if(m_operation.getFaults()!= null && m_operation.getFaults().size() > 0)
			return true;
		
		if(m_operation.getOutput() != null)
			return true;
		
		return false;
	}

	/**
	 * Returns all the parameters for the operation. If the operation has output parameters,
	 * the input paramters can be either INOUT or IN.
	 * @return
	 * @throws ESBWSException 
	 */
	protected ArrayList getInvocationParameters(boolean bUnwrap) throws ESBWSException
	{
		ArrayList paramList = new ArrayList();

		Input in = m_operation.getInput();
		List paramOrder = m_operation.getParameterOrdering();
		
		// An empty ordering list is treated as no ordering, so getOrderedParts falls back to its
		// default order.
		if (paramOrder!= null && paramOrder.size() == 0)
		{
			paramOrder = null;
		}
		
		List inParts = null;
		Collection inAllParts = null;
		if(in != null)
		{
			Message msg = in.getMessage();
			if(msg != null)
			{
				Map parts = msg.getParts();
				if (parts != null) {
					inAllParts = parts.values();
				}
				inParts = msg.getOrderedParts(paramOrder);
			}
		}

		// Parts left out of the parameter ordering are added after the ordered ones, in the
		// message's map order.
		if (inAllParts != null && inParts != null && inAllParts.size() > inParts.size()) {
			// msg.getOrderedParts() may return only part of the input message parts,
			// so add the missing parts to inParts here.
			Iterator iterator = inAllParts.iterator();
			while (iterator.hasNext()) {
				Part part = (Part) iterator.next();
				if (!inParts.contains(part)) {
					inParts.add(part);
				}
			}
		}
		
		Output out = m_operation.getOutput();
		
		Map outParams = null;
		Map outParamsTmp = null;
		if(out != null)
		{
			Message msg = out.getMessage();
			if(msg != null)
			{
				outParams = msg.getParts();
				// A copy is used because matched in/out parts are removed from it; the output
				// message's own part map is left unchanged.
				outParamsTmp = new HashMap(outParams);
			}
		}

		if(inParts != null)
		{
			// Now process the 'in" params
			Iterator inIter = inParts.iterator();
			while(inIter.hasNext())
			{
				Part inPart = (Part)inIter.next();
				
				ParameterDirection direction = ParameterDirection.IN;
				if(outParamsTmp != null)
				{
					// see if there's a match in out params.
					Part inOutPart = findMatchingParam(inPart, outParamsTmp);
					
					if(inOutPart != null)
					{
						// then both in and out parts match, its an inout param
						direction = (bUnwrap ? ParameterDirection.IN : ParameterDirection.INOUT);

						m_bOneWay = false;
						// Removing the match keeps it from being added again as a separate OUT
						// parameter below.
						outParamsTmp.remove(inOutPart.getName());
					}
				}
				// When unwrapping, every input part is passed as OUT, whatever direction was
				// worked out above.
				WSDLParameterInfo p = getParameterInfo(inPart, (bUnwrap? ParameterDirection.OUT: direction), false);
				paramList.add(p);				
			}			
		}
		
		// In unwrap mode the output-only parts are left out of the list.
		if(!bUnwrap)   // take care of the remaining out params
		{
			List outputParams = getMessageParameters(outParamsTmp, ParameterDirection.OUT);
			if(outputParams.size() > 0)
			{
				m_bOneWay = false;
				paramList.addAll(outputParams);
			}
		}
		
		return paramList;
	}
	
	/**
	 * A match needs both the same part name and the same type QName; a name that matches with a
	 * different type does not count.
	 */
	protected Part findMatchingParam(Part inPart, Map outParams)
	{
		String inPartName = inPart.getName();
		QName inPartType = WSDLUtils.getPartTypeName(inPart);
		
		Iterator iter = outParams.values().iterator();
		while(iter.hasNext())
		{
			Part outPart = (Part)iter.next();
			
			if(outPart.getName().equals(inPartName))
			{
				QName outPartType = WSDLUtils.getPartTypeName(outPart);

				// the type has to match as well as the name
				if(outPartType.equals(inPartType))
				{
					return outPart;
				}
			}
		}
		
		return null;		
	}

	protected List getMessageParameters(Map messageParts, ParameterDirection direction) throws ESBWSException
	{
		ArrayList paramList = new ArrayList();
		
		if(messageParts == null || messageParts.size() == 0)
			return paramList;
		
		Iterator outIter = messageParts.values().iterator();
		while(outIter.hasNext())
		{
			Part outPart = (Part)outIter.next();
			
			WSDLParameterInfo p = getParameterInfo(outPart, direction, false);
			paramList.add(p);
		}
				
		return paramList;
	}
	
	protected abstract WSDLParameterInfo getParameterInfo(Part part, ParameterDirection direction, boolean bWrapped) throws ESBWSException;

}
