/*
 * Activity node that holds a default RuntimeException, which can be set and read back.
 */
package com.bradetec.esb.process.model;

public interface ThrowNode extends ActivityNode
{
    public void setDefaultException(RuntimeException defaultException);
    public RuntimeException getDefaultException();
}
