package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.ErrorHandler;

/**
 * Where the configurations of each type live and how they are made: the Directory Service
 * folder /xq&lt;Directory&gt;/&lt;name&gt; of a type, its file extension when kept as a
 * SonicFS file, its configuration class; and the conversions between the XML form of a
 * configuration and its Directory Service element.
 */
public final class XQConfigHelper
{
    /**
     * Each value is { directory, extension, configuration class name }. Code reads them by index
     * 0, 1 and 2.
     */
    private static final Map<String, String[]> s_types = new HashMap<String, String[]>();

    static
    {
        // type -> { directory, extension, configuration class }; the layer's folders are named
        // with its prefix, as the install tools make them (/xqContainers, /xqServices, ...)
        register("XQ_CONTAINER", "Containers", ".xcont", XQContainerConfig.class);
        register("service", "Services", ".svc", XQServiceConfig.class);
        register("serviceType", "ServiceTypes", ".svctyp", XQServiceTypeConfig.class);
        register("endpoint", "Endpoints", ".ep", XQEndpointConfig.class);
        register("endpointType", "EndpointTypes", ".eptyp", XQEndpointTypeConfig.class);
        register("connection", "Connections", ".conn", XQConnectionConfig.class);
        register("connectionType", "ConnectionTypes", ".conntyp", XQConnectionTypeConfig.class);
        register("process", "Processes", ".esbp", XQProcessConfig.class);
        register("accessor", "Accessors", ".acc", XQAccessorConfig.class);
        register("global", "Params", ".glob", XQGlobalConfig.class);
        // The licence entries are put directly, without the directory prefix, and their folders
        // are lower case.
        s_types.put("license", new String[] { "licenses", ".lic", XQLicenseCodeConfig.class.getName() });
        s_types.put("license/sonicxq/container", new String[] { "licenses/sonicxq/container", ".lic", XQLicenseCodeConfig.class.getName() });
        s_types.put("license/sonicxq", new String[] { "licenses/sonicxq", ".lts", XQLicenseTimestampConfig.class.getName() });
        // resource files are the SonicFS files under /Resources; read back, their elements are of the file type
        s_types.put("file", new String[] { "Resources", "", XQFileConfig.class.getName() });
        // MF_FILE shares the same array as "file", so both resolve to the same folder, extension
        // and class.
        s_types.put("MF_FILE", s_types.get("file"));
    }

    private static void register(String type, String directory, String extension, Class configClass)
    {
        s_types.put(type, new String[] { IConfigConstants.DIRECTORY_PREFIX + directory, extension, configClass.getName() });
    }

    private XQConfigHelper()
    {
    }

    /**
     * A versioned licence type (license/sonicxq/container/10.0) is kept in its type's folder, under
     * the version.
     */
    private static String[] typeInfo(String type)
    {
        // An unknown type falls back to its parent type, with the last path part added to the
        // folder. For example, "license/sonicxq/container/10.0" is not registered;
        // "license/sonicxq/container" is, so the folder is "licenses/sonicxq/container/10.0" with
        // ".lic". The fallback repeats up the path. slash > 0 stops it from falling back to an
        // empty type.
        if (type == null)
            return null;
        String[] info = s_types.get(type);
        int slash = type.lastIndexOf('/');
        if (info == null && slash > 0 && (info = typeInfo(type.substring(0, slash))) != null)
            info = new String[] { info[0] + type.substring(slash), info[1], info[2] };
        return info;
    }

    /**
     * The Directory Service folder of a type, without the leading '/'; null for an unknown type.
     */
    public static String getDirectory(String type)
    {
        String[] info = typeInfo(type);
        return info == null ? null : info[0];
    }

    public static String getExtension(String type)
    {
        String[] info = typeInfo(type);
        return info == null ? null : info[1];
    }

    public static String getClassname(String type)
    {
        String[] info = typeInfo(type);
        return info == null ? null : info[2];
    }

    /**
     * The SonicFS folder of a type's files, with leading and trailing '/'.
     */
    public static String getFsDirectory(String type)
    {
        return "/" + getDirectory(type) + "/";
    }

