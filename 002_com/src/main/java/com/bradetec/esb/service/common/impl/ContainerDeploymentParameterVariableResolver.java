package com.bradetec.esb.service.common.impl;

public class ContainerDeploymentParameterVariableResolver
{
}
