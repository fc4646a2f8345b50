/*
 * Contract for splitting one XQ message into branch messages and building an output message from
 * their results. ForEachSplitConfig turns the array returned by split into one component per
 * branch.
 */
package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceException;

public interface MessageSplitter {
    public XQMessage[] split() throws XQMessageException, XQServiceException;
    public XQMessage prepareOutputMessage() throws XQMessageException;
    public void setResults( XQMessage[] results) throws XQMessageException;
    public void mergeResults( XQMessage outMessage) throws XQMessageException;

}
