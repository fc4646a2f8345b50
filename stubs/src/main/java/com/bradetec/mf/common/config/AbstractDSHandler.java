// Stand-in for AbstractDSHandler of the management framework, which this project does not hold:
// the base of a directory-service handler plug-in, which answers for the names under its folder and
// reads the rest of the directory service through the context it is given.
package com.bradetec.mf.common.config;

public abstract class AbstractDSHandler
{
    protected IDSContext m_dsContext;

    public void setDSContext(IDSContext dsContext)
    {
        m_dsContext = dsContext;
    }
}
