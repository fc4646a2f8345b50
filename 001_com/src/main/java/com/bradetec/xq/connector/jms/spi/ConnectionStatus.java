package com.bradetec.xq.connector.jms.spi;

/**
 * interface for implementing observer
 */
public interface ConnectionStatus
{
  /**
   * Called with the cause when the observed connection is lost.
   */
  boolean connectionLost(Throwable e);
}
