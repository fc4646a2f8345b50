package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb;

public class ESBBindingSerializer
{
}
