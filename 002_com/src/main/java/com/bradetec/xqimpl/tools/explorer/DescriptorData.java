package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

/**
 * An object to store data about a Model instance's descriptor.
 */
public class DescriptorData {
    
	public DescriptorData(Class modelClass, XQConfigManager configManager){
		this(modelClass,configManager,null);		
	}
    /**
     * Constructs a DescriptorData instance.
     * 
     * @param modelClass Class of the model object.
     * @param configManager configManager that created descriptor.
     * @param userData user data belonging to descriptor.
     */
    public DescriptorData(Class modelClass, XQConfigManager configManager,Object userData)
    {
        m_configManager = configManager; 
        m_class = modelClass;
        m_userData = userData;
    }
    
    //
    // Accessors
    //
    
    /**
     * Gets the descriptor's configuration manager.
     * 
     * @return descriptor's config manager.
     */
    public XQConfigManager getXQConfigManager()
    {
        return m_configManager;
    }
    
    /**
     * Gets the class of the model object.
     * 
     * @return the model class.
     */
    public Class getModelClass()
    {
        return m_class;
    }
    public Object getUserData()
    {
        return m_userData;
    }

    //
    // java.lang.Object methods
    //
    
    /**
     * @see Object#hashCode()
     */
    public int hashCode() { 
    	// The hash is built by concatenating the decimal hash strings and then hashing the result;
    	// for example, 12 and 34 give "1234".hashCode().
    	StringBuilder hash = new StringBuilder();
    	
    	// m_class and m_configManager must not be null, or hashCode, equals and toString throw.
    	hash.append(m_class.hashCode());
    	hash.append(m_configManager.hashCode());
    	if(m_userData != null)
    	{
    		hash.append(m_userData.hashCode());
    	}
    	
    	return hash.toString().hashCode();    			
    }
    
    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object obj) {
        if(obj == null)
        {
            return false;
        }
        else if(obj.getClass().equals(this.getClass()) == false)
        {
            return false;
        }
        else
        {
            // Equality compares only the hash codes, so two different descriptors whose hashes
            // collide count as equal.
            return obj.hashCode() == this.hashCode();
        }        
    }   
    
    /**
     * @see Object#toString()
     */
    public String toString() { 
        StringBuilder sb = new StringBuilder("DescriptorData");
        // Only the simple class name is shown; a name without a dot stays whole because
        // lastIndexOf returns -1.
        sb.append("=(").append(m_class.getName().substring(m_class.getName().lastIndexOf('.') + 1));
        sb.append(", configManager=").append(m_configManager.toString());
        sb.append(", hashcode=").append(this.hashCode());
        if(m_userData != null)
        {
	        sb.append(", user=" + m_userData.toString());
        }
        sb.append(")");
        return sb.toString();
    }
    
    //
    // Members
    //
    
    private final Class m_class;
    private final XQConfigManager m_configManager;
    private final Object m_userData;
}
