package com.bradetec.xq.service.xcbr.xmlstream;

import org.junit.Test;

public class XMLOutputStreamImplTest
{
    @Test(expected = XMLInvalidTagNameException.class)
    public void rejectedTagNameReachesTheCaller() throws Exception
    {
        XMLOutputStream stream = XMLOutputStreamFactory.create();
        stream.startTag("message");
        stream.startTag("bad name");
    }
}
