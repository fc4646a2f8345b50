// Stand-in for InfoFactory of the management framework, which this project does not hold: describes the
// notifications of a component, as JMX notification infos of type category.event.
package com.bradetec.mf.common.info;

import javax.management.MBeanNotificationInfo;
import javax.management.Notification;

public class InfoFactory
{
    public static INotificationInfo createNotificationInfo(short domain, String category, String event, String description)
    {
        return new NotificationInfo(category + "." + event, description);
    }

    static class NotificationInfo extends MBeanNotificationInfo implements INotificationInfo
    {
        NotificationInfo(String type, String description)
        {
            super(new String[] { type }, Notification.class.getName(), description);
        }
    }
}