    /**
     * The element path of a named configuration, or of the type's folder when name is null.
     */
    public static String buildPath(String name, String type)
    {
        String directory = getDirectory(type);
        if (directory == null)
        {
            // An unregistered type gets the folder prefix plus the raw type as its folder.
            directory = IConfigConstants.DIRECTORY_PREFIX + type;
        }
        return name == null ? "/" + directory : "/" + directory + "/" + name;
    }

    public static String createDefaultURI(String name, String type)
    {
        return "sonicfs://" + getFsDirectory(type) + name + getExtension(type);
    }

    /**
     * The name as a URI when it is one (it has a scheme), else null.
     */
    public static URI asURI(String name)
    {
        // At least two characters must come before the colon. This way a drive-letter path such as
        // "c:/x" (colon at index 1) is not taken for a URI, and a name without a colon (index -1)
        // is not either.
        if (name == null || name.indexOf(':') < 2)
        {
            return null;
        }
        try
        {
            URI uri = new URI(name);
            // A string that parses but has no scheme is a relative reference, not a URI name.
            return uri.getScheme() != null ? uri : null;
        }
        catch (URISyntaxException e)
        {
            return null;
        }
    }

    /**
     * A new, empty configuration object of the type; null for an unknown type.
     *
     * @throws IllegalStateException when the type's class cannot be made
     */
    public static IConfiguration createConfigObject(IXQConfigManager manager, String type)
    {
        String classname = getClassname(type);
        if (classname == null)
        {
            return null;
        }
        try
        {
            Class configClass = Class.forName(classname);
            IConfiguration config = null;
            java.lang.reflect.Constructor[] constructors = configClass.getConstructors();
            // The first public constructor with one parameter that the manager fits is used.
            // getConstructors has no set order, so when several match, the choice is not fixed.
            for (int i = 0; i < constructors.length && config == null; i++)
            {
                Class[] params = constructors[i].getParameterTypes();
                if (params.length == 1 && params[0].isInstance(manager))
                {
                    config = (IConfiguration)constructors[i].newInstance(new Object[] { manager });
                }
            }
            if (config == null)
            {
                throw new IllegalStateException("No constructor of " + classname + " takes the configuration manager");
            }
            config.setType(type);
            return config;
        }
        catch (IllegalStateException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Failed to create configuration of type " + type, e);
        }
    }

    /**
     * Parses the XML at uri, or content when given, and returns its root element.
     */
    public static Element parseURI(String uri, InputStream content, ErrorHandler errorHandler) throws XQConfigurationException
    {
        InputStream in = content;
        try
        {
            // A stream passed by the caller stays the caller's to close. Only a stream opened here
            // from the URL is closed in finally.
            if (in == null)
            {
                in = new URL(uri).openStream();
            }
            return DOMUtils.getDocumentBuilder(DOMUtils.getDocumentBuilderFactory(false), errorHandler).parse(in).getDocumentElement();
        }
        catch (Exception e)
        {
            // Every failure is wrapped, including a malformed URL and an unreachable one. With no
            // uri, the message says "configuration".
            throw new XQConfigurationException("Failed to parse " + (uri != null ? uri : "configuration"), e);
        }
        finally
        {
            if (in != null && content == null)
            {
                try
                {
                    in.close();
                }
                catch (java.io.IOException ignore)
                {
                }
            }
        }
    }

    public static IElement createElement(String path, String type) throws XQConfigurationException
    {
        try
        {
            return ElementFactory.createElement(path, type, IConfigConstants.C_VERSION);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to create element " + path, e);
        }
    }

    /**
     * Copies an XML configuration into a Directory Service element: attributes become string
     * attributes; a child element becomes an attribute set of its name, a child with a "name"
     * attribute (a parameter, a service application) the set of that name with its element name
     * as "type", a "&lt;name&gt;_list" child an attribute list of sets, a process's itinerary
     * its XML text; the text of a leaf, or the content of an XML parameter, becomes its "value".
     */
    public static void createConfigElement(Element xml, IElement element) throws XQConfigurationException
    {
        try
        {
            copy(xml, element.getAttributes());
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to convert " + xml.getLocalName() + " to a Directory Service element", e);
        }
    }

