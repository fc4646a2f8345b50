// Stand-in for IElement of the management framework's directory service, which this project does not hold:
// a configuration element, an attribute set under a name.
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.config.query.AttributeName;

public interface IElement extends IBasicElement
{
    IAttributeSet getAttributes();

    Object getAttribute(AttributeName name);

    /** Ends an update: a new element comes back whole, a changed one as its delta. */
    IBasicElement doneUpdate() throws ReadOnlyException;
}
