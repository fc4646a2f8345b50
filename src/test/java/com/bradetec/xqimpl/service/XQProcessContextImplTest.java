package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.util.XQParametersImpl;

import org.junit.Test;

/**
 * The process quality of service, kept as its numeric code, reads back as a number and as a level.
 */
public class XQProcessContextImplTest
{
    @Test
    public void theNumericQoSReadsBackAsItsLevel()
    {
        XQParametersImpl params = new XQParametersImpl();
        params.setParameter("SonicXQ.process.qos", 1, "1");
        XQProcessContextImpl context = new XQProcessContextImpl(params);

        assertEquals(1, context.getQoS());
        assertSame(XQQualityofService.AT_LEAST_ONCE, context.getQualityofService());
    }
}
