package com.bradetec.deploy.util;

import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.storage.AbstractArtifactStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Validates a typed XML document against its schema; each error is reported through the
 * storage's notifications.
 */
public class XmlBeanValidator
{
    private XmlBeanValidator()
    {
    }

    public static boolean validate(IArtifactStorage store, XmlObject document)
    {
        List errors = new ArrayList();
        XmlOptions options = new XmlOptions();
        // XmlBeans adds each validation error to this list.
        options.setErrorListener(errors);
        boolean valid = document.validate(options);
        // Errors are reported only through an AbstractArtifactStorage; for other storages the
        // result alone tells of failure.
        if (!valid && store instanceof AbstractArtifactStorage)
        {
            for (Iterator it = errors.iterator(); it.hasNext();)
            {
                ((AbstractArtifactStorage)store)._notifyMessage(4, "Validation error: " + it.next());
            }
        }
        return valid;
    }
}
