// Stand-in for ObjHelper of the management framework's JNDI layer, which this project does not hold: turns
// the directory-service elements that hold JNDI objects back into objects. A SerializedObject element
// holds the serialized bytes; a ReferenceObject element holds a JNDI reference as the attributes
// className, factoryClassName, factoryLocation and the list addresses of sets {type, content}.
package com.bradetec.mx.jndi;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.NamingManager;

public class ObjHelper
{
    public static Object deserializeObject(byte[] bytes) throws NamingException
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try
            {
                return in.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException("Cannot read the stored object: " + e);
            ne.setRootCause(e);
            throw ne;
        }
    }

    /** The element's JNDI reference, or the object its factory makes from it when resolve is set. */
    public static Object convertElementToRef(IElement element, boolean resolve) throws NamingException
    {
        IAttributeSet attrs = element.getAttributes();
        Reference ref = new Reference((String) attrs.getAttribute("className"),
            (String) attrs.getAttribute("factoryClassName"), (String) attrs.getAttribute("factoryLocation"));
        IAttributeList addresses = (IAttributeList) attrs.getAttribute("addresses");
        if (addresses != null)
        {
            for (Object item : addresses.getItems())
            {
                IAttributeSet address = (IAttributeSet) item;
                ref.add(new StringRefAddr((String) address.getAttribute("type"), (String) address.getAttribute("content")));
            }
        }
        if (!resolve)
            return ref;
        try
        {
            return NamingManager.getObjectInstance(ref, null, null, null);
        }
        catch (NamingException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException("Cannot make the object of " + element.getIdentity().getName());
            ne.setRootCause(e);
            throw ne;
        }
    }
}
