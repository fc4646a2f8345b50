/*
 * Base class for splitters that keeps the SplitConfig given at construction and exposes it to
 * subclasses through getConfig. The MessageSplitter methods are left to subclasses.
 */
package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceException;

public abstract class MessageSplitterImp implements MessageSplitter {

    private SplitConfig m_config;

    /*
     * Constructor
     */
    public MessageSplitterImp( SplitConfig config)    throws XQServiceException, XQMessageException    {
        m_config = config;
    }

    /*
     * get splitterConfig
     */
    protected SplitConfig getConfig()    {
        return m_config;
    }

}
