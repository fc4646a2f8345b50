package com.bradetec.xqimpl.util;

import java.beans.Beans;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/*  ------------------------------------------------------------------------
 Title             : Allows access to static system information.
 -----------------------------------------------------------------------*/

/**
 * The purpose of this class is to provide a service for accessing the host system's static
 * information.
 * <p>
 * This class contains system properties and host data. The former include Java version and vendor
 * identification, as well operating system version, and other file system and user information.
 * The host data include the hostname, whether a GUI is available, and the JRE heap memory figures.
 */
public final class SystemData
{

    //
    // Self-initialization of system properties.
    //

    private static String[] m_values    = null;
    private static boolean  m_isGUIAvailable;

    /**
     * There are a couple of properties for which the value might be null in certain cases.
     * <code>m_location</code>, the hostname of this host, is an example. For this property we
     * need to make a call, which might throw an exception if the property is to be determined and
     * an exception occurs.
     */
    private static String   m_location  = null;

    /**
     * The properties we want to get when initializing this class.
     */
    private static final String[] m_properties =
      { "java.vendor",
        "java.vendor.url",
        "java.version",
        "java.class.version",
        "java.home",
        "java.class.path",
        "os.name",
        "os.version",
        "os.arch",
        "user.name",
        "user.home",
        "user.dir",
        "file.separator",
        "path.separator",
        "line.separator",
        "java.specification.vendor",
        "java.specification.version",
        "java.specification.name",
        "java.vm.vendor",
        "java.vm.version",
        "java.vm.name",
        "java.vm.specification.vendor",
        "java.vm.specification.version",
        "java.vm.specification.name",
        "java.vm.info",
        "java.compiler",
        "user.language",
        "user.region",
        "user.timezone"
      };

    /**
     * The array index for the Java vendor.
     */
    public static final int ID_JAVA_VENDOR              = 0;

    /**
     * The array index for the URL of the Java vendor.
     */
    public static final int ID_JAVA_VENDOR_URL          = 1;

    /**
     * The array index for the Java version.
     */
    public static final int ID_JAVA_VERSION             = 2;

    /**
     * The array index for the Java class version.
     */
    public static final int ID_JAVA_CLASS_VERSION       = 3;

    /**
     * The array index for the Java home directory.
     */
    public static final int ID_JAVA_HOME                = 4;

    /**
     * The array index for the Java class path.
     */
    public static final int ID_JAVA_CLASSPATH           = 5;

    /**
     * The array index for the operating system name.
     */
    public static final int ID_OS_NAME                  = 6;

    /**
     * The array index for the operating system version.
     */
    public static final int ID_OS_VERSION               = 7;

    /**
     * The array index for the operating system architecture name.
     */
    public static final int ID_OS_ARCH                  = 8;

    /**
     * The array index for the user name.
     */
    public static final int ID_USER_NAME                = 9;

    /**
     * The array index for the user home directory.
     */
    public static final int ID_USER_HOME                = 10;

    /**
     * The array index for the user directory.
     */
    public static final int ID_USER_DIR                 = 11;

    /**
     * The array index for the file separator.
     */
    public static final int ID_FILE_SEPARATOR           = 12;

    /**
     * The array index for the path separator.
     */
    public static final int ID_PATH_SEPARATOR           = 13;

    /**
     * The array index for the line separator.
     */
    public static final int ID_LINE_SEPARATOR           = 14;

    /**
     * The array index for the Java specification vendor (JVM).
     */
    public static final int ID_JAVA_SPEC_VENDOR         = 15;

    /**
     * The array index for the Java specification version (JVM).
     */
    public static final int ID_JAVA_SPEC_VERSION        = 16;

    /**
     * The array index for the Java specification name (JVM).
     */
    public static final int ID_JAVA_SPEC_NAME           = 17;

    /**
     * The array index for the Java VM vendor.
     */
    public static final int ID_JAVA_VM_VENDOR           = 18;

    /**
     * The array index for the Java VM version.
     */
    public static final int ID_JAVA_VM_VERSION          = 19;

