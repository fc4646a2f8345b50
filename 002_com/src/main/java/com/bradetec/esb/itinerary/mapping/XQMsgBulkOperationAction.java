package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.model.XQMessageBulkOperation;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;

/**
 * Marks a bulk selection of headers or parts (the source of the rule) for deletion or for
 * inclusion; the rule then carries it out on its target message.
 */
public class XQMsgBulkOperationAction
        implements MappingAction
{
    /**
     * Fixed at construction; this action only labels the selection, and the rule does the deleting
     * or including.
     */
    private boolean m_isDelete;
    
    /**
     * @param isDelete true to delete the selected headers or parts, false to include them
     */
    public XQMsgBulkOperationAction(boolean isDelete)
    {
        m_isDelete = isDelete;
    }

    public Object doAction(Object content, String[] resources, ExpressionContext exprCtx)
    {
        // Null content fails this test too and ends in the exception below, reported as type null.
        if (content instanceof XQMessageBulkOperation)
        {
            XQMessageBulkOperation bulkOp = (XQMessageBulkOperation)content;
            // Changes the given selection in place and returns that same object.
            bulkOp.setAction(m_isDelete ? XQMessageBulkOperation.Action.DELETE
                                        : XQMessageBulkOperation.Action.INCLUDE);
            return bulkOp;
        }
        // The message names the action through toString, so it reads as the delete or include
        // string.
        throw new MappingException("Cannot perform " + this + " on data that is not a bulk selection. "
                + "Content is of type: " + (content == null ? null : content.getClass()));
    }

    public String toString()
    {
        return m_isDelete ? MappingConstants.XQMSG_BULK_DELETE_ACTION_STR
                          : MappingConstants.XQMSG_BULK_INCLUDE_ACTION_STR;
    }
}
