package com.bradetec.esb.service.common.impl.core;

public class FileChangeManagerImpl
{
}