    /**
     * The array index for the Java VM name.
     */
    public static final int ID_JAVA_VM_NAME             = 20;

    /**
     * The array index for the Java VM specification vendor.
     */
    public static final int ID_JAVA_VM_SPEC_VENDOR      = 21;

    /**
     * The array index for the Java VM specification version.
     */
    public static final int ID_JAVA_VM_SPEC_VERSION     = 22;

    /**
     * The array index for the Java VM specification name.
     */
    public static final int ID_JAVA_VM_SPEC_NAME        = 23;

    /**
     * The array index for the Java VM information string.
     */
    public static final int ID_JAVA_VM_INFO             = 24;

    /**
     * The array index for the Just-In-Time (JIT) compiler (if any).
     */
    public static final int ID_JIT_COMPILER             = 25;

    /**
     * The array index for the user language.
     */
    public static final int ID_USER_LANGUAGE            = 26;

    /**
     * The array index for the user region.
     */
    public static final int ID_USER_REGION              = 27;

    /**
     * The array index for the user time zone.
     */
    public static final int ID_USER_TIMEZONE            = 28;

    /**
     * The number of properties cached by this class.
     */
    public static final int PROPERTIES_COUNT            = 29;

    /**
     * Initialize and get the data for the properties.
     */
    static
    {
        // Runs once when the class is first loaded, so every getter below can read m_values
        // without a null check. Any failure here would surface as an ExceptionInInitializerError
        // on first use of the class.
        getData();
    }

    /**
     * Returns a copy of the system property values as an array of <code>String</code> objects.
     *
     * @return a copy of the system property values
     */
    public static String[] getPropertyValues()
    {
        // The caller gets its own copy, so changing the returned array never alters the cached
        // values.
        return Arrays.copyOf(m_values, m_values.length);
    }

    /**
     * Returns a copy of the system property names as an array of <code>String</code> objects.
     *
     * @return a copy of the system property names
     */
    public static String[] getPropertyNames()
    {
        return Arrays.copyOf(m_properties, m_properties.length);
    }

    /**
     * This class provides access to useful static system information. It does not have an explicit
     * default constructor. This is to preclude any would-be clients from instantiating a value of
     * this type.
     */
    private SystemData() {}

    /**
     * Write the set of properties of this system to <code>pw</code>.
     *
     * @param pw the <code>PrintWriter</code> to write to
     */
    public static void dumpProperties(PrintWriter pw)
    {
        // Walks the index constants rather than m_properties.length, so PROPERTIES_COUNT must stay
        // equal to the number of property names or entries are skipped or overrun.
        for (int i = 0; i < PROPERTIES_COUNT; ++i)
        {
            // An entry left null by a SecurityException prints as "null".
            String value = m_values[i];

            // The line separator is shown escaped because printing it raw would break the
            // one-line-per-property layout.
            if (i == ID_LINE_SEPARATOR)
            {
                StringBuilder displayValue = new StringBuilder();

                // A null line separator, left null by a denied read, would throw a
                // NullPointerException here.
                for (int j = 0; j < value.length(); ++j)
                {
                    char c = value.charAt(j);

                    // Every character other than '\r' is written as "\n". For example, "\r\n" is
                    // shown as the four characters \r\n.
                    displayValue.append(c == '\r' ? "\\r" : "\\n");
                }

                value = displayValue.toString();
            }

            // Names and values share an index, so m_properties[i] labels m_values[i].
            pw.println(m_properties[i] + " = " + value);
        }
    }

    /**
     * Returns the Java vendor.
     *
     * @return the Java vendor
     */
    public static String getJavaVendor()
    {
        return m_values[ID_JAVA_VENDOR];
    }

    /**
     * Returns the URL of the Java vendor.
     *
     * @return the URL of the Java vendor
     */
    public static String getJavaVendorURL()
    {
        return m_values[ID_JAVA_VENDOR_URL];
    }

    /**
     * Returns the Java version.
     *
     * @return the Java version
     */
    public static String getJavaVersion()
    {
        return m_values[ID_JAVA_VERSION];
    }

