/*
 * Builds the root naming context from a JNDI environment table and hands directory access to an
 * XQConfigManager obtained for that environment. When a provider URL is present, the manager gets
 * a directory proxy built from the URL, credentials, principal and the DOMAIN_NAME entry.
 * Otherwise a component context stored under "runtime", if there is one, is handed to it. close
 * releases the parent context, then the manager, then removes this instance from
 * XQTNSContextFactory.
 */
package com.bradetec.xqimpl.jndi.spi;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Root naming context. It uses an XQConfigManager to communicate with the
 * directory.
 */
public final class XQTNSRootContextImpl extends XQTNSContextImpl implements IXQTNSContext
{

     private XQConfigManager m_configManager = null;

     public XQTNSRootContextImpl(Hashtable environment)
             throws NamingException
     {
          super(environment);
          String account = (String) environment.get(Context.SECURITY_PRINCIPAL);
          String password = (String) environment.get(Context.SECURITY_CREDENTIALS);
          String configURL = (String) environment.get(Context.PROVIDER_URL);
          String domainName = (String) environment.get("DOMAIN_NAME");

          m_configManager = XQConfigManager.getInstance(environment);

          // A provider URL takes precedence, and the "runtime" entry is read only when no URL is
          // given; with neither, the manager is left as getInstance returned it.
          if (configURL != null)
          {
               m_configManager.setDirectoryProxy(configURL, password, account, domainName);
          }
          else
          {
               IComponentContext xqruntime = (IComponentContext) environment.get("runtime");

               if (xqruntime != null)
               {
                    m_configManager.setComponentContext(xqruntime);
               }

          }

     }


     public XQTNSRootContextImpl()
     {
          // This constructor passes null to getInstance and sets neither a directory proxy nor a
          // component context.
          m_configManager = XQConfigManager.getInstance(null);
     }

     protected XQConfigManager getConfigManager()
     {
          return m_configManager;
     }


     /**
      * Closes the context and associated directory proxies
      */
     public void close() throws NamingException
     {
          super.close();

          if (m_configManager != null)
              m_configManager.close();
          // Clearing the field makes a second close skip the manager, though super.close and
          // removeInitialContext still run again.
          m_configManager = null;

          XQTNSContextFactory.removeInitialContext(this);

     }
}
