/*
 * Names the property keys for XCBR runs; XCBRRunImpl rejects a map without XCBR_SERVICE_NAME.
 */
package com.bradetec.esb.run.handlers.xcbresb;

import com.bradetec.esb.run.Run;

public interface XCBRRun extends Run
    {
    public static final String XCBR_SERVICE_NAME = "XCBR_SERVICE_NAME";
    public static final String XCBR_RULE_INFO = "XCBR_RULE_INFO";
    public static final String XCBR_TRACE_LEVEL = "XCBR_TRACE_LEVEL";
    public static final String XCBR_DISABLE_ROUTING = "XCBR_DISABLE_ROUTING";
    public static final String XCBR_RULEINFO_PARTID = "XCBR_RULEINFO_PARTID";
    }
