package com.bradetec.esb.service.common.util.variables;

public interface VariableParser
{
}
