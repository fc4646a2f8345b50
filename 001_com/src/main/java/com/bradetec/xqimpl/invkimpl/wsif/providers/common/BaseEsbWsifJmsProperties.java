package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

public class BaseEsbWsifJmsProperties
{
}
