package com.bradetec.esb.run.handlers.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.run.Location;

import org.junit.Test;

/**
 * Where a run/debug request set at a location applies: the locations the container reaches
 * (before and after a service, before and after a process step, the end of a branch) are
 * matched against the locations of the requests.
 */
public class ServiceLocationMatchingTest
{
    @Test
    public void breakpointAtServiceStopsBeforeAndAfterThatServiceOnly()
    {
        // A service location with no side matches both the before and the after location of that
        // service.
        Location breakpoint = ESBServiceLocationFactory.createServiceLocation("Orders");

        assertTrue(breakpoint.same(ESBServiceLocationFactory.createBeforeServiceLocation("Orders")));
        assertTrue(breakpoint.same(ESBServiceLocationFactory.createAfterServiceLocation("Orders")));
        assertFalse(breakpoint.same(ESBServiceLocationFactory.createBeforeServiceLocation("Billing")));
        // A process whose name equals the service's name does not match a service location.
        assertFalse(breakpoint.same(ESBServiceLocationFactory.createBeforeProcessLocation("Orders", "step1")));
    }

    @Test
    public void beforeAndAfterRequestsKeepTheirSide()
    {
        // The any-before location matches every service, but only on the before side.
        Location before = ESBServiceLocationFactory.createAnyBeforeServiceLocation();

        assertTrue(before.same(ESBServiceLocationFactory.createBeforeServiceLocation("Billing")));
        assertFalse(before.same(ESBServiceLocationFactory.createAfterServiceLocation("Billing")));
        assertTrue(ESBServiceLocationFactory.createAnyAfterServiceLocation()
            .same(ESBServiceLocationFactory.createAfterServiceLocation("Billing")));
    }

    @Test
    public void processStepRequestNeedsProcessAndStep()
    {
        Location step = ESBServiceLocationFactory.createBeforeProcessLocation("OrderFlow", "validate");

        assertTrue(step.same(ESBServiceLocationFactory.createBeforeProcessLocation("OrderFlow", "validate")));
        assertFalse(step.same(ESBServiceLocationFactory.createBeforeProcessLocation("OrderFlow", "ship")));
        assertFalse(step.same(ESBServiceLocationFactory.createAfterProcessLocation("OrderFlow", "validate")));
        // A process-step location with no side also matches the after side of that step.
        assertTrue(ESBServiceLocationFactory.createProcessLocation("OrderFlow", "ship")
            .same(ESBServiceLocationFactory.createAfterProcessLocation("OrderFlow", "ship")));
        // The any-process location matches any process and step.
        assertTrue(ESBServiceLocationFactory.createAnyProcessLocation()
            .same(ESBServiceLocationFactory.createBeforeProcessLocation("Other", "x")));
    }

    @Test
    public void branchEndIsMatchedByProcess()
    {
        Location end = ESBServiceLocationFactory.createBranchEndLocation("OrderFlow");

        assertTrue(end.same(ESBServiceLocationFactory.createBranchEndLocation("OrderFlow")));
        assertFalse(end.same(ESBServiceLocationFactory.createBranchEndLocation("Other")));
        // A branch end is not a step location, even within the same process.
        assertFalse(end.same(ESBServiceLocationFactory.createAfterProcessLocation("OrderFlow", "x")));
        assertTrue(ESBServiceLocationFactory.createAnyBranchEndLocation()
            .same(ESBServiceLocationFactory.createBranchEndLocation("Other")));
    }
}
