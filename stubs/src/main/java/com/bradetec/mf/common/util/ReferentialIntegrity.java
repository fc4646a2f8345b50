// Stand-in for ReferentialIntegrity of the management framework's directory service, which this project
// does not hold: when a component's configuration is deleted, the containers that host it drop it (in the store
// of the directory service that is the trigger's context).
package com.bradetec.mf.common.util;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ITriggerDSContext;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.util.HashMap;
import java.util.Map;

public class ReferentialIntegrity
{
    /** Removes, from every MF_CONTAINER element, the COMPONENTS entries whose CONFIG_REF names the component. */
    public static void removeComponent(ITriggerDSContext context, String componentConfigName)
        throws DirectoryServiceException, ReadOnlyException
    {
        DirectoryStore store = context instanceof DirectoryServiceProxy ? ((DirectoryServiceProxy) context).getStore() : DirectoryStore.getDefault();
        for (Element container : store.findReferrers("/", componentConfigName))
        {
            if (!"MF_CONTAINER".equals(container.getIdentity().getType()))
                continue;
            IAttributeSet components = (IAttributeSet) container.getAttributes().getAttribute("COMPONENTS");
            if (components == null)
                continue;
            HashMap<?, ?> entries = components.getAttributes();
            for (Map.Entry<?, ?> e : entries.entrySet())
            {
                Object ref = e.getValue() instanceof IAttributeSet ? ((IAttributeSet) e.getValue()).getAttribute("CONFIG_REF") : null;
                if (ref instanceof Reference && ((Reference) ref).getElementName().equals(componentConfigName))
                    components.deleteAttribute((String) e.getKey());
            }
            store.setElement(container.doneUpdate());
        }
    }
}
