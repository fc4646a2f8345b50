package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DocumentationDocument;
import com.bradetec.sonicxq.Documented;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * The optional "documentation" child that interfaces and operations share.
 */
public class DocumentedImpl extends XmlComplexContentImpl implements Documented
{
    private static final long serialVersionUID = 1L;

    private static final QName DOCUMENTATION = new QName("http://www.bradetec.com/sonicxq", "documentation");

    public DocumentedImpl(SchemaType sType)
    {
        super(sType);
    }

    public DocumentationDocument.Documentation getDocumentation()
    {
        // Every accessor locks the store's monitor and checks that this object is still attached
        // before it touches the store.
        synchronized (monitor())
        {
            check_orphaned();
            // Null when no documentation child is present.
            return (DocumentationDocument.Documentation)get_store().find_element_user(DOCUMENTATION, 0);
        }
    }

    public boolean isSetDocumentation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DOCUMENTATION) != 0;
        }
    }

    public void setDocumentation(DocumentationDocument.Documentation documentation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DocumentationDocument.Documentation target = (DocumentationDocument.Documentation)get_store().find_element_user(DOCUMENTATION, 0);
            // Reuses the first documentation child if there is one and adds one otherwise, so this
            // never makes a second child.
            if (target == null) target = (DocumentationDocument.Documentation)get_store().add_element_user(DOCUMENTATION);
            target.set(documentation);
        }
    }

    public DocumentationDocument.Documentation addNewDocumentation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Adds a child even when one exists already; use setDocumentation to replace the
            // content instead.
            return (DocumentationDocument.Documentation)get_store().add_element_user(DOCUMENTATION);
        }
    }

    public void unsetDocumentation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first documentation child is removed.
            get_store().remove_element(DOCUMENTATION, 0);
        }
    }
}
