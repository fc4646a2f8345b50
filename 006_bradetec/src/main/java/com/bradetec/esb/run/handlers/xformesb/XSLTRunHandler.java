package com.bradetec.esb.run.handlers.xformesb;

/**
 * The interface that any XSLT RunHandler must implement
 */
public interface XSLTRunHandler extends XFormRunHandler
{
}
