// Stand-in for the message broker client's JNDI object factory
// (progress.message.jclient.AdministeredObjectFactory): turns what a naming service holds (the
// object itself or a JNDI reference to a destination or connection factory) back into the object.
package progress.message.jclient;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import org.apache.activemq.jndi.JNDIReferenceFactory;

public class AdministeredObjectFactory implements ObjectFactory
{
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) throws Exception
    {
        if (obj instanceof Reference)
        {
            return new JNDIReferenceFactory().getObjectInstance(obj, name, nameCtx, environment);
        }
        if (obj instanceof javax.jms.Destination || obj instanceof javax.jms.ConnectionFactory)
        {
            return obj;
        }
        return null;
    }
}
