// Stand-in for TxnConfigServerUtility of the management framework's configuration layer, which this
// project does not hold: the configuration-server connection of the offline tools.
package com.bradetec.mx.config;

public class TxnConfigServerUtility extends ConfigServerUtility
{
}
