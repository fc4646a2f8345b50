// Stand-in for IElementChangeHandler of the management framework, which this project does not hold:
// receives the changes of configuration elements.
package com.bradetec.mf.common.config;

public interface IElementChangeHandler
{
    void handleElementChange(IElementChange change);
}
