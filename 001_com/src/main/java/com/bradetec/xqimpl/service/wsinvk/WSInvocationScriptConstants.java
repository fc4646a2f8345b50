/*
 * Constants shared by the web-service invocation code. The long string constants are keys for
 * parameters or properties, namespaced by the full class path. The int constants select the fault
 * handling option consumed by WSFaultPrescriptionApplicator, and the HTTP provider choice.
 */
package com.bradetec.xqimpl.service.wsinvk;

public class WSInvocationScriptConstants
{
    public static final String PORT_ADDRESS_URL =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_PORT_ADDRESS_URL";

    public static final String INTERNAL_CONNECTION_NAME =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_INTERNAL_CONNECTION_NAME";

    public static final String FAULT_MSG_MODE =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_MSG_MODE";

    public static final String FAULT_AS_SOAP =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP";

    public static final String FORCE_REQUEST_RESPONSE =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP";

    public static final String HTTP_PROVIDER =
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER";

    /**
     * Content id set on the fault part so it can be located within a message.
     */
    public static final String FAULT_MSG_ID = "SonicESB.Fault";
    /**
     * Cause code passed when a fault is routed to the rejected-message endpoint.
     */
    public static final String FAULT_MSG_CODE = "WS_INVOCATION_ERROR";
    /**
     * Values 0 to 3 are compared one by one in applyFaultHandlingPrescription; other values
     * produce no fault output.
     */
    public static final int FAULT_MSG_NO_ORIG = 0;
    public static final int FAULT_MSG_WITH_ORIG = 1;
    public static final int RME_MSG_WITH_ORIG = 2;
    public static final int FAULT_MSG_WITH_ORIG_TO_OUTBOX = 3;

    //HTTP provider values to denote the type of HTTP provider to be used for requestResponse() WS operation.
    public static final int USE_SONIC_MQ_HTTP_ADVANCED_WS_AND_HTTPS_ONLY = 0;
    /**
     * Value for HTTP_PROVIDER that selects the SonicMQ HTTP provider in every case.
     */
    public static final int USE_SONIC_MQ_HTTP_ALWAYS = 1;
    public static final String FORCE_TERMINATE_SEQUENCE =
        "com_bradetec_xqimpl_service_wsinvk.FORCE_TERMINATE_SEQUENCE";
}
