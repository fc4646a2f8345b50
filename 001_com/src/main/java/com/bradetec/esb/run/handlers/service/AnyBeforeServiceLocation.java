package com.bradetec.esb.run.handlers.service;

// this interface will have no accessors or mutators (already have them from Base Interfaces)
public interface AnyBeforeServiceLocation extends BeforeServiceLocation
{
}
