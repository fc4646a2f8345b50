package com.bradetec.xqimpl.service.callout;

/**
 * CallOutService based on the XQ Service CallOut Service
 */
public class CallOutService extends com.bradetec.xq.service.callout.CallOutService
{
}