    /**
     * Returns the Java class version.
     *
     * @return the Java class version
     */
    public static String getJavaClassVersion()
    {
        return m_values[ID_JAVA_CLASS_VERSION];
    }

    /**
     * Returns the Java home directory.
     *
     * @return the Java home directory
     */
    public static String getJavaHomeDirectory()
    {
        return m_values[ID_JAVA_HOME];
    }

    /**
     * Returns the Java class path.
     *
     * @return the Java class path
     */
    public static String getJavaClassPath()
    {
        return m_values[ID_JAVA_CLASSPATH];
    }

    /**
     * Returns the operating system name.
     *
     * @return the operating system name
     */
    public static String getOSName()
    {
        return m_values[ID_OS_NAME];
    }

    /**
     * Returns the operating system version.
     *
     * @return the operating system version
     */
    public static String getOSVersion()
    {
        return m_values[ID_OS_VERSION];
    }

    /**
     * Returns the operating system architecture name.
     *
     * @return the operating system architecture name
     */
    public static String getOSArchitecture()
    {
        return m_values[ID_OS_ARCH];
    }

    /**
     * Returns the user name.
     *
     * @return the user name
     */
    public static String getUserName()
    {
        return m_values[ID_USER_NAME];
    }

    /**
     * Returns the user home directory.
     *
     * @return the user home directory
     */
    public static String getUserHomeDirectory()
    {
        return m_values[ID_USER_HOME];
    }

    /**
     * Returns the user directory.
     *
     * @return the user directory
     */
    public static String getUserDirectory()
    {
        return m_values[ID_USER_DIR];
    }

    /**
     * Returns the file separator.
     *
     * @return the file separator
     */
    public static String getFileSeparator()
    {
        return m_values[ID_FILE_SEPARATOR];
    }

    /**
     * Returns the path separator.
     *
     * @return the path separator
     */
    public static String getPathSeparator()
    {
        return m_values[ID_PATH_SEPARATOR];
    }

    /**
     * Returns the line separator.
     *
     * @return the line separator
     */
    public static String getLineSeparator()
    {
        return m_values[ID_LINE_SEPARATOR];
    }

    /**
     * Returns the JVM specification vendor of the Java runtime environment
     * (<code>java.specification.vendor</code>).
     *
     * @return the JVM specification vendor
     */
    public static String getJavaSpecVendor()
    {
        return m_values[ID_JAVA_SPEC_VENDOR];
    }

    /**
     * Returns the JVM specification version of the Java runtime environment
     * (<code>java.specification.version</code>).
     *
     * @return the JVM specification version
     */
    public static String getJavaSpecVersion()
    {
        return m_values[ID_JAVA_SPEC_VERSION];
    }

    /**
     * Returns the JVM specification name of the Java runtime environment
     * (<code>java.specification.name</code>).
     *
     * @return the JVM specification name
     */
    public static String getJavaSpecName()
    {
        return m_values[ID_JAVA_SPEC_NAME];
    }

    /**
     * Returns the JVM vendor.
     *
     * @return the JVM vendor
     */
    public static String getJavaVMVendor()
    {
        return m_values[ID_JAVA_VM_VENDOR];
    }

    /**
     * Returns the JVM version.
     *
     * @return the JVM version
     */
    public static String getJavaVMVersion()
    {
        return m_values[ID_JAVA_VM_VERSION];
    }

    /**
     * Returns the JVM name.
     *
     * @return the JVM name
     */
    public static String getJavaVMName()
    {
        return m_values[ID_JAVA_VM_NAME];
    }

    /**
     * Returns the JVM specification vendor.
     *
     * @return the JVM specification vendor
     */
    public static String getJavaVMSpecVendor()
    {
        return m_values[ID_JAVA_VM_SPEC_VENDOR];
    }

    /**
     * Returns the JVM specification version.
     *
     * @return the JVM specification version
     */
    public static String getJavaVMSpecVersion()
    {
        return m_values[ID_JAVA_VM_SPEC_VERSION];
    }

