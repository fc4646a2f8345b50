package com.bradetec.esb.service.common;

public class SFCServiceException extends Exception
{
}
