/*
 * Static helpers for building the Spring application contexts the ESB uses. They load bean
 * definitions into a registry from listed locations or from a classpath pattern, and create empty
 * contexts that resolve resources through one shared custom resource loader. They also wrap
 * objects in a configured AOP proxy and look up a service's context through a context locator. The
 * loaders only register definitions; refreshing the context is left to the caller.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xqimpl.util.spring.SonicContextLocator;
import com.bradetec.xqimpl.util.spring.SonicResourceLoader;

import java.util.Iterator;
import java.util.List;

import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.PropertiesBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ResourceLoader;

public final class ESBSpringUtils {

	public final static String CTX_NAME_ROOT = "ESBRootApplicationContext";

	public final static String CTX_NAME_SHARED = "ESBSharedApplicationContext";
	
	public final static String CTX_NAME_SERVICE = "ESBServiceApplicationContext_";
	
	/**
	 * Prefix prepended to the caller's key in getApplicationContext.
	 */
	public final static String CTX_NAME_LOCATOR_KEY = "ESBServiceApplicationContext_LocatorKey_";

	//Various bean names
	public final static String BEAN_LOG = "xqLog";
	
	public final static String BEAN_CONFIG_MGR = "xqConfigManager";

	public final static String BEAN_COMPONENT_CTX = "containerComponentContext";
	
	public final static String BEAN_FILE_CHANGE_MGR = "fileChangeManager";

	public final static String BEAN_SHARED_CTX_CONFIGS = "sharedApplicationContextConfigs";
	
	public final static String SERVICE_CTX_CONFIG_PATTERN = "classpath*:config/esb/serviceAppContext.xml";

	public final static String CONTAINER_CTX_CONFIG_PATTERN = "classpath*:config/esb/containerAppContext.xml";

	public final static String GENERAL_CONFIG_PATTERN = "classpath*:META-INF/sonic/*.xml";

	public final static String GENERAL_CONFIG_BASE = "classpath:META-INF/sonic/";

	
	private final static ResourceLoader sonicResourceLoader = new SonicResourceLoader();
	
	private ESBSpringUtils(){
		//utility class, no instances
	}
    
    /**
     * Each location is routed by suffix: .properties, .schemas and .handlers files are read as
     * properties-format bean definitions and anything else as XML, so "a/b.handlers" goes to the
     * properties reader. Both readers write into the same registry in list order, and each list
     * element must be a String.
     */
    public static final void readBeanConfigurations(final List configs, BeanDefinitionRegistry beanRegistry) {
    	
    	if (configs.isEmpty()) {
    		return;
    	}
    	
    	XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(beanRegistry);
    	PropertiesBeanDefinitionReader  propReader = new PropertiesBeanDefinitionReader(beanRegistry);
    	
    	for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
			String location = (String) iterator.next();
			if (location.endsWith(".properties") || location.endsWith(".schemas") || location.endsWith(".handlers")) {
				propReader.loadBeanDefinitions(location);
			}
			else {
				xmlReader.loadBeanDefinitions(location);
			}
			
		}
    }

    public static final void readBeanConfigurationsFromClassPath(final String pattern, BeanDefinitionRegistry beanRegistry) {
    	    	
    	XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(beanRegistry);
    	
    	// Only this exact pattern gets the existence check: when the META-INF/sonic folder is
    	// missing there is nothing to load, so the method returns without reading. Other patterns
    	// go straight to the reader.
    	if ( pattern.equals(GENERAL_CONFIG_PATTERN)) {
    		//if we are doing the ./sonic  check and the folder doesnt exist leave quickly.
    		if (!xmlReader.getResourceLoader().getResource(GENERAL_CONFIG_BASE).exists()) {
    			return;
    		}
    	}
    	
    	xmlReader.loadBeanDefinitions(pattern);    	
    }
    
	/**
	 * The context is returned unrefreshed, so the caller must register definitions and call
	 * refresh before using it; every context created here shares the one resource loader.
	 */
	public static final GenericApplicationContext createApplicationContext(String displayName) {
	    
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.setDisplayName(displayName);
		ctx.setResourceLoader(sonicResourceLoader);
		return ctx;
	}
    
    
	public static final Object laySpringAspects(final Class intf, final Object o, final ApplicationContext ac){
		Object po = o;
		
		if ( ac != null){
	    	//Pull all proxyFactories
	    	String[] pfs = ac.getBeanNamesForType(ProxyFactoryBean.class);
	    	for ( int i = 0; i < pfs.length; i++) {
	    		String name = pfs[i];
	    		ProxyFactoryBean pf = null;
	    		// Spring returns the factory bean itself for a name that starts with "&" and the
	    		// object it produces otherwise, so the prefix is added when it is missing.
	    		if (!name.startsWith("&")){
	    			pf =  (ProxyFactoryBean) ac.getBean("&"+name);
	    		}
	    		else {
	    			pf =  (ProxyFactoryBean) ac.getBean(name);
	    		}
	    		
    			// The first factory that proxies the interface is used: its target is set to o and
    			// the proxy is taken from it. With no match or no context, o is returned
    			// unwrapped.
    			if ( pf.isInterfaceProxied(intf) ){
    				//If its proxied, run the object through it so the
    				//spring proxy wraps the object that is returned
    				
	    			pf.setTarget(o);
	    			po = pf.getObject();
	    			break;
	    		}
    		
	    	}
		}
    	return po;

	}
	
	public static final ApplicationContext getApplicationContext(String key) {
		try {
			SonicContextLocator locator = new SonicContextLocator();
			// The lookup key is the fixed prefix plus the given key, so "svc1" becomes
			// ESBServiceApplicationContext_LocatorKey_svc1.
			BeanFactoryReference ref = locator.useBeanFactory(CTX_NAME_LOCATOR_KEY + key);
			if ( ref == null){
				return null;
			}
			return (ApplicationContext) ref.getFactory();
		} catch (Exception ie){
			return null;
		}

	}
	

}
