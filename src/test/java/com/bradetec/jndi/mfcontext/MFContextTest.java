package com.bradetec.jndi.mfcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.dirconfig.DirectoryStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Optional;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JNDI context over the directory service, reached as a client reaches it: through
 * InitialContext with MFContextFactory.
 */
public class MFContextTest
{
    /**
     * The folder is shared by the whole class, so bindings persist between tests. Each test
     * therefore uses its own names.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String s_oldDir;

    @BeforeClass
    public static void directoryService() throws Exception
    {
        // Set before any context is created, so every connection uses the temporary store.
        s_oldDir = System.getProperty(DirectoryStore.DIR_PROPERTY);
        System.setProperty(DirectoryStore.DIR_PROPERTY, tmp.getRoot().getPath());
    }

    @AfterClass
    public static void restore()
    {
        // System.setProperty rejects a null value, so a property that was absent is cleared
        // instead.
        if (s_oldDir == null)
            System.clearProperty(DirectoryStore.DIR_PROPERTY);
        else
            System.setProperty(DirectoryStore.DIR_PROPERTY, s_oldDir);
    }

    /**
     * Each call builds a fresh InitialContext. The path of the provider URL names the domain.
     */
    private static Context connect() throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, MFContextFactory.class.getName());
        env.put(Context.PROVIDER_URL, "tcp://localhost:2506/JndiTestDomain");
        env.put(Context.SECURITY_PRINCIPAL, "Administrator");
        env.put(Context.SECURITY_CREDENTIALS, "Administrator");
        return new InitialContext(env);
    }

    @Test
    public void bindsLooksUpAndListsObjectsInTheDirectoryService() throws Exception
    {
        Context ctx = connect();
        try
        {
            Context apps = ctx.createSubcontext("apps");
            apps.bind("greeting", "hello");
            // A composite name from the root reaches the same subcontext that "apps" returned.
            ctx.bind("apps/limit", Integer.valueOf(42));

            assertEquals("hello", ctx.lookup("apps/greeting"));
            assertEquals(Integer.valueOf(42), apps.lookup("limit"));
            // The name in the namespace is relative to the root context.
            assertEquals("apps", apps.getNameInNamespace());

            List<String> names = new ArrayList<String>();
            NamingEnumeration list = ctx.list("apps");
            while (list.hasMore())
            {
                NameClassPair pair = (NameClassPair) list.next();
                names.add(pair.getName() + "=" + pair.getClassName());
            }
            // List order is not assumed, so the names are sorted before comparing.
            Collections.sort(names);
            assertEquals("[greeting=java.lang.String, limit=java.lang.Integer]", names.toString());

            ctx.rebind("apps/greeting", "hi");
            assertEquals("hi", apps.lookup("greeting"));
            apps.unbind("greeting");
            try
            {
                ctx.lookup("apps/greeting");
                fail("unbound name still found");
            }
            catch (NameNotFoundException expected)
            {
            }
            apps.close();
        }
        finally
        {
            ctx.close();
        }
        // what was bound is kept in the directory service, for the next client
        Context again = connect();
        assertEquals(Integer.valueOf(42), again.lookup("apps/limit"));
        again.close();
    }

    @Test
    public void refusesToBindANameTwice() throws Exception
    {
        Context ctx = connect();
        try
        {
            ctx.bind("once", "a");
            try
            {
                ctx.bind("once", "b");
                fail("bound twice");
            }
            catch (NameAlreadyBoundException expected)
            {
            }
            assertEquals("a", ctx.lookup("once"));
        }
        finally
        {
            ctx.close();
        }
    }

    /** Resolves a reference to an object that cannot be serialized. */
    public static class OptionalFactory implements ObjectFactory
    {
        public Object getObjectInstance(Object obj, javax.naming.Name name, Context ctx, Hashtable env)
        {
            return Optional.of(((Reference) obj).get("value").getContent());
        }
    }

    @Test
    public void renameKeepsABoundReference() throws Exception
    {
        Context ctx = connect();
        try
        {
            ctx.bind("ref", new Reference(Optional.class.getName(), new StringRefAddr("value", "hello"), OptionalFactory.class.getName(), null));
            ctx.rename("ref", "moved");
            // The lookup goes back through the factory, so it is the reference that moved under
            // the new name.
            assertEquals(Optional.of("hello"), ctx.lookup("moved"));
        }
        finally
        {
            ctx.close();
        }
    }

    @Test
    public void multipleUrlsMustNameTheSameDomain() throws Exception
    {
        Hashtable env = new Hashtable();
        // Two comma-separated URLs naming different domains. The factory is called directly,
        // without an InitialContext.
        env.put(Context.PROVIDER_URL, "tcp://a:2506/D1, tcp://b:2506/D2");
        try
        {
            new MFContextFactory().getInitialContext(env);
            fail("two domains accepted");
        }
        catch (NamingException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("same context"));
        }
    }
}
