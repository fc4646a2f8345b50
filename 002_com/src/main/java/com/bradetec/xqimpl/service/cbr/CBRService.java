package com.bradetec.xqimpl.service.cbr;

/**
 * CBRService is a router based on the XQ Service API
 */
public class CBRService extends com.bradetec.xq.service.cbr.CBRService
{
}
