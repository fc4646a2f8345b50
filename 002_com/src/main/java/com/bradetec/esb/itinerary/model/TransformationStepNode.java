package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.XQParametersImpl;

/**
 * TransformationStepNode is a transformation only EsbStepNode that uses the message mapper
 * to execute transformation.
 */
public class TransformationStepNode extends InlineEsbStepNode 
{

    public TransformationStepNode(String id, String stepName, ActivityGroup parent)
    {
        super(id, stepName, parent, "InternalStep.Transformation");
    }
    
    /** Apply the mapper to the data from the MEX and return the token. */
    @Override
    protected Token executeInline(Token token) throws Exception
    {
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        
        try
        {
            // Without a mapper the token passes through unchanged.
            if(m_messageMapper != null)
                DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);
            
            return token; // the mapper modifies the MEX in place.
        }
        catch(RuntimeException re)
        {
            XQServiceException exception =
                new XQServiceException("Message mapping failure: " + re.getMessage(), re);
            s_log.logError(exception);
            throw exception;
        }
    }
    
    /** Populate XQParameters required for this step in the EsbMessageExchange. */
    @Override
    protected void populateXQParameters(EsbMessageExchange mex)
    {
        // The cast requires the exchange parameters to be an XQParametersImpl.
        XQParametersImpl runtimeParams = (XQParametersImpl)mex.getXQParameters();

        runtimeParams.setParameter("SonicXQ.ContainerName", 1,
                                                                        XQContainer.getXQContainerName());
        // Uses the same name passed to the superclass constructor.
        runtimeParams.setParameter("SonicXQ.ApplicationName", 1,
                                                                       "InternalStep.Transformation");
    }
}
