/*
 * Concrete XSLT handler that inherits XSLTRunImpl creation unchanged from XFormRunHandlerImpl.
 */
package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.handlers.xformesb.XSLTRunHandler;

public class XSLTRunHandlerImpl extends XFormRunHandlerImpl implements XSLTRunHandler
{
}
