// Stand-in for INotificationInfo of the management framework, which this project does not hold: the
// description of a notification a component can send (InfoFactory makes them as MBean notification infos).
package com.bradetec.mf.common.info;

public interface INotificationInfo
{
}
