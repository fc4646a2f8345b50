package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

/**
 * Split-Join service whose branches are described by a ParallelSplitConfig.
 * All branch messages are dispatched before this Split-Join begins to wait
 * for a response.
 */
public final class SplitJoinParallel extends SplitJoin
{

    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitJoin#getSplitJoinType()
     */
    protected String getSplitJoinType()
    {
        // Type name reported for this Split-Join variant.
        return "SplitJoinParallel";
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitJoin#createSplitConfig(com.bradetec.xq.XQInitContext, com.bradetec.xq.XQServiceContext, com.bradetec.xq.XQMessage)
     */
    protected SplitConfig createSplitConfig(XQInitContext initCtx,
                                            XQServiceContext svcCtx,
                                            XQMessage msg) 
        throws XQMessageException, XQServiceException
       
    {
        // A new ParallelSplitConfig is created for every incoming message, so configuration is
        // never shared between requests.
        return new ParallelSplitConfig(initCtx, svcCtx, msg);
    
    }

}
