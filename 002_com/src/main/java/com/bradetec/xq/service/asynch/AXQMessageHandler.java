package com.bradetec.xq.service.asynch;

public class AXQMessageHandler
{
}
