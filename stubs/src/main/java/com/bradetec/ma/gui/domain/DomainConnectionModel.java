// Stand-in for the management console (com.bradetec.ma.gui.domain): the domain connection a console window
// works on: domain name, URL, user, password and the directory service reached through it (the local folder
// store of the directory-service stand-in).
package com.bradetec.ma.gui.domain;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class DomainConnectionModel
{
    private String domainName;
    private String url;
    private String userName;
    private String password;
    private DirectoryServiceProxy directoryService;

    public DomainConnectionModel(String domainName, String url, String userName, String password,
                                 DirectoryServiceProxy directoryService)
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

    public DirectoryServiceProxy getDirectoryService()
    {
        return directoryService;
    }
}
