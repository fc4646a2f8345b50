// Stand-in for IEmptyArray of the management framework's utilities, which this project does not hold:
// shared empty arrays of the JMX descriptions.
package com.bradetec.mx.util;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

public interface IEmptyArray
{
    MBeanAttributeInfo[] EMPTY_ATTRIBUTE_INFO_ARRAY = new MBeanAttributeInfo[0];
    MBeanOperationInfo[] EMPTY_OPERATION_INFO_ARRAY = new MBeanOperationInfo[0];
    MBeanNotificationInfo[] EMPTY_NOTIFICATION_INFO_ARRAY = new MBeanNotificationInfo[0];
    MBeanParameterInfo[] EMPTY_PARAMETER_INFO_ARRAY = new MBeanParameterInfo[0];
}
