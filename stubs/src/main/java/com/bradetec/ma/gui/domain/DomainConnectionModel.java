// Stand-in for the management console (com.bradetec.ma.gui.domain): the domain connection a console window
// works on: domain name, URL, user, password and the directory service reached through it.
package com.bradetec.ma.gui.domain;

public class DomainConnectionModel
{
    private String domainName;
    private String url;
    private String userName;
    private String password;
    private Object directoryService;

    public DomainConnectionModel(String domainName, String url, String userName, String password,
                                 Object directoryService)
    {
        this.domainName = domainName;
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.directoryService = directoryService;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public Object getDirectoryService()
    {
        return directoryService;
    }
}
