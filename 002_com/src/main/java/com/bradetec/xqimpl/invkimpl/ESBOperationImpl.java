/*
 * Binds one operation, created on a WSIF port, to the send and call entry points of the bus.
 * createESBMessageContext builds a context over that same operation. send and call then take the
 * input, and for call the output, from the context by the names given at construction. Both set
 * the sync flags on the context and read the fault-as-SOAP flag before running the operation, so
 * the flag is known when a failure is handled.
 */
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
 * Represents an ESBOperation backed by a WSIFOperation
 */
public class ESBOperationImpl implements ESBOperation
{
	/**
	 * This object and every context it creates share this operation, so properties set through a
	 * context reach the operation that send and call execute.
	 */
	protected WSIFOperation m_wsifOperation;
	
    protected String m_inputName;
    String m_outputName;
    
    private static XQLog m_log = XQLogImpl.getCategoryLog(0x00000020);
	

    /**
     * 
     * @param operationName The name of the Operation
     * @param wsifPort The WSIFPort
     * @throws ESBException
     */
	public ESBOperationImpl(String operationName, WSIFPort wsifPort) throws ESBException
    {
		try
    	{
            // A null operation name is rejected before the port is used.
            if( operationName == null )
                throw new ESBException("operation-name-null" , 2 );
            		
			m_wsifOperation = wsifPort.createOperation(operationName);

    	}
    	catch(WSIFException ex)
    	{
    		throw new ESBException(ex);
    	}
        
	}

	/**
	 * 
	 * @param operationName The name of the Operation
	 * @param inputName The name of the Input Message
	 * @param outputName The name of the Out Message
	 * @param wsifPort The WSIFPort
	 * @throws ESBException
	 */
	public ESBOperationImpl(String operationName, String inputName, String outputName, WSIFPort wsifPort) throws ESBException
	{
		try
		{
			if( operationName == null )
				throw new ESBException("operation-name-null" , 2 );

			m_inputName = inputName;
			m_outputName = outputName;
		
			// The port builds the operation with the given input and output names, either of which
			// may be null.
			m_wsifOperation = wsifPort.createOperation(operationName, m_inputName, m_outputName);
			
		}
		catch(WSIFException ex)
		{
			throw new ESBException(ex);
		}
	}
	
	/**
	 * @see ESBOperation#createESBMessageContext()
	 */
	@Override
	public ESBMessageContext createESBMessageContext() throws ESBException
	{
		return new ESBMessageContextImpl(m_wsifOperation, m_inputName, m_outputName);
	}
	
	/**
	 * @see ESBOperation#send(ESBMessageContext)
	 */
	@Override
	public void send(ESBMessageContext context) throws ESBException, ESBInvkException
	{
	    // Declared outside the try so the catch blocks can read it. It stays false if the failure
	    // happens before isFaultAsSoap runs.
	    boolean faultAsSoap = false;

	    try
        {
	        
	        // If m_inputName is null or unknown, the context returns any stored input message. The
	        // result is null only when no input was added.
	        ESBMessage input = context.getInputMessage(m_inputName);
	        
        	if(input == null)
        	    throw new ESBException("input-message-null", 2 );
        	
        	// Overrides any value a caller set, marking this exchange as one-way.
        	context.setBooleanProperty("IsSyncRequestReply", false);
        	
			// Edge case where the called operation is request-response and 
			// yet the whole facility treats it as async ( with a callback
        	context.setBooleanProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP", false);
        	
        	faultAsSoap = isFaultAsSoap(context); 
        	
            // The cast requires the context's messages to be ESBMessageImpl instances, which is
            // what the context's factories produce.
            m_wsifOperation.executeInputOnlyOperation(((ESBMessageImpl)input).getWsifMessage());
        }
        catch(RawSoapWSInvocationException exception)
        {
            // A raw SOAP exception is wrapped as it is, without consulting faultAsSoap.
            throw new WSESBInvkException(exception);
        }
        catch(WSInvocationException exception)
        {
        	exception.printStackTrace();
        	if( faultAsSoap )   		
        		throw new WSESBInvkException(new RawSoapWSInvocationException(exception));
        	else
        		throw new WSESBInvkException(exception);
        }

        catch(WSIFException exception)
        {
        	throw new ESBException(exception);
        }
    }
	
	/**
	 * Returns false when the property is null or the lookup throws ESBException. A Boolean stored
	 * by setProperty from a string such as "true" gives true.
	 */
	private boolean isFaultAsSoap(ESBMessageContext context) throws ESBException
	{
		boolean faultAsSoap = false;
	       
        try
        {
            Boolean faultAsSoapObject = (Boolean)context.getProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP");
            
            if( faultAsSoapObject != null )
            	faultAsSoap = faultAsSoapObject.booleanValue();
        }
        catch(ESBException ex)
        {
        }
        
        return faultAsSoap;
	}

	@Override
	public void call(ESBMessageContext context) throws ESBException, ESBInvkException
    {

		boolean faultAsSoap = false;

		try
    	{
    		ESBMessage input = context.getInputMessage(m_inputName);
    		
    		if(input == null)
    			throw new ESBException("input-message-null", 2 );
    		
    		// The output may be null. In that case WSIF receives null for the output message and
    		// nothing is added back to the context.
    		ESBMessage output = (ESBMessage)context.getOutputMessage(m_outputName);
    		
    		context.setBooleanProperty("IsSyncRequestReply", true);
    		
    		faultAsSoap = isFaultAsSoap(context);
    	
    		// The fault message argument is always null here.
    		boolean success = m_wsifOperation.executeRequestResponseOperation(((ESBMessageImpl)input).getWsifMessage(), (output==null) ? null : ((ESBMessageImpl)output).getWsifMessage(), null);
    		
    		// This failure is handled by the catch blocks below, like any other invocation
    		// failure.
    		if(!success)
    			throw new GeneralWSInvocationException("call-unsuccessful", null);
    		
    		// The output message is added back only when the context supplied one.
    		if(output != null)
    			context.addOutputMessage(output.getName(),output);
    	}
        catch(RawSoapWSInvocationException exception)
        {
            throw new WSESBInvkException(exception);
        }
        catch(WSInvocationException exception)
        {
            m_log.logDebug("ESBOperationImpl: faultAsSoap=" + faultAsSoap );
            m_log.logDebug(exception);
            if( faultAsSoap )
        		throw new WSESBInvkException(new RawSoapWSInvocationException(exception));
            else
        		throw new WSESBInvkException(exception);
        }
        catch(WSIFException exception)
        {
        	// Plain WSIF failures become a general invocation exception with the same message and
        	// cause. call therefore reports them as WSESBInvkException, whereas send reports them
        	// as ESBException.
        	WSInvocationException xmlableException = new GeneralWSInvocationException(exception.getMessage(), null, exception);
            throw new WSESBInvkException(xmlableException);
        }
    }
}
