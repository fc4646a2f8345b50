/*
 * Maps a split-type code from Constants to a splitter bound to one SplitConfig. ForEachSplitConfig
 * passes its splitType parameter here.
 */
package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceException;

public final class MessageSplitterFactory {
    // configuration
    protected SplitConfig m_config = null;

    // constructor
    public MessageSplitterFactory(SplitConfig config)    {
        m_config = config;
    }
    
    // create one message splitter
    public MessageSplitter create(int splitterType) throws XQMessageException, XQServiceException    {
        MessageSplitter splitter = null;
        switch (splitterType)    {
        case Constants.SPLIT_BY_INDEX:
            splitter = new StaticSplit( m_config);
            break;

        case Constants.SPLIT_ONCE_PER_PART:
            splitter = new OncePerPart( m_config);
            break;
        case Constants.SPLIT_BY_XPATH:
            splitter = new XPathSplit( m_config);
            break;
        default:
            // Any other code, such as 0 or 4, raises an exception instead of returning null, so
            // callers never receive a null splitter.
            throw new XQServiceException( "Unsupported splitter type: " + splitterType);
        }
        return splitter;
    }
}
