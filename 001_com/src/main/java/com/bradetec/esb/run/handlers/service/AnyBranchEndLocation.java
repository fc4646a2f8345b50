package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.ThreadEndLocation;

// this interface will have no accessors or mutators (already have them from Base Interfaces)
public interface AnyBranchEndLocation extends ThreadEndLocation
{
}
