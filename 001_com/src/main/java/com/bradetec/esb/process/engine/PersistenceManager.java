/*
 * Process-wide holder of one Persistence instance, created by reflection from a configurable class
 * that defaults to NullPersistence. The calls must come in order: setClassRef if needed, then init
 * to build and initialize the instance, then instance() to use it, and destroy at shutdown.
 */
package com.bradetec.esb.process.engine;

public class PersistenceManager
{
    // by default, no instance variable persistence.
    private static Class<? extends Persistence> classRef_ = NullPersistence.class;
    private static Persistence instance_;
    
    
    public static synchronized void init() 
    {
        try
        {
            // Needs an accessible no-argument constructor; any failure here or in init is rethrown
            // wrapped in RuntimeException.
            instance_ = classRef_.newInstance();
            instance_.init();
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
    

    public static Persistence instance()
    {
        // null until init() has been called
        return instance_;
    }
    

    public static synchronized void setClassRef(Class<? extends Persistence> classRef)
    {
        // Clears the current instance, so instance() returns null until init runs again with the
        // new class.
        instance_ = null;
        classRef_ = classRef;
    }
    
    
    public static void destroy()
    {
        // Does nothing if init never ran; after destroy the instance stays referenced.
        if(instance_ != null)
        {
            instance_.destroy();
        }
    }
}
