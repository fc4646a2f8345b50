/*
 * Stand-in for the monitoring agent SDK's IPartContent (com.actional.lg.interceptor.sdk): the sink a
 * Part writes its content bytes into.
 */
package com.actional.lg.interceptor.sdk;

public interface IPartContent
{
    void giveImmutableBytes(byte[] bytes);
}
