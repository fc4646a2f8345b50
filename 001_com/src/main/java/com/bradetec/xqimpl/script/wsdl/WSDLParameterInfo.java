package com.bradetec.xqimpl.script.wsdl;

public class WSDLParameterInfo
{
}
