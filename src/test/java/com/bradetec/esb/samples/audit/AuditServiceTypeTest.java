package com.bradetec.esb.samples.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.samples.ContainerSide;
import com.bradetec.xqimpl.envelope.Envelope;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditServiceTypeTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ContainerSide container = new ContainerSide();

    /**
     * Builds the two-part message that the record assertions expect, with one "Orders" address per
     * given type. Passing no types gives an envelope with no addresses.
     */
    private static Envelope envelope(int... addressTypes)
    {
        Envelope env = new Envelope();
        env.setMessage(ContainerSide.message("<order/>", "text/xml", "note", "text/plain"));
        for (int i = 0; i < addressTypes.length; i++)
            env.addAddress(ContainerSide.address("Orders", addressTypes[i]));
        return env;
    }

    private List<String> lines(File f) throws Exception
    {
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void recordsEachMessageInTheAuditFileAndForwardsIt() throws Exception
    {
        File audit = new File(tmp.getRoot(), "audit.log");
        container.params.put("filename", audit.getPath());
        // At level 1, only the opening line carries a bracketed prefix. The later records are
        // written bare, as the line assertions below show.
        container.params.put("auditLevel", "1");
        container.params.put("linePrefix", "[Audit]");
        AuditServiceType service = new AuditServiceType();
        service.init(container.initContext());

        Envelope env = envelope(1);
        service.service(container.serviceContext(env));
        service.destroy();

        assertEquals(1, container.outgoing.size());
        // The forwarded envelope must be the same instance that arrived, not a copy.
        assertTrue(container.outgoing.get(0) == env);
        List<String> lines = lines(audit);
        assertTrue(lines.get(0), lines.get(0).endsWith("] Audit file successfully opened."));
        assertEquals("auditLevel set to 1", lines.get(1));
        assertEquals("[Audit] XQMessage arrived -- ", lines.get(2));
        assertEquals("     Part Count: 2", lines.get(3));
        assertEquals("     Part(0) [Content-Type: text/xml]", lines.get(4));
        assertEquals("     Part(1) [Content-Type: text/plain]", lines.get(5));
        // Address type 1 is recorded as <SERVICE>.
        assertEquals("[Audit] XQMessage sent to: Orders <SERVICE>", lines.get(6));
        // Exactly seven lines, so destroy writes nothing more at level 1.
        assertEquals(7, lines.size());
    }

    @Test
    public void appendsToAnExistingFileAfterABlankLine() throws Exception
    {
        File audit = tmp.newFile("audit.log");
        Files.write(audit.toPath(), "earlier\n".getBytes());
        container.params.put("filename", audit.getPath());
        AuditServiceType service = new AuditServiceType();
        service.init(container.initContext());
        service.destroy();

        List<String> lines = lines(audit);
        assertEquals("earlier", lines.get(0));
        // Earlier content is kept, and a blank line separates it from the new records.
        assertEquals("", lines.get(1));
        assertTrue(lines.get(2), lines.get(2).endsWith("Audit file successfully opened."));
        // the default level is 2, which timestamps the records
        assertTrue(lines.get(3), lines.get(3).startsWith("[") && lines.get(3).endsWith("] auditLevel set to 2"));
    }

    @Test
    public void levelZeroWritesNoFileButStillForwards() throws Exception
    {
        File audit = new File(tmp.getRoot(), "none.log");
        container.params.put("filename", audit.getPath());
        container.params.put("auditLevel", "0");
        AuditServiceType service = new AuditServiceType();
        service.init(container.initContext());
        // There is no destroy here, so the file can only be missing because level 0 never creates
        // it.
        service.service(container.serviceContext(envelope(2)));

        assertFalse(audit.exists());
        assertEquals(1, container.outgoing.size());
    }

    @Test
    public void aBadLevelKeepsTheDefaultAndWarns() throws Exception
    {
        File audit = new File(tmp.getRoot(), "audit.log");
        container.params.put("filename", audit.getPath());
        container.params.put("auditLevel", "high");
        AuditServiceType service = new AuditServiceType();
        service.init(container.initContext());
        service.destroy();

        assertTrue(container.log.toString(), container.log.contains(
            "logWarning: Invalid integer init parameter: auditLevel=high (resetting value to 2)"));
        assertTrue(lines(audit).get(1).endsWith("] auditLevel set to 2"));
    }

    @Test
    public void anEnvelopeWithoutAddressesIsRecordedButNotForwarded() throws Exception
    {
        File audit = new File(tmp.getRoot(), "audit.log");
        container.params.put("filename", audit.getPath());
        container.params.put("auditLevel", "1");
        AuditServiceType service = new AuditServiceType();
        service.init(container.initContext());
        service.service(container.serviceContext(envelope()));
        service.destroy();

        assertTrue(container.outgoing.isEmpty());
        List<String> lines = lines(audit);
        // No linePrefix is set here, so this record carries "[Recording]" rather than a configured
        // prefix.
        assertEquals("[Recording] XQMessage has no outgoing address.", lines.get(lines.size() - 1));
    }
}
