/*
 * Holds a routing address for the current process and step, plus the name of the top-level process
 * and the full step name. The current names go to the base class, and the two top names stay in
 * this class. Equality and hashing build on the base result and add both top names, so two
 * addresses with the same current process and step are still different if their top names differ.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

/**
 * Process address for the current process and step that also carries the
 * top-level process name and the full step name.
 */
public class XQProcessStepRoutingAddressImpl extends XQAbstractAddressImpl
{
    private static final long serialVersionUID = 2680963174947474583L;
    
    private String m_topProcessName;
    private String m_topStepName;
    
    public XQProcessStepRoutingAddressImpl(String topProcessName, String fullStepName, String currProcessName, String currStepName)
    {
        // Type 2 and the current step are passed to the base constructor; the top names are not
        // passed on.
        super(currProcessName, 2, currStepName);
        
        m_topProcessName = topProcessName;
        m_topStepName = fullStepName;
    }

    public String getTopProcessName()
    {
        return m_topProcessName;
    }
    
    public String getTopStepName()
    {
        return m_topStepName;
    }

    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // A null name adds 0, so null and non-null top names usually hash differently, which
        // matches equals.
        result = prime * result + ((m_topProcessName == null) ? 0 : m_topProcessName.hashCode());
        result = prime * result + ((m_topStepName == null) ? 0 : m_topStepName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Base fields are compared first, and the top names are checked only if they match.
        if (!super.equals(obj))
            return false;
        // Using exact class equality means a subclass instance is never equal to this class, even
        // with the same field values.
        if (getClass() != obj.getClass())
            return false;
        final XQProcessStepRoutingAddressImpl other = (XQProcessStepRoutingAddressImpl) obj;
        if (m_topProcessName == null)
        {
            if (other.m_topProcessName != null)
                return false;
        }
        else if (!m_topProcessName.equals(other.m_topProcessName))
            return false;
        if (m_topStepName == null)
        {
            if (other.m_topStepName != null)
                return false;
        }
        else if (!m_topStepName.equals(other.m_topStepName))
            return false;
        return true;
    }

}
