/*
 * Adds the key under which an XSLT run reads its stylesheet location.
 */
package com.bradetec.esb.run.handlers.xformesb;

public interface XSLTRun extends XFormRun {
    public static final String XFORM_STYLESHEET_URL = "XFORM_STYLESHEET_URL";
}
