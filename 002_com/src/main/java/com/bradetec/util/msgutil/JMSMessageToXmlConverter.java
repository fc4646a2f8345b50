package com.bradetec.util.msgutil;

public interface JMSMessageToXmlConverter
{
}
