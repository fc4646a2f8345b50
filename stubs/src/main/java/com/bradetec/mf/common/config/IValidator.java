// Stand-in for IValidator of the management framework, which this project does not hold:
// a directory-service validator plug-in (the stand-in's directory service runs no plug-ins).
package com.bradetec.mf.common.config;

public interface IValidator
{
}
