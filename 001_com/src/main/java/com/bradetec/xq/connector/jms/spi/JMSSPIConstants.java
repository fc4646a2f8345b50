/*
 * Shared constants for a JMS connector: names of configuration attributes, destination type codes
 * with their display names, and two numeric error codes.
 */
package com.bradetec.xq.connector.jms.spi;

public class JMSSPIConstants
{
  public static final String NameAttribute            = "name";
  public static final String TypeAttribute            = "type";
  public static final String HostAttribute            = "host"; 
  public static final String PortAttribute            = "port";
  public static final String MonitorIntervalAttribute  = "monitorInterval";
  public static int TOPIC = 0;
  public static int QUEUE = 1;
  public static final String ConnectIDAttribute = "connectID";
  /**
   * Indexed by the type codes, so DestinationTypes[TOPIC] is "TOPIC" and DestinationTypes[QUEUE]
   * is "QUEUE"; the codes and this array must stay in step.
   */
  public static final String[] DestinationTypes = { "TOPIC", "QUEUE" };
  
  public static final int SONIC_ERR_CONNECTION_DROPPED = -5;
  public static final int SONIC_ERR_UNEXPECTED_EXCEPTION  = -22;
  
}
