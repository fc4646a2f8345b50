package com.bradetec.xq.adapter;

import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;

/**
 * What a message adapter is initialised with: the endpoint's parameters, connection, factories and log.
 */
public interface XQAdapterContext
{
    /**
     * The resource adapter connection the endpoint works through.
     */
    public XQConnection getConnection();

    public XQMessageFactory getMessageFactory();

    public XQAddressFactory getAddressFactory();

    /**
     * The endpoint's parameters, from which the adapter reads its settings.
     */
    public XQParameters getParameters();

    public XQLog getLog();

    public XQEnvelopeFactory getEnvelopeFactory();
}
