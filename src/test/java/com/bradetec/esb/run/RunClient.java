package com.bradetec.esb.run;

import com.bradetec.esb.run.event.BreakpointEvent;
import com.bradetec.esb.run.event.Event;
import com.bradetec.esb.run.event.impl.ReceiveFaultMessageEvent;
import com.bradetec.esb.run.event.impl.ReceiveResponseMessageEvent;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.esb.run.handlers.service.request.ESBServiceEventRequestManager;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A run client as a user's program is one, in a JVM of its own (the directory store named by
 * mf.ds.dir): RunClient broker runType text [name=value ...] [break=service|break=process/step].
 * It makes the run handler of the run type, a run with the properties, breakpoints at the services
 * or process steps named, sends the text and prints each event until the run's answer comes.
 */
public final class RunClient
{
    /** What the client prints, run in a JVM of its own (with the build's java.rmi patch) over the store. */
    public static List<String> inOwnJvm(File store, String... args) throws Exception
    {
        // The patch folder is a path relative to the working directory, so the tests run from the
        // project root.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "--patch-module", "java.rmi=target/patch/java.rmi", "-Dmf.ds.dir=" + store, "-cp",
            System.getProperty("java.class.path"), RunClient.class.getName()));
        command.addAll(Arrays.asList(args));
        Process client = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        List<String> lines = new ArrayList<String>();
        // All output is read until the child closes it, before waiting. A full pipe would
        // otherwise stall the child.
        for (String line = out.readLine(); line != null; line = out.readLine())
            lines.add(line);
        client.waitFor(30, TimeUnit.SECONDS);
        return lines;
    }

    public static void main(String[] args) throws Exception
    {
        // connected to the domain first: the factory reads its run types from the domain's files
        XQConfigManager.getInstance(null).setDirectoryProxy(args[0], null, null, "Domain1");
        RunHandler handler = RunHandlerFactory.getInstance().createRunHandler(args[1]);
        Map env = new HashMap();
        env.put("BROKER_URL_INIT_PARAM", args[0]);
        env.put("DOMAIN_INIT_PARAM", "Domain1");
        handler.init(env);
        Map props = new HashMap();
        // Arguments from index 3 are split at the first '=', so a value may contain '='. An
        // argument without '=' throws StringIndexOutOfBoundsException.
        for (int i = 3; i < args.length; i++)
            props.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        // "break" is taken out so it is not passed to the run as a property.
        String breakAt = (String) props.remove("break");
        Run run = handler.createRun(props);
        if (breakAt != null)
        {
            ESBServiceEventRequestManager requests = (ESBServiceEventRequestManager) run.getEventRequestManager();
            // No '/' means a service. Otherwise the first two '/'-separated parts are the process
            // and the step, and the rest is ignored.
            if (breakAt.indexOf('/') < 0)
                requests.createServiceBreakpointRequest(ESBServiceLocationFactory.createServiceLocation(breakAt)).enable();
            else
                requests.createProcessStepBreakpointRequest(ESBServiceLocationFactory.createProcessLocation(
                    breakAt.split("/")[0], breakAt.split("/")[1])).enable();
        }
        // The answer requests are enabled before start, so a response or fault arrives as an event
        // on the queue.
        run.getEventRequestManager().createReceiveResponseMessageRequest().enable();
        run.getEventRequestManager().createReceiveFaultMessageRequest().enable();
        XQMessage message = new XQMessageFactoryImpl(true).createMessage();
        message.addPart(message.createPart(args[2], "text/plain"));
        run.getEventRequestManager().createSendRunMessageRequest(message).enable();
        run.start();
        String answered = null;
        // the answer may come before the events of a step that ends by sending it (an exit step): those
        // that follow within a second are printed before it
        for (Event event = run.getEventQueue().remove(20000); event != null;
            event = run.getEventQueue().remove(answered == null ? 20000 : 1000))
        {
            // The answer is kept, not printed, so it is always the last line whatever events
            // follow it.
            if (event instanceof ReceiveResponseMessageEvent || event instanceof ReceiveFaultMessageEvent)
            {
                XQMessage answer = event instanceof ReceiveResponseMessageEvent ? ((ReceiveResponseMessageEvent) event).getMessage()
                    : ((ReceiveFaultMessageEvent) event).getMessage();
                answered = (event instanceof ReceiveResponseMessageEvent ? "response " : "fault ") + answer.getPart(0).getContent();
                continue;
            }
            System.out.println(event.getClass().getSimpleName() + " " + event.getLocation());
            // A breakpoint is resumed at once, so the run goes on to its answer.
            if (event instanceof BreakpointEvent)
                event.resume();
        }
        System.out.println(answered == null ? "no answer" : answered);
        run.close();
        handler.destroy();
        // Exit code 1 means no answer came within the waits. System.exit also ends any threads
        // still running.
        System.exit(answered == null ? 1 : 0);
    }
}
