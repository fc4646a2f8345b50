package com.bradetec.deploy.sonicxq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

/**
 * The typed XML documents of the tools resolve their schema type system at run time.
 */
public class SonicxqTypesTest
{
    /**
     * Each type of the compiled system is the one its interface names, and an instance of it is an
     * instance of that interface (its implementation is found by name).
     */
    @Test
    public void everyTypeResolvesToItsInterfaceAndImplementation() throws Exception
    {
        SchemaTypeSystem sts = XmlBeans.typeSystemForClassLoader(getClass().getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3");
        List types = new ArrayList();
        addAll(types, sts.globalTypes());
        addAll(types, sts.documentTypes());
        assertTrue(types.size() > 100);
        for (int i = 0; i < types.size(); i++)
        {
            SchemaType type = (SchemaType)types.get(i);
            Class iface = Class.forName(type.getFullJavaName());
            assertSame(type.getFullJavaName(), type, iface.getField("type").get(null));
            XmlObject instance = XmlBeans.getContextTypeLoader().newInstance(type, null);
            assertTrue(type.getFullJavaName() + " got " + instance.getClass(), iface.isInstance(instance));
        }
    }

    private static void addAll(List list, SchemaType[] types)
    {
        for (int i = 0; i < types.length; i++)
        {
            assertNotNull(types[i]);
            list.add(types[i]);
            addAll(list, types[i].getAnonymousTypes());
        }
    }
}
