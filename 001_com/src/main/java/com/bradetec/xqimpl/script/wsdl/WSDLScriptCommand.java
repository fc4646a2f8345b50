package com.bradetec.xqimpl.script.wsdl;

public class WSDLScriptCommand
{
}
