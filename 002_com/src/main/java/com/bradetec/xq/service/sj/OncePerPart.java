package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceException;

/**
 * Splitter type that sends a separate message for each part.
 */
class OncePerPart extends MessageSplitterImp
{
    protected int m_branchCount = 0;
    
    XQPart[] m_resultParts = null;
    
    int m_mergeType;
    
    
    /**
     * Constructor.
     * 
     * @param config the splitjoin service configuration.
     * 
     * @throws XQServiceException 
     */
    public OncePerPart (SplitConfig config) throws XQServiceException, XQMessageException
    {
        super (config);
        
        setMergeType(config.getIntParameter("mergeType", 0));
    }

    /**
     * Ensure the merge type is valid and set it.
     * 
     * @param mergeType  integer indicating the type
     * 
     * @throws XQServiceException 
     */
    public final void setMergeType(int mergeType) throws XQServiceException
    {
        // Only 0 and 1 are accepted; any other value fails construction of this splitter.
        switch(mergeType) {
        case 0:
        case 1:
            m_mergeType = mergeType;
            break;
        default:
            throw new XQServiceException("Merge type not supported: " + mergeType);
        }
    }
        
    
    /**
     * Make a message for each part of the input message.
     * 
     * @return array of messages that will be processed by the branches
     */
    public XQMessage[] split() throws XQMessageException, XQServiceException
    {
        SplitConfig config = getConfig();
        XQMessage inputMessage = config.getMessage();
        // The branch count is fixed here from the input's part count and reused by setResults and
        // mergeResults, so split must run before either of them.
        m_branchCount = inputMessage.getPartCount();
        
        XQMessage[] branchMessages = new XQMessage[m_branchCount];
        XQMessageFactory msgFactory = config.getServiceContext().getMessageFactory();

        for (int branchIndex = 0; branchIndex < m_branchCount; branchIndex++)
        {
            // Create a new message for each branch.
            XQMessage branchMessage = msgFactory.createMessage();
            
            // Copy all headers to the message for this branch.
            MessageUtils.copyAllHeaders(inputMessage, branchMessage);
            
            // Add the corresponding part to the message.
            XQPart part = inputMessage.getPart(branchIndex);
            // The input's part object is added as it is, with no copy made here.
            branchMessage.addPart(part);
            
            branchMessages[branchIndex] = branchMessage;
        }
        return branchMessages;
    }
    
    
    /**
     * Prepare an output template for the result.
     * 
     * @return output message created based on this config object
     */
    public XQMessage prepareOutputMessage() throws XQMessageException
    {
        SplitConfig config = getConfig();
        XQMessageFactory messageFactory = config.getServiceContext().getMessageFactory();
        XQMessage inputMessage = config.getMessage();        
        XQMessage outputMessage = messageFactory.createMessage();
        MessageUtils.copyAllHeaders(inputMessage, outputMessage);        
        return outputMessage;
    }
    
    
    /**
     * Save the results from all of the branches in our results array.
     * 
     * @param resultMessages the result messages of the branches
     */
    public void setResults(XQMessage[] resultMessages) throws XQMessageException
    {
        // A fresh array per call; a slot stays null when its branch returned nothing or an empty
        // message, and mergeResults then falls back to the input part.
        m_resultParts = new XQPart[m_branchCount];
        
        // Create a results data structure with all of the results in the 
        // correct order.
        for (int i = 0; i < m_branchCount; i++)
        {
            // Assumes resultMessages holds at least m_branchCount entries in branch order; a
            // shorter array throws ArrayIndexOutOfBoundsException.
            XQMessage resultMessage = resultMessages[i];
            if (resultMessage != null && resultMessage.getPartCount() > 0)
            {
                // Only the first part of each result message is kept; any further parts a branch
                // returns are dropped.
                XQPart part = resultMessage.getPart(0);
                
                m_resultParts[i] = part; 
            }
        }
    }   
    
    
    /**
     * Merges the branch results into the output message in the same order as the original
     * message.
     * 
     * @param outputMessage the message receiving the merged parts
     */   
    public void mergeResults(XQMessage outputMessage) throws XQMessageException
    {
        SplitConfig config = getConfig();
        XQMessage inputMessage = config.getMessage();
        
        // Finally, merge all of the node values back together in the original order.
        for (int i = 0; i < m_branchCount; i++)
        {
            // Requires setResults to have run first, or m_resultParts is still null and this
            // throws.
            XQPart part = m_resultParts[i];
            
            // If the part was null (no response?) then add in the original part.
            if (part == null)
            {
                // Index i lines up with the input part because split built branch i from input
                // part i.
                part = inputMessage.getPart(i);                   
            }           
            outputMessage.addPart(part);
        }
    }
}
