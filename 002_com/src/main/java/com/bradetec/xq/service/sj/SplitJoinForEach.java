/*
 * Plugs a ForEachSplitConfig into the SplitJoin cycle, so SplitJoin.service builds one per input
 * message and takes the branch components, timeout and merge settings from it.
 */
package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

/**
 * Split-Join service whose branches are described by a ForEachSplitConfig.
 */
public final class SplitJoinForEach extends SplitJoin
{
    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.service.sj.SplitJoin#getSplitJoinType()
     */
    protected String getSplitJoinType()
    {
        // Fixed label for this variant; SplitJoinParallel returns its own name here.
        return "SplitJoinForEach";
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.service.sj.SplitJoin#createSplitConfig(com.bradetec.xq.XQInitContext, com.bradetec.xq.XQServiceContext, com.bradetec.xq.XQMessage)
     */
    protected SplitConfig createSplitConfig(XQInitContext initCtx,
                                            XQServiceContext svcCtx,
                                            XQMessage msg) 
        throws XQMessageException, XQServiceException
    {
        // A new config is built for each incoming envelope after the recursion check, because it
        // wraps that message and service context.
        return new ForEachSplitConfig(initCtx, svcCtx, msg);

    }
}
