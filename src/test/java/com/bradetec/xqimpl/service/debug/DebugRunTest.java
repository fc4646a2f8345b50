package com.bradetec.xqimpl.service.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.esb.run.event.BreakpointEvent;
import com.bradetec.esb.run.event.Event;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.esb.run.handlers.service.impl.ESBServiceRun;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQRegistry;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A service debugged in a test container (src/test/resources/.../debug/container: deployment
 * parameter TEST_CONTAINER_MODE): the container hosts the debug interceptor and puts it in front of
 * dbg.Mark. A run with a breakpoint on the service gets a message to it carrying the run's context
 * (the test plays the run service dev.Run, which hands the message on; the parts do not hold it):
 * the message stops before the service and after it, each time until the run resumes it, and then
 * leaves the service marked.
 */
public class DebugRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void breakpointStopsTheMessageBeforeAndAfterTheService() throws Throwable
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(DebugRunTest.class.getResource("container").toURI()));
        ExecutorService runService = Executors.newSingleThreadExecutor();
        try
        {
            Map env = new HashMap();
            env.put(ESBServiceRun.SERVICE_NAME, "dbg.Mark");
            ESBServiceRun run = new ESBServiceRun(env);
            try
            {
                run.getEventRequestManager().createBreakpointRequest(
                    ESBServiceLocationFactory.createServiceLocation("dbg.Mark")).enable();
                XQMessageFactoryImpl factory = new XQMessageFactoryImpl();
                XQMessage order = factory.createMessage();
                order.addPart(order.createPart("order", "text/plain"));
                ((XQMessageInternal) order).addSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID", run.getRunContext());
                final EsbMessageExchange mex = EsbMessageExchange.createImmediate("dev.Run", new XQAddressImpl("dbg.Mark", 1),
                    factory, order, new XQParametersImpl(), XQQualityofService.BEST_EFFORT, true, null);
                Future<List<XQEnvelope>> call = runService.submit(new Callable<List<XQEnvelope>>()
                {
                    public List<XQEnvelope> call() throws Exception
                    {
                        try
                        {
                            XQRegistry.instance().lookupService("dbg.Mark").onMessageImmediate(mex);
                        }
                        catch (Throwable e)
                        {
                            throw new Exception(e);
                        }
                        return mex.getSendBox().getOutbox();
                    }
                });

                Event before = run.getEventQueue().remove(5000);
                assertTrue(String.valueOf(before), before instanceof BreakpointEvent);
                assertTrue(before.getLocation().same(ESBServiceLocationFactory.createBeforeServiceLocation("dbg.Mark")));
                before.resume();
                Event after = run.getEventQueue().remove(5000);
                assertTrue(String.valueOf(after), after instanceof BreakpointEvent);
                assertTrue(after.getLocation().same(ESBServiceLocationFactory.createAfterServiceLocation("dbg.Mark")));
                after.resume();

                List<XQEnvelope> out = call.get(5, TimeUnit.SECONDS);
                assertEquals(1, out.size());
                assertEquals("order[marked]", out.get(0).getMessage().getPart(0).getContent());
            }
            finally
            {
                run.close();
            }
        }
        finally
        {
            runService.shutdownNow();
            esb.close();
        }
    }
}
