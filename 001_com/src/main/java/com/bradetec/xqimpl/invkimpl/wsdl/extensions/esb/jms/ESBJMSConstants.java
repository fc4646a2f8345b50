package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

public interface ESBJMSConstants
{
}
