// Stand-in for ReferentialIntegrity of the management framework (its container, directory service and management API), which this project does not hold.
// Only the members that the ESB's parts call.
package com.bradetec.mf.common.util;

public class ReferentialIntegrity
{
}
