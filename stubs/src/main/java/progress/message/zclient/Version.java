// Stand-in for the message broker client's version information (progress.message.zclient.Version):
// the version of the ActiveMQ client behind the stand-in.
package progress.message.zclient;

import org.apache.activemq.ActiveMQConnectionMetaData;

public final class Version
{
    private Version()
    {
    }

    public static String getReleaseName()
    {
        return ActiveMQConnectionMetaData.PROVIDER_NAME + " " + ActiveMQConnectionMetaData.PROVIDER_VERSION;
    }

    /**
     * @return the last part of the version number
     */
    public static String getBuildNumber()
    {
        String version = ActiveMQConnectionMetaData.PROVIDER_VERSION;
        return version.substring(version.lastIndexOf('.') + 1);
    }
}
