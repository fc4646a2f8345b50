/*
 * Exposes two boolean settings, interceptor enablement and payload reporting, each read and
 * written through its own getter–setter pair.
 */
package com.bradetec.esb.mgmtapi.config;

/**
 * 
 * Actional interceptor and payload reporting settings.
 *
 */
public interface IActionalConfig {
    public boolean isInterceptorEnabled();
    public void setInterceptorEnabled(boolean flag);
    public boolean isPayloadReportingEnabled();
    public void setPayloadReportingEnabled(boolean flag);
}
