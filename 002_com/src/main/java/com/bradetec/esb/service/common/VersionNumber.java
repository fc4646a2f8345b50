package com.bradetec.esb.service.common;

public class VersionNumber
{
}
