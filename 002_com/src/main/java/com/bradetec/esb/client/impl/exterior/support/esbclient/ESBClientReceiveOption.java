package com.bradetec.esb.client.impl.exterior.support.esbclient;

/**
 * Which of a service's or process's fault and rejected-message addresses a receiver registers for,
 * besides its exit address; no option registers for both.
 */
public enum ESBClientReceiveOption
{
    /**
     * Each constant names the extra addresses it covers: fault, rejected-message, or both.
     */
    FAULTS, RMES, FAULTS_AND_RMES
}
