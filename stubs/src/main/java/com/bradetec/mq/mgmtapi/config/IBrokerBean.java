// Stand-in for the message broker's configuration API (com.bradetec.mq.mgmtapi.config): a broker's
// configuration.
package com.bradetec.mq.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IBrokerBean
{
    String getName();

    IQueuesBean getQueuesBean() throws MgmtException;
}
