package com.bradetec.xq;

/**
 * What a process needs to go on at a later step: the running process, its data and its
 * runtime settings, saved at one of the {@link Level levels}.
 */
public interface XQProcessContinuation
{
    /**
     * How much of the process a continuation holds, from least to most.
     */
    public enum Level
    {
        /** No process state: only where to go on. */
        STATELESS,
        /** The process context (addresses, tracking, TTL) as well. */
        PROCESS_CONTEXT,
        /** The whole itinerary as well. */
        ITINERARY;

        /**
         * Order is the declaration order, STATELESS < PROCESS_CONTEXT < ITINERARY. For example,
         * ITINERARY.isGreaterThan(STATELESS) is true, and no level is greater than itself.
         */
        public boolean isGreaterThan(Level other)
        {
            // Enum compareTo uses declaration position, so reordering the constants changes this
            // result.
            return compareTo(other) > 0;
        }
    }

    /**
     * Stands for an address that was cleared on purpose, as opposed to null (not set).
     * It is compared by identity.
     */
    public static final XQAddress NULL_ADDRESS = new XQAddress()
    {
        // Test for this address with ==; its name, type and type string do not identify it.
        public String getName()
        {
            return "";
        }

        public int getType()
        {
            return 0;
        }

        public String getTypeAsString()
        {
            return "";
        }

        // Gives the address a readable form where it is printed.
        public String toString()
        {
            return "NULL_ADDRESS";
        }
    };

    public String getID();

    public Level getLevel();

    public Object getProcessInstanceData();

    public void setProcessInstanceData(Object instanceData);

    public XQRuntimeProcess getProcessRuntime();

    public String getRootProcessName();

    public String getCurrentProcessName();

    public String getCompositeStepName();
}
