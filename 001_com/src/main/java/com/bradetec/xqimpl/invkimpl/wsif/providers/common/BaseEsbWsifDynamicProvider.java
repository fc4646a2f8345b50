package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import org.apache.wsif.spi.WSIFProvider;

/**
 * Base of the ESB's WSIF providers, which WSIF asks for the ports of the bindings they handle.
 */
public abstract class BaseEsbWsifDynamicProvider implements WSIFProvider
{
}
