package com.bradetec.esb.service.common;

public interface SFCParameters
{
}
