/*
 * Stand-in for the monitoring agent SDK's Part (com.actional.lg.interceptor.sdk): a part of a
 * message's content that an interaction captures.
 */
package com.actional.lg.interceptor.sdk;

import java.util.Map;

public abstract class Part
{
    public abstract String getContentEncoding();

    public abstract String getContentType();

    public abstract String getContentID();

    public abstract long getContentSize();

    public abstract Map getMetaData();

    /** A part whose content stays readable after the message moves on. */
    public abstract Part mustCapture();

    public abstract void writeContentTo(IPartContent intoPart) throws Exception;

    public abstract void release();
}
