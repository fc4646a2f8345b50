package com.bradetec.esb.service.common.util.variables;

public class VariableResolverFactoryImpl
{
}
