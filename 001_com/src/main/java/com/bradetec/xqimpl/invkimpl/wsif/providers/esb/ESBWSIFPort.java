package com.bradetec.xqimpl.invkimpl.wsif.providers.esb;

public class ESBWSIFPort
{
}