    private static void copy(Element xml, IAttributeSet set) throws Exception
    {
        NamedNodeMap attributes = xml.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attr = (Attr)attributes.item(i);
            // Namespace declarations are skipped. The local name is used when there is one, so a
            // prefix does not become part of the attribute name.
            if (!attr.getName().startsWith("xmlns"))
            {
                set.setStringAttribute(attr.getLocalName() != null ? attr.getLocalName() : attr.getName(), attr.getValue());
            }
        }
        List<Element> children = DOMUtils.getImmediateChildElements(xml);
        // A leaf stores its trimmed text as "value". Blank text stores no value.
        if (children.isEmpty())
        {
            String text = DOMUtils.getFirstTextChildValue(xml);
            if (text != null && text.trim().length() > 0)
            {
                set.setStringAttribute(IConfigConstants.VALUE, text.trim());
            }
            return;
        }
        // For an xmlParam whose first child is not "default", the XML text of that first child is
        // the value, and any other children are not copied.
        if (IConfigConstants.XML_PARAM.equals(xml.getLocalName()) && !IConfigConstants.DEFAULT.equals(children.get(0).getLocalName()))
        {
            set.setStringAttribute(IConfigConstants.VALUE, DOMUtils.getElementAsString(children.get(0), false));
            return;
        }
        for (Element child : children)
        {
            String name = child.getLocalName();
            // The checks run in order: the list suffix, then itinerary, then a name attribute. So
            // a "_list" child becomes a list even when it has a name attribute.
            if (name.endsWith(IConfigConstants.LIST_SUFFIX))
            {
                IAttributeList list = set.createAttributeList(name);
                for (Element item : DOMUtils.getImmediateChildElements(child))
                {
                    copy(item, list.addNewAttributeSetItem());
                }
            }
            else if (IConfigConstants.ITINERARY.equals(name))
            {
                set.setStringAttribute(name, DOMUtils.getElementAsString(child, false));
            }
            else if (child.hasAttribute(IConfigConstants.NAME))
            {
                // The set is named by the child's name attribute. The element name is kept as
                // "type", so the kind of child can be read back.
                IAttributeSet item = set.createAttributeSet(child.getAttribute(IConfigConstants.NAME));
                item.setStringAttribute(IConfigConstants.TYPE, name);
                copy(child, item);
            }
            else
            {
                copy(child, set.createAttributeSet(name));
            }
        }
    }

    /**
     * Writes parameters as one attribute set each, with "name", "type" (stringParam or
     * xmlParam), and "value" or "url", as XQParamsConfigHelper reads them back.
     */
    public static void populateParams(XQParameters params, IAttributeSet set) throws Exception
    {
        for (Iterator it = params.getAllInfo().values().iterator(); it.hasNext(); )
        {
            XQParameterInfo info = (XQParameterInfo)it.next();
            IAttributeSet param = set.createAttributeSet(info.getName());
            param.setStringAttribute(IConfigConstants.NAME, info.getName());
            param.setStringAttribute(IConfigConstants.TYPE, info.getType() == 2 ? IConfigConstants.XML_PARAM : IConfigConstants.STRING_PARAM);
            // A reference wins over a value. With neither, the set holds only "name" and "type".
            if (info.getRef() != null)
            {
                param.setStringAttribute(IConfigConstants.URL, info.getRef());
            }
            else if (info.hasValue())
            {
                param.setStringAttribute(IConfigConstants.VALUE, info.getValue());
            }
        }
    }

    /**
     * Sets an attribute set of the given name holding only a "value".
     */
    public static void createSingleElementSet(IAttributeSet parent, String name, String value) throws Exception
    {
        // The old set is deleted first, so the new set replaces it.
        if (parent.getAttribute(name) != null)
        {
            parent.deleteAttribute(name);
        }
        parent.createAttributeSet(name).setStringAttribute(IConfigConstants.VALUE, value);
    }
}
