package com.bradetec.xq.service.asynch;

public interface IAXQMessageHandler
{
}
