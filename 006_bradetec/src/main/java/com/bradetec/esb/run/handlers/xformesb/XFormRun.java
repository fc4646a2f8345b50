package com.bradetec.esb.run.handlers.xformesb;

import com.bradetec.esb.run.Run;

/**
 * This interface is an abstraction to access the Run and RunResult of
 * all XFormRuns. 
 */
public interface XFormRun extends Run
{
	// Key names for the following configuration parameters
    public static final String XFORM_SERVICE_NAME            = "XFORM_SERVICE_NAME";
    /**
     * Keys read from the run properties map and copied into the run service properties. Only the
     * service name key is required. The others are copied only when present. An absent key leaves
     * the existing service default in place.
     */
    public static final String XFORM_HELPER_URL              = "XFORM_HELPER_URL";
    public static final String XFORM_RULE_URL                = "XFORM_RULE_URL";
    public static final String XFORM_MSG_PART_INDEX          = "XFORM_MSG_PART_INDEX";
    public static final String XFORM_STYLESHEET_PARAMS       = "XFORM_STYLESHEET_PARAMS";
    public static final String XFORM_VALIDATING              = "XFORM_VALIDATING";
    public static final String XFORM_NAMESPACE_AWARE         = "XFORM_NAMESPACE_AWARE";
    public static final String XFORM_USE_TEMPLATES           = "XFORM_USE_TEMPLATES";
    public static final String XFORM_DROP_DEFAULT_OUTPUT     = "XFORM_DROP_DEFAULT_OUTPUT";

}
