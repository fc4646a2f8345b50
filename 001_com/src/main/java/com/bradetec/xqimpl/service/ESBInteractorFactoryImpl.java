/*
 * Creates co-located ESB interactors bound to the XQParameters and XQDispatch given at
 * construction. Each call builds a new ESBColocInteractorImpl, and the Properties argument is not
 * used.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.client.impl.interior.ESBColocInteractorImpl;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQParameters;

import java.util.Properties;

class ESBInteractorFactoryImpl implements ESBInteractorFactory
{
	
    ESBInteractorFactoryImpl(XQParameters params, XQDispatch dispatch)
    {
        m_params = params;
        m_dispatch = dispatch;
    }

    private XQDispatch m_dispatch = null;
    private XQParameters m_params = null;
    
    public ESBInteractor createInteractor() throws ESBClientException
    {
        return createInteractor(null);
    }
    
	public ESBInteractor createInteractor(Properties p) throws ESBClientException
    {
        ESBInteractor esbInteractor = null;

        try
        {   
            esbInteractor = new ESBColocInteractorImpl(m_params, m_dispatch);
        }
        catch (ESBClientException ce)
        {
            // An ESBClientException passes through unchanged; any other Throwable, including
            // errors, is wrapped, so callers only ever see ESBClientException.
            throw ce;
        }
        catch (Throwable t)
        {
            throw new ESBClientException(t);
        }
        
        return esbInteractor;
    }

}
