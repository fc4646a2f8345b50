package com.bradetec.esb.client.impl.exterior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.client.ESBClientContext;
import com.bradetec.esb.client.ESBClientContextFactory;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;
import com.bradetec.xq.XQMessage;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client API used by a program of its own: in its own JVM, over the domain's store (mf.ds.dir), the
 * program makes its client context and interactor from properties, sends a request to a service of a
 * running container over the container's tcp broker and gets the service's reply on its temporary
 * reply-to endpoint.
 */
public class OutsideClientRequestReplyTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The client program: OutsideClientRequestReplyTest service text; prints its interactor and the reply. */
    public static void main(String[] args) throws Exception
    {
        Properties props = new Properties();
        // Only the default connection name is set. The rest comes from the store named by
        // mf.ds.dir.
        props.setProperty(ESBInteractorFactory.DEFAULT_ESB_CONNECTION, "Connection1");
        ESBClientContext context = ESBClientContextFactory.newInstance().createESBClientContext(props);
        ESBInteractor interactor = context.getInteractorFactory().createInteractor();
        Exchange exchange = interactor.createExchange(ExchangePattern.IN_OUT);
        XQMessage request = context.getMessageFactory().createMessage();
        request.addPart(request.createPart(args[1], "text/plain"));
        exchange.setInput(request);
        exchange.setAddressee(context.getAddressFactory().createServiceAddress(args[0]));
        // Waits at most 5000 ms for the reply.
        interactor.performExchange(exchange, 5000);
        // Prints one line: the interactor's simple class name, a space, then the first part of the
        // first reply. The test compares that whole line.
        System.out.println(interactor.getClass().getSimpleName() + " " + exchange.getOutput().getOuts().get(0).getPart(0).getContent());
        interactor.close();
    }

    @Test
    public void requestFromOutsideGetsTheServiceReply() throws Exception
    {
        // Binding to port 0 yields a free port. The socket is closed so the container's broker can
        // bind it.
        ServerSocket free = new ServerSocket(0);
        free.close();
        File store = tmp.newFolder("ds");
        RunningEsbContainer esb = new RunningEsbContainer(store, new File(Container.DEFAULT_CONFIG),
            new File(OutsideClientRequestReplyTest.class.getResource("container").toURI()), free.getLocalPort());
        Process client = null;
        try
        {
            // The client runs in a separate JVM with the same class path and the container's store
            // as mf.ds.dir. Its errors are shown in the test's output.
            client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dmf.ds.dir=" + store, "-cp",
                System.getProperty("java.class.path"), OutsideClientRequestReplyTest.class.getName(), "ext.Mark", "hello")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // a client whose exchange failed lingers on its connection's threads
            assertTrue("the client did not end", client.waitFor(20, TimeUnit.SECONDS));
            // The \A delimiter reads all of the client's output as one token.
            assertEquals("ESBInteractorImpl hello[ext]\n", new Scanner(client.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        }
        finally
        {
            // Destroying the client in finally keeps a client that is still running from outliving
            // the test. The container is closed even when an assertion fails.
            if (client != null)
                client.destroy();
            esb.close();
        }
    }
}
