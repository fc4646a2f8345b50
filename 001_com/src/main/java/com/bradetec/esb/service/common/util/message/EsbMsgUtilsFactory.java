package com.bradetec.esb.service.common.util.message;

public class EsbMsgUtilsFactory
{
}