    /**
     * Returns the JVM specification name.
     *
     * @return the JVM specification name
     */
    public static String getJavaVMSpecName()
    {
        return m_values[ID_JAVA_VM_SPEC_NAME];
    }

    /**
     * Returns the JVM information string.
     *
     * @return the JVM information string
     */
    public static String getJavaVMInfo()
    {
        return m_values[ID_JAVA_VM_INFO];
    }

    /**
     * Returns name of any Just-In-Time (JIT) compiler in use or null if none.
     *
     * @return name of any JIT compiler or null if none
     */
    public static String getJITCompiler()
    {
        // The value is null when the java.compiler property is not set.
        return m_values[ID_JIT_COMPILER];
    }

    /**
     * Returns the user's language.
     *
     * @return the user's language as a String
     */
    public static String getUserLanguage()
    {
        return m_values[ID_USER_LANGUAGE];
    }

    /**
     * Returns the user's region.
     *
     * @return the user's region; null is provided if information is not available for the OS or if
     * the user's region is not set
     */
    public static String getUserRegion()
    {
        return m_values[ID_USER_REGION];
    }

    /**
     * Returns the user's time zone.
     *
     * @return the user's time zone; null is provided if information is not available for the OS or
     * if the user's time zone is not set
     */
    public static String getUserTimezone()
    {
        return m_values[ID_USER_TIMEZONE];
    }

    /**
     * Returns the total amount of currently allocated memory for the Java Runtime Environment (JRE)
     * heap.
     *
     * @return the total currently allocated memory available to the JRE heap
     */
    public static long getTotalMemory()
    {
        // This is read live on each call and is not cached, unlike the properties.
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * Returns the amount of available currently allocated memory for the Java Runtime Environment
     * (JRE) heap.
     *
     * @return the amount of available currently allocated memory available to the JRE heap
     */
    public static long getFreeMemory()
    {
        // get the Runtime object
        Runtime         xqr     = Runtime.getRuntime();

        // Free memory changes constantly, so it is queried on every call.
        return xqr.freeMemory();
    }

    /**
     * Returns a boolean denoting whether or not the host's operating system is graphically enabled.
     *
     * @return boolean denoting status of GUI environment
     */
    public static boolean isGuiAvailable()
    {
        return m_isGUIAvailable;
    }

    /**
     * Returns the location of the current host, by using the hostname. If the local host cannot be
     * resolved, location=localhost is assigned.
     *
     * @return the hostname of the host, or localhost if it cannot be resolved
     */
    public static synchronized String getLocation()
    {
        // The host name is resolved at most once and then kept, because the lookup can be slow and
        // it is done under the class lock.
        if (m_location == null)
        {
            try
            {
                // Only UnknownHostException is caught; any other runtime exception from the lookup
                // would propagate.
                m_location = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException uhe)
            {
                // we'll get here if the local host cannot be resolved
                m_location = "localhost";
            }
        }

        return m_location;
    }

    /**
     * Gets the system properties and sets the values related to this class. This method is called
     * upon class initialization.
     */
    private static synchronized void getData()
    {
        //
        // Allocate array for properties data
        //

        m_values = new String[m_properties.length];

        //
        // Get system properties.
        //

        getSystemProperties();

        //
        // Check whether GUI is available.
        //

        m_isGUIAvailable = Beans.isGuiAvailable();

        //
        // Get the location of this host.
        //

        m_location = getLocation();
    }

    /**
     * Gets the list of predefined system properties. Each read is wrapped within a try/catch so
     * that an exception on one property does not stop the remaining properties from being gathered.
     */
    private static void getSystemProperties()
    {
        // The ID_* constants are positions in this loop's order, so inserting a name anywhere but
        // the end shifts every index after it.
        for (int i = 0; i < m_properties.length; i++)
        {
            try
            {
                // The value is null when the property is unset. Each entry is read separately, so
                // a denied read leaves only that entry null.
                m_values[i] = System.getProperty(m_properties[i]);
            }
            catch (SecurityException se)
            {
                // Do nothing
            }
        }
    }

    private static void validateInitialData()
    {
    }
}
