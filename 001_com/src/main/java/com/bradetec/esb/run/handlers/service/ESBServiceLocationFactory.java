/*
 * Builds the concrete location object from the impl package behind each location interface, with
 * one static method per kind, so callers depend only on the interfaces. Named kinds take a service
 * name, a process name and step, or, for branch ends, a process name alone. Each kind also has an
 * Any variant that takes no arguments. Service and process locations come in plain, before and
 * after variants.
 */
package com.bradetec.esb.run.handlers.service;

public class ESBServiceLocationFactory
{
    /**
     * The constructor is private because the class holds only static methods and is never
     * instantiated.
     */
    private ESBServiceLocationFactory()
    {
    }

    public static ServiceLocation createServiceLocation(String service)
    {
        // The service name is passed straight to the impl constructor with no checks here, so a
        // null name reaches it as given.
        return new com.bradetec.esb.run.handlers.service.impl.ServiceLocation(service);
    }

    public static AnyServiceLocation createAnyServiceLocation()
    {
        // The Any variants are built with no arguments and return the matching Any interface type.
        return new com.bradetec.esb.run.handlers.service.impl.AnyServiceLocation();
    }

    public static BeforeServiceLocation createBeforeServiceLocation(String service)
    {
        return new com.bradetec.esb.run.handlers.service.impl.BeforeServiceLocation(service);
    }

    public static AnyBeforeServiceLocation createAnyBeforeServiceLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyBeforeServiceLocation();
    }

    public static AfterServiceLocation createAfterServiceLocation(String service)
    {
        return new com.bradetec.esb.run.handlers.service.impl.AfterServiceLocation(service);
    }

    public static AnyAfterServiceLocation createAnyAfterServiceLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyAfterServiceLocation();
    }

    /**
     * Process locations carry both the process name and the step, in that order, and the before
     * and after variants below take the same pair.
     */
    public static ProcessLocation createProcessLocation(String processName, String processStep)
    {
        return new com.bradetec.esb.run.handlers.service.impl.ProcessLocation(processName, processStep);
    }

    public static AnyProcessLocation createAnyProcessLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyProcessLocation();
    }

    public static BeforeProcessLocation createBeforeProcessLocation(String processName, String processStep)
    {
        return new com.bradetec.esb.run.handlers.service.impl.BeforeProcessLocation(processName, processStep);
    }

    public static AnyBeforeProcessLocation createAnyBeforeProcessLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyBeforeProcessLocation();
    }

    public static AfterProcessLocation createAfterProcessLocation(String processName, String processStep)
    {
        return new com.bradetec.esb.run.handlers.service.impl.AfterProcessLocation(processName, processStep);
    }

    public static AnyAfterProcessLocation createAnyAfterProcessLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyAfterProcessLocation();
    }

    /**
     * A branch end is identified by process name alone; it has no step argument.
     */
    public static BranchEndLocation createBranchEndLocation(String processName)
    {
        return new com.bradetec.esb.run.handlers.service.impl.BranchEndLocation(processName);
    }

    public static AnyBranchEndLocation createAnyBranchEndLocation()
    {
        return new com.bradetec.esb.run.handlers.service.impl.AnyBranchEndLocation();
    }
}
