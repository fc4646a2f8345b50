/*
 * Stand-in for java.rmi.activation.ActivationID, which Java 17 removed together with RMI activation.
 * JERI (jsk-platform 2.1) loads this class when its first exporter starts, to tell activatable
 * remote objects apart; nothing here is activatable. It is compiled into the java.rmi module with
 * --patch-module (see pom.xml), and the JVMs that export through JERI run with
 * --patch-module java.rmi=target/patch/java.rmi.
 */
package java.rmi.activation;

/**
 * Unlike the JDK class, this has no activate() and no Activator constructor.
 */
public class ActivationID implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}
