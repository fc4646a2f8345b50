package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceException;

/**
 * Performs a static fork/join: the input message is replicated into "n" branches.
 * These branches are sent to a specified service for processing, where "n"
 * is the value specified in the "staticSplitNumber" property.
 */
class StaticSplit extends MessageSplitterImp
{
    /**
     * Can only ever hold 0, because setMergeType rejects every other value.
     */
    protected int m_mergeType;
    
	public StaticSplit(SplitConfig config)
		throws XQMessageException, XQServiceException
	{
		super(config);
        // Construction fails with a service exception when the configuration asks for any merge.
        setMergeType(config.getIntParameter("mergeType", 0)); //$NON-NLS-1$
    }
    
    public final void setMergeType(int mergeType) throws XQServiceException
    {
        // only merge type 0 (no merge) is supported
        if (mergeType == 0)
        {
            m_mergeType = mergeType;
        }
        else
        {
            throw new XQServiceException("Merge type not supported: " + mergeType);
        }
    }

	/* (non-Javadoc)
	 * @see com.bradetec.xq.service.sj.MessageSplitter#split()
	 */
	public XQMessage[] split() throws XQMessageException, XQServiceException
	{
        SplitConfig config = getConfig();
        // Defaults to one branch; a negative value makes the array allocation throw
        // NegativeArraySizeException, and zero gives no branches.
        int howMany = config.getIntParameter("staticSplitNumber", 1);
        XQMessage msg = config.getMessage();
        XQPart part = config.getSplitPart();
        XQMessageFactory msgFactory = config.getServiceContext().getMessageFactory();
    
        XQMessage[] results = new XQMessage[howMany];
        for (int i = 0; i < howMany; i++)
        {
            XQMessage branchMessage = msgFactory.createMessage(); 
    
            MessageUtils.copyAllHeaders(msg, branchMessage);
    
			// add the split part to the branch message
			branchMessage.addPart(part);
			results[i] = branchMessage;
		}
		return results;
	}
	
    /** Not supported, since this Split never merges results
     * @see com.bradetec.xq.service.sj.MessageSplitter#prepareOutputMessage()
     */
    public XQMessage prepareOutputMessage() throws XQMessageException 
    {    
        // Reached only if a merge were requested, which the constructor already prevents.
        throw new XQMessageException("operation not supported");
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.MessageSplitter#setResults(com.bradetec.xq.XQMessage[])
     */
    public void setResults(XQMessage[] branchResults) throws XQMessageException
    {
        throw new XQMessageException("operation not supported");
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.MessageSplitter#mergeResults(com.bradetec.xq.XQMessage)
     */
    public void mergeResults(XQMessage outputMessage) throws XQMessageException
    {
        throw new XQMessageException("operation not supported");
    }

}
