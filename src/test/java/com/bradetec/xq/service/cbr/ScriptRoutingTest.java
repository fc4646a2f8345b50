package com.bradetec.xq.service.cbr;

import static org.junit.Assert.assertEquals;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xqimpl.service.ServiceHarness;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Script routing: the routing service configured with a rules spec (a ".cbr" resource) sends each
 * message to the addresses of the rules whose condition holds for it.
 */
public class ScriptRoutingTest
{
    /**
     * The first rule holds for region EU, the second for content containing "urgent". The > in the
     * condition is escaped as &gt; because the spec is XML.
     */
    private static final String RULES =
        "<RulesSpec><RoutingRules>"
        + "<RoutingRule><Condition>String(XQMessage.getHeaderValue('region')) == 'EU'</Condition>"
        + "<Address name='dev.Echo' type='SERVICE' code='1'/></RoutingRule>"
        + "<RoutingRule><Condition>String(XQMessage.getPart(0).getContent()).indexOf('urgent') &gt;= 0</Condition>"
        + "<Address name='REPLY_TO' type='REPLY_TO' code='3'/></RoutingRule>"
        + "</RoutingRules></RulesSpec>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void routesByTheRulesThatHold() throws Throwable
    {
        RunningEsbContainer esb = ServiceHarness.container(tmp.newFolder("cbr"));
        try
        {
        ServiceHarness svc = new ServiceHarness("dev_CBR");
        File rules = tmp.newFile("orders.cbr");
        Writer w = new OutputStreamWriter(new FileOutputStream(rules), "UTF-8");
        w.write(RULES);
        w.close();
        // The rules are given both inline and as the URI of the .cbr file written above.
        svc.params.setParameter("ruleInfo", 2, RULES, rules.toURI().toString());
        svc.init(new CBRService());

        com.bradetec.xq.XQMessage m = svc.message("<order>urgent</order>");
        m.setHeaderValue("region", "EU");
        List<XQEnvelope> out = svc.call(m);
        assertEquals(1, out.size());
        // Both rules hold, so a single envelope carries both addresses in rule order. The trailing
        // space comes from the helper.
        assertEquals("dev.Echo/1 REPLY_TO/3 ", addresses(out.get(0)));

        m = svc.message("<order/>");
        m.setHeaderValue("region", "US");
        // Neither rule holds for a US order without "urgent".
        assertEquals("no rule holds: nothing is sent on", 0, svc.call(m).size());
        }
        finally
        {
            esb.close();
        }
    }

    /**
     * Lists each address as name/type followed by a space, in the envelope's order.
     */
    private static String addresses(XQEnvelope env)
    {
        StringBuilder b = new StringBuilder();
        for (Iterator<XQAddress> it = env.getAddresses(); it.hasNext();)
        {
            XQAddress a = it.next();
            b.append(a.getName()).append('/').append(a.getType()).append(' ');
        }
        return b.toString();
    }
}
