package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBInvkException;
import com.bradetec.xqimpl.invk.ESBMessage;
import com.bradetec.xqimpl.invk.ESBMessageContext;
import com.bradetec.xqimpl.invk.ESBOperation;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.RawSoapWSInvocationException;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.WSIFPort;

/**
 * Implementation of the ESB operation using the Apache WSIF Operation.
 * Creates the operation from the WSIF Port and then delegates
 * all the send/call calls to the operation.
 */
public class ESBOperationImpl implements ESBOperation
{
	protected WSIFOperation m_wsifOperation;
	protected String m_inputName;
	String m_outputName;
	
	/**
	 * Shared debug log for all operations; only call writes to it.
	 */
	private static XQLog m_log = XQLogImpl.getCategoryLog(32);

	/**
	 * Creates an ESBOperationImpl used for one-way communication
	 */
	public ESBOperationImpl(String operationName, WSIFPort wsifPort) throws ESBException
	{
		try 
		{
			// Checked before createOperation so a null name fails with code 2 rather than inside
			// WSIF.
			checkOperation(operationName);
			m_wsifOperation = wsifPort.createOperation(operationName);
		}
		catch (WSIFException ex)
		{
			throw new ESBException(ex);
		}
	}

	/**
	 * Creates an ESBOperationImpl for request-response communication
	 */
	public ESBOperationImpl(String operationName, String inputName, String outputName, WSIFPort wsifPort) throws ESBException
	{
		try
		{
			checkOperation(operationName);
			// The names are kept so the message context and getESBMessage look up the same input
			// and output messages as the WSIF operation.
			m_inputName = inputName;
			m_outputName = outputName;		
			m_wsifOperation = wsifPort.createOperation(operationName, inputName, outputName);
		}
		catch (WSIFException ex)
		{
			throw new ESBException(ex);
		}
	}

	private void checkOperation(String operationName)
	throws ESBException
	{
		if (operationName == null)
			throw new ESBException("operation-name-null", 2);
	}

	/**
	 * Creates a message context useable by this operation implementation.
	 */
	public ESBMessageContext createESBMessageContext() throws ESBException
	{
		return new ESBMessageContextImpl(m_wsifOperation, m_inputName, m_outputName);
	}

	/**
	 * Actually sends over a non-blocking one-way message using the given
	 * message context.
	 */
	public void send(ESBMessageContext context) throws ESBException, ESBInvkException 
	{		
		boolean faultAsSoap = false;
 		try
 		{
 			ESBMessage input = getESBMessage(context);
 			
			// Marks the context as one-way so downstream handling does not wait for a reply.
			context.setBooleanProperty("IsSyncRequestReply", false);
			
			context.setBooleanProperty ("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP", false);

			// Read before invoking so the value is known when a WSInvocationException is caught.
			faultAsSoap = isFaultAsSoap(context);
			
			// The cast requires the input message to be an ESBMessageImpl; any other ESBMessage
			// fails with ClassCastException.
			m_wsifOperation.executeInputOnlyOperation(((ESBMessageImpl)input).getWsifMessage());
		}
		catch (RawSoapWSInvocationException exception)
		{
			throw new WSESBInvkException (exception);
		}
		catch (WSInvocationException exception)
		{
			exception.printStackTrace();
			if( faultAsSoap )
			{
				throw new WSESBInvkException( new RawSoapWSInvocationException( exception ) );
			}
			else
			{
				throw new WSESBInvkException( exception );
			}
		}
		catch (WSIFException exception)
		{			
			throw new ESBException(exception);
		}
	}

	
	private boolean isFaultAsSoap(ESBMessageContext context)
		throws ESBException
	{
		boolean faultAsSoap = false;
		
		try
		{
			// A value that is not a Boolean throws ClassCastException, which is not caught here.
			Boolean faultAsSoapObject = (Boolean)context.getProperty( "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP" );
			if( faultAsSoapObject != null )
			{
				faultAsSoap = faultAsSoapObject.booleanValue();
			}
		}
		catch( ESBException e )
		{
			// The property is optional; treat a failed lookup as not set.
		}
		return faultAsSoap;
	}
	


	/**
	 * Actually sends over a request-response message using the given
	 * message context. The return value is put as an output value in
	 * the given context.
	 */
	public void call(ESBMessageContext context) throws ESBException, ESBInvkException 
	{
		boolean faultAsSoap = false;
		try
		{
			ESBMessage input = getESBMessage(context);
			ESBMessage output = context.getOutputMessage(m_outputName);

 			context.setBooleanProperty("IsSyncRequestReply", true);
 			
			faultAsSoap = isFaultAsSoap(context);
			
			// A null output message is passed on as null, and after success nothing is added to
			// the context for it.
			boolean success = m_wsifOperation.executeRequestResponseOperation(
							((ESBMessageImpl)input).getWsifMessage(),
							output == null ? null : ((ESBMessageImpl)output).getWsifMessage(),
							null);
			if (!success)
			{
				throw new GeneralWSInvocationException("call-unsuccessful", null);
			}
			else
			{	
				if (output != null)
					context.addOutputMessage(output.getName(), output);
			}
		}
		catch (RawSoapWSInvocationException exception)
		{
			throw new WSESBInvkException (exception);
		}
		catch (WSInvocationException exception)
		{ 
			m_log.logDebug("ESBOperationImpl: faultAsSoap="+faultAsSoap);
			m_log.logDebug(exception);
	
			if( faultAsSoap )
			{
				throw new WSESBInvkException( new RawSoapWSInvocationException( exception ) );
			}
			else
			{
				throw new WSESBInvkException( exception );
			}
		}
		catch (WSIFException exception)
		{			
			// Plain WSIF failures are converted into an invocation exception so call reports every
			// invocation error as a WSESBInvkException.
			WSInvocationException xmlableException = new GeneralWSInvocationException(exception.getMessage(), null, exception);
			throw new WSESBInvkException(xmlableException);
		}
	}
	
	private ESBMessage getESBMessage(ESBMessageContext context)
	throws ESBException
	{
		// With the one-way constructor m_inputName is null, so the context is asked for the
		// message under a null name.
		ESBMessage input = context.getInputMessage(m_inputName);
		
		if (input == null)
		{
			throw new ESBException ("input-message-null", 2);
		}
		
		return input;
	}

}
