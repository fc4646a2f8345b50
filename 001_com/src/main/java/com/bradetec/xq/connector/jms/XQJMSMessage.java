/*
 * A message type with no behaviour of its own; each constructor only passes its arguments on to
 * XQMessageImpl.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.xqimpl.envelope.XQMessageImpl;

public class XQJMSMessage extends XQMessageImpl {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds of this class.
     */
    private static final long serialVersionUID = 4916484054586876436L;


    public XQJMSMessage(String source, boolean standalone) {
        super(source, standalone);
    }

    public XQJMSMessage(boolean standalone) {
        super(standalone);
    }

    public XQJMSMessage() {
        super();
    }

}
