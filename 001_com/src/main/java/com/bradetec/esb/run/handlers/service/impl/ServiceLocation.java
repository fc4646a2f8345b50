package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.impl.Location;

/**
 * A location at a service: a request here applies at every reached location of the same kind
 * (the interface getKind names) for the same service; without a service name, for any service.
 */
public class ServiceLocation extends Location
        implements com.bradetec.esb.run.handlers.service.ServiceLocation
{
    private static final long serialVersionUID = -3125871102462785712L;

    private final String m_serviceName;

    public ServiceLocation(String serviceName)
    {
        m_serviceName = serviceName;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    /**
     * Subclasses override this to narrow which reached locations match and to name themselves in
     * toString.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.ServiceLocation.class;
    }

    public boolean same(com.bradetec.esb.run.Location location)
    {
        // The base step rules must hold first; the isInstance test also keeps the cast below from
        // failing.
        if (!super.same(location) || !getKind().isInstance(location))
        {
            return false;
        }
        return m_serviceName == null || m_serviceName.equals(
            ((com.bradetec.esb.run.handlers.service.ServiceLocation)location).getServiceName());
    }

    public String toString()
    {
        String kind = getKind().getName();
        // Uses the simple name of the kind, for example "[BeforeServiceLocation: S]".
        return "[" + kind.substring(kind.lastIndexOf('.') + 1) + ": " + (m_serviceName == null ? "*" : m_serviceName) + "]";
    }
}
