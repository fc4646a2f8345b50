package com.bradetec.xqimpl.tools.explorer.model;

/**
 * The URL of a resource chosen in the ResourceUrlChooser, for example "dsdata:///name.xml"; several
 * URLs are kept as one string. It starts empty.
 */
public class ResourceUrlModel
{
    private String url = "";

    public String getUrl()
    {
        return url;
    }

    /**
     * The value is stored as given, null included.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
