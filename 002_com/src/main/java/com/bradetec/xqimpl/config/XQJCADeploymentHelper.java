package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The "jcaDeploymentInfo" of a JCA connection type: the resource adapter archive, the
 * location of its deployment descriptor and the JCA specification version the adapter follows.
 */
public class XQJCADeploymentHelper
{
    private final String m_rarFileURI;
    private final String m_ddLocation;
    private final String m_jcaSpecVersion;

    /**
     * Each attribute is cast to String, so a value of any other type fails here with
     * ClassCastException.
     */
    public XQJCADeploymentHelper(IAttributeSet deploymentInfo)
    {
        m_rarFileURI = (String)deploymentInfo.getAttribute(IConfigConstants.RAR_FILE_URI);
        m_ddLocation = (String)deploymentInfo.getAttribute(IConfigConstants.DD_LOCATION);
        m_jcaSpecVersion = (String)deploymentInfo.getAttribute(IConfigConstants.JCA_SPEC_VERSION);
    }

    public String getRARFileURI()
    {
        return m_rarFileURI;
    }

    public String getDDLocation()
    {
        return m_ddLocation;
    }

    public String getJCASpecVersion()
    {
        return m_jcaSpecVersion;
    }

    /**
     * A null value leaves its attribute off the element rather than writing it empty.
     */
    public void writeToXML(Document document, Element element)
    {
        if (m_rarFileURI != null)
        {
            element.setAttribute(IConfigConstants.RAR_FILE_URI, m_rarFileURI);
        }
        if (m_ddLocation != null)
        {
            element.setAttribute(IConfigConstants.DD_LOCATION, m_ddLocation);
        }
        if (m_jcaSpecVersion != null)
        {
            element.setAttribute(IConfigConstants.JCA_SPEC_VERSION, m_jcaSpecVersion);
        }
    }
}
