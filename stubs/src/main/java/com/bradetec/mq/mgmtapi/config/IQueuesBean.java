// Stand-in for the message broker's configuration API (com.bradetec.mq.mgmtapi.config): the queues of a
// broker's configuration.
package com.bradetec.mq.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IQueuesBean
{
    IQueuesSetType getQueues() throws MgmtException;

    /** The queues by name. */
    interface IQueuesSetType
    {
        /** Throws when there is no queue of that name. */
        IQueueAttributes getQueue(String name) throws MgmtException;

        IQueueAttributes createQueue() throws MgmtException;

        void addQueue(String name, IQueueAttributes queue) throws MgmtException;

        void deleteQueue(String name) throws MgmtException;
    }

    /** One queue's settings. */
    interface IQueueAttributes
    {
        String getQueueName() throws MgmtException;

        void setQueueName(String name) throws MgmtException;

        String getQueueType() throws MgmtException;

        int getQueueMaxSize() throws MgmtException;

        void setQueueMaxSize(int size) throws MgmtException;

        int getQueueSaveThreshold() throws MgmtException;

        void setQueueSaveThreshold(int threshold) throws MgmtException;

        boolean getGlobal() throws MgmtException;

        void setGlobal(boolean global) throws MgmtException;

        boolean getReadExclusive() throws MgmtException;

        void setReadExclusive(boolean readExclusive) throws MgmtException;
    }
}
