/*
 * A location identified only by the name of a service.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.Location;

public interface ServiceLocation extends Location
{
    public abstract String getServiceName();
}
