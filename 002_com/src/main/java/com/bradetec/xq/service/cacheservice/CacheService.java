package com.bradetec.xq.service.cacheservice;

public class CacheService
{
}
