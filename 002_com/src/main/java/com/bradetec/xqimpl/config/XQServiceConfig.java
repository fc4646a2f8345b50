/*
 * Holds the configuration of one service in a domain: its service type name, entry endpoint name,
 * exit, fault and reject addresses, interceptor names, parameters, class loading settings, WSDL
 * url, interface reference and a parsed interface definition. initFromDS fills the fields from a
 * directory-service element, writeToDS writes them back to that element, and serializeToXML builds
 * DOM children for export. The service type config is looked up from the parent manager on first
 * need and cached, and isHidden, isBPEServiceType and the parameter listings read it. Init
 * parameters are cached after the first listInitParameters call with values taken from the service
 * parameters, and writeToDS copies that cache back into the parameters before writing. No method
 * is synchronized, and the interface-parsing flag is static, so it is shared by every instance.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IParameter;
import com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig;
import com.bradetec.esb.mgmtapi.config.IServiceConfig;
import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

// REVIST: This class needs to be thread safe - i.e. methods that require
// multiple operations should be synchronized. 

/**
 * 
 * class XQServiceConfig extends XQConfiguration which represents the XQ domain
 * entity: service.
 * 
 * 
 *  
 */
public final class XQServiceConfig extends XQConfiguration implements
		IServiceConfig
{

    // Attributes
    private String m_serviceType;
    /**
     * Name of the entry endpoint; getEntryEndpointConfig resolves it to an endpoint config only
     * when asked.
     */
    private String m_entryEndpoint;
    /**
     * Kept as a set, so adding an address equal to one already held leaves one entry; writes visit
     * the addresses in set iteration order.
     */
    private Set<XQAddress> m_exitEndpoints;
    /**
     * Interceptor service names in the order they were read or added; duplicates are kept.
     */
    private ArrayList<String> m_interceptorServices;
    private XQAddress m_faultEndpoint;
    private XQAddress m_rejectedEndpoint;
    /**
     * Null until parameters are read, set, or created by mergeParameters when a cached init
     * parameter exists.
     */
    private XQParameters m_params;
    /**
     * Cache built by parseInitParameterInfo; null means it has not been built yet, and an empty
     * array makes mergeParameters do nothing.
     */
    private IParameter[] m_initParams;

    private String m_wsdlURL;
    private String m_interfaceRef;
    /**
     * May be null; the class-loading setters create it on demand through
     * getClassLoaderConfigHelper(true).
     */
    private ClassLoaderConfigHelper m_classLoaderConfigHelper;
    /**
     * Cached type config, filled by assureServiceTypeSet or setServiceTypeConfig; it is separate
     * from what getServiceTypeConfig resolves.
     */
    private XQServiceTypeConfig m_serviceTypeConfig;
    /**
     * Root element of the parsed interface definition; writeToDS turns it back into text and
     * serializeToXML imports a copy of it.
     */
    private Element m_interfaceDefElem;
    
    /**
     * flag for controlling parsing of the service interface definition.
     */
    private static boolean s_parseInterfaceDefinition = true;

    /**
     * Passes the element kind "service" to the base class; exits and interceptors start as empty
     * collections so the add and clear methods work before any read.
     */
    public XQServiceConfig(IXQConfigManager mgr)
    {
        super(mgr, "service");
        m_exitEndpoints = new HashSet<XQAddress>();
        m_interceptorServices = new ArrayList<String>();
    }

    /**
     * Copy constructor used by clone(). Exit endpoints and interceptors get new collections, and
     * parameters are cloned, so the copy can change them without affecting the source. Addresses,
     * the interface definition element, the service type config and the class loading settings
     * are shared by reference; the class loading helper holding them is copied. The init
     * parameter cache is not copied, so a copy rebuilds init parameters from its service type on
     * first use.
     */
    protected XQServiceConfig(XQServiceConfig other)
    {
        super(other);
        m_serviceType = other.m_serviceType;
        m_entryEndpoint = other.m_entryEndpoint;
        if (other.m_exitEndpoints != null)
        {
            m_exitEndpoints = new HashSet<XQAddress>(other.m_exitEndpoints);
        }

        if (other.m_interceptorServices != null)
        {
            m_interceptorServices = new ArrayList<String>(other.m_interceptorServices);
        }

        m_faultEndpoint = other.m_faultEndpoint;
        m_rejectedEndpoint = other.m_rejectedEndpoint;

        if (other.m_params != null)
        {
            try
            {
                // clone() returns Object, hence the cast; any failure, checked or not, is rethrown
                // through sneakyThrow without being wrapped.
                m_params = (XQParameters) other.m_params.clone();
            }
            catch (Throwable t)
            {
                // clone failures are passed on unchecked
                throw sneakyThrow(t);
            }
        }

        // service type config is readonly so no need to clone
        m_serviceTypeConfig = other.m_serviceTypeConfig;
        
        if (other.m_classLoaderConfigHelper != null)
        {
            // a helper of its own, so class loading set on the copy leaves the source as it was
            m_classLoaderConfigHelper = new ClassLoaderConfigHelper();
            // The three class-loading infos are copied by reference into the new helper, so only
            // the helper itself is separate from the source.
            m_classLoaderConfigHelper.setContainerClassLoadingInfo(other.m_classLoaderConfigHelper.getContainerClassLoadingInfo());
            m_classLoaderConfigHelper.setServiceTypeClassLoadingInfo(other.m_classLoaderConfigHelper.getServiceTypeClassLoadingInfo());
            m_classLoaderConfigHelper.setServiceInstanceClassLoadingInfo(other.m_classLoaderConfigHelper.getServiceInstanceClassLoadingInfo());
        }
        
        m_wsdlURL = other.m_wsdlURL;
        m_interfaceRef = other.m_interfaceRef;
        
        m_interfaceDefElem = other.m_interfaceDefElem;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xqimpl.config.XQConfiguration#isSafeToRefresh()
     */
    public boolean isSafeToRefresh()
    {
        // Returns true without looking at any field, so refresh is allowed in every state.
        return true;
    }

    /**
     * Runs the base read first, then takes the name and type_ref from the top attribute map and
     * walks every key, choosing a branch by value type: IAttributeSet values hold single items or
     * addresses, IAttributeList values hold repeated items. Exit endpoints and interceptors are
     * added to the existing collections rather than replacing them, so a second call on the same
     * object keeps earlier entries (the set removes equal exits, the list keeps duplicate
     * interceptors). Any exception, including a failed cast or an XML parse error, is wrapped in
     * XQConfigurationException.
     */
    public void initFromDS(IElement element) throws XQConfigurationException
    {
        super.initFromDS(element);
        try
        {
            IAttributeSet attributes = element.getAttributes();
            // Raw map from attribute name to value: plain attributes come back as String, nested
            // ones as IAttributeSet or IAttributeList, and each is handled by that type below.
            HashMap map = attributes.getAttributes();

            // NOTE: This does not take into account the namespace
            setName((String) map.get("name"));
            setServiceType((String) map.get("type_ref"));

            // loop through elements and pick out known elements
            // FIXME: Namespace is needed to fully identify these types!
            String key;
            Object value;
            HashMap table = null;
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
            {
                key = (String) iterator.next();
                value = map.get(key);

                // REVIST: unknown elements are ignored
                if (value instanceof IAttributeSet)
                {
                    // Inner attribute map of this set, used by the branches that read a single
                    // "value" entry or build a class-loading helper.
                    table = ((IAttributeSet) value).getAttributes();
                    // get attribute valued FaultEndpoint
                    if (key.equals("faultEndpoint"))
                    {
                        m_faultEndpoint = AddressUtility
                                .getAddress((IAttributeSet) value);
                    }
                    // get attribute valued entry_ref
                    else if (key.equals("entry_ref"))
                    { // String value
                        // entry_ref is a nested set holding its text under "value", the same shape
                        // writeToDS creates for it; wsdlUrl and interfaceRef are read the same
                        // way.
                        m_entryEndpoint = (String) table.get("value");
                    }
                    // get attribute valued xqtype_AnyParamsType
                    else if (key.equals("params"))
                    {
                        // The params set is wrapped in XQParamsConfigHelper, which is stored as
                        // the service's XQParameters.
                        m_params = new XQParamsConfigHelper((IAttributeSet) value);
                    }
                    else if (key.equals("rejectEndpoint"))
                    {
                        m_rejectedEndpoint = AddressUtility
                        .getAddress((IAttributeSet) value);
                    }
                    else if (key.equals("wsdlUrl"))
                    {
                        m_wsdlURL = (String)table.get("value");
                    }
                    else if (key.equals("interfaceRef"))
                    {
                        m_interfaceRef = (String)table.get("value");
                    }                    
                    else if (key.equals("classLoading"))
                    {
                        // The helper is built from the inner attribute map and replaces any helper
                        // already held.
                        m_classLoaderConfigHelper = new ClassLoaderConfigHelper(table, true);
                    }
                }
                // get attribute valued
                // ArrayList
                else if (value instanceof IAttributeList)
                {
                    if (key.equals("exitEndpoint_list"))
                    {
                        ArrayList list = ((IAttributeList) value).getItems();
                        for (int i = 0; i < list.size(); i++)
                        {
                            IAttributeSet exitE = (IAttributeSet) list.get(i);
                            // Each list item must be an IAttributeSet; it is turned into an
                            // address by AddressUtility and added to the set.
                            m_exitEndpoints.add(AddressUtility.getAddress(exitE));
                        }
                    }
                    else if (key.equals("interceptor_list"))
                    {
                        ArrayList list = ((IAttributeList) value).getItems();
                        for (int i = 0; i < list.size(); i++)
                        {
                            IAttributeSet interceptorRef = (IAttributeSet) list.get(i);
                            // The interceptor name sits under interceptorService_ref in each item;
                            // if it is missing, null is added to the list.
                            String interceptor = (String) interceptorRef
                                    .getAttribute("interceptorService_ref");
                            m_interceptorServices.add(interceptor);
                        }
                    }
                }
            }
            
            
            //-----------------------------------------------------------
            // parse interface definition
            //-----------------------------------------------------------
            if(s_parseInterfaceDefinition)
            {
                // "interface" is a plain string attribute holding XML text; only its document
                // element is kept. When parsing is switched off, the element already held is left
                // as it was.
                String interfaceDefStr = (String)map.get("interface");
                if(interfaceDefStr != null)
                {
                    DocumentBuilder builder = DOMUtils.getDocumentBuilder();
                    m_interfaceDefElem = builder.parse(new InputSource(new StringReader(interfaceDefStr))).getDocumentElement();
                }
            }
            
            //-----------------------------------------------------------
            
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(
                    "Failed to read Service from Directory Service", e);
        }
    }

    /**
     * Runs the base write first, then fills the element's attribute set. Entry and type are
     * written on every call, and each optional item except params, classLoading and interface is
     * either written or deleted, so a value cleared in memory is also removed from the stored
     * element. Params, classLoading and interface are written only when present here. Any failure
     * is wrapped in XQConfigurationException naming the service.
     */
    public void writeToDS() throws XQConfigurationException
    {
        super.writeToDS();
        try
        {
            IAttributeSet serviceAttributeset = getElement().getAttributes();

            // create serviceType_ref value
            serviceAttributeset.setStringAttribute("type_ref", m_serviceType);

            // create entryAttributeset attribute valued value
            IAttributeSet entryAttributeset = serviceAttributeset
                    .createAttributeSet("entry_ref");
            // The entry set is created on each write and holds the endpoint name under "value",
            // which initFromDS reads back.
            entryAttributeset.setStringAttribute("value", m_entryEndpoint);

            // create rejectEndpoint attribute valued value, iff supplied
            if (m_rejectedEndpoint != null)
            {
                AddressUtility.writeAddress(m_rejectedEndpoint, serviceAttributeset,
                        "rejectEndpoint");
            }
            else
            {
                AddressUtility.deleteAddress(serviceAttributeset, "rejectEndpoint");
            }

            // create faultEndpoint attribute valued value, iff supplied
            if (m_faultEndpoint != null)
            {
                AddressUtility.writeAddress(m_faultEndpoint, serviceAttributeset,
                        "faultEndpoint");
            }
            else
            {
                AddressUtility.deleteAddress(serviceAttributeset, "faultEndpoint");
            }

            // create positionArray exitEndpoints list
            if (m_exitEndpoints != null && m_exitEndpoints.size() > 0)
            {
                // A new list is created and each exit address is appended to it through
                // AddressUtility.
                IAttributeList exitList = serviceAttributeset.createAttributeList("exitEndpoint_list");
                XQAddress exit = null;
                for (Iterator<XQAddress> exits = m_exitEndpoints.iterator(); exits.hasNext();)
                {
                    exit = exits.next();
                    AddressUtility.writeAddress(exit, exitList);
                }
            }
            else
            {
                // With no exits, the stored list is removed instead of being written empty.
                serviceAttributeset.deleteAttribute("exitEndpoint_list");
            }

            if (m_interceptorServices != null && m_interceptorServices.size() > 0)
            {
                IAttributeList interceptorList = null;
                IAttributeSet child = null;
                interceptorList = serviceAttributeset.createAttributeList("interceptor_list");
                String interceptor = null;
                for (Iterator<String> interceptors = m_interceptorServices.iterator(); interceptors
                        .hasNext();)
                {
                    interceptor = interceptors.next();
                    // Each interceptor gets its own attribute set item holding only its name, the
                    // shape initFromDS reads.
                    child = interceptorList.addNewAttributeSetItem();
                    child.setStringAttribute("interceptorService_ref", interceptor);
                }
            }
            else
            {
                serviceAttributeset.deleteAttribute("interceptor_list");
            }

            // create param attribute valued params
            mergeParameters();
            // mergeParameters must run before this check: when init parameters are cached and
            // m_params is null, the merge creates m_params, and only then is a params set written.
            if (m_params != null)
            {
                IAttributeSet paramsAttributeset = serviceAttributeset
                        .createAttributeSet("params");
                XQConfigHelper.populateParams(m_params, paramsAttributeset);
            }

            // create xqtypens_ClassLoadingInfo attribute valued classLoading
            if (m_classLoaderConfigHelper != null)
            {
                m_classLoaderConfigHelper.populate(serviceAttributeset);
            }

            // create wsdlUrl attribute valued value *or* remove it
            if (m_wsdlURL != null)
            {
                XQConfigHelper.createSingleElementSet(serviceAttributeset, 
                        "wsdlUrl", m_wsdlURL);
            }
            else
            {
                serviceAttributeset.deleteAttribute("wsdlUrl");
            }            

            // create interfaceRef attribute *or* remove it
            if (m_interfaceRef != null)
            {
                XQConfigHelper.createSingleElementSet(serviceAttributeset, 
                        "interfaceRef", m_interfaceRef);
            }
            else
            {
                serviceAttributeset.deleteAttribute("interfaceRef");
            }            
            
            // create interface attribute valued value
            if(m_interfaceDefElem != null)
            {
                StringWriter writer = new StringWriter();
                // Turns the parsed element back into text, the reverse of the parse in initFromDS,
                // so the stored "interface" attribute round-trips.
                DOMUtils.serializeNodeToWriter(m_interfaceDefElem, writer);
                serviceAttributeset.setStringAttribute("interface", writer.toString());
            }
            
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write Service '"
                    + getName() + "' to Directory Service", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xqimpl.config.XQConfiguration#serializeToXML(org.w3c.dom.Document,
     *         org.w3c.dom.Element)
     */
    protected void serializeToXML(Document document, Element root)
            throws XQConfigurationException
    {
        try
        {
            // add the name attribute
            root.setAttribute("name", getName());

            root.setAttribute("type_ref", m_serviceType);

            Element element = null;
            if (m_entryEndpoint != null)
            {
                element = DOMUtils.createXQElement(document, "entry_ref");
                element.appendChild(document.createTextNode(m_entryEndpoint));
                root.appendChild(element);
            }

            Element list = null;
            if (m_exitEndpoints != null && m_exitEndpoints.size() > 0)
            {
                list = DOMUtils.createXQElement(document, "exitEndpoint_list");
                XQAddress exit = null;
                for (Iterator<XQAddress> exits = m_exitEndpoints.iterator(); exits.hasNext();)
                {
                    element = DOMUtils.createXQElement(document, "exitEndpoint");
                    exit = exits.next();
                    AddressUtility.writeAddress(exit, element);
                    list.appendChild(element);
                }
                root.appendChild(list);
            }
            
            if (m_interceptorServices != null && m_interceptorServices.size() > 0)
            {
                list = DOMUtils.createXQElement(document, "interceptor_list");
                String interceptor = null;
                for (Iterator<String> interceptors = m_interceptorServices.iterator(); interceptors
                        .hasNext();)
                {
                    element = DOMUtils.createXQElement(document, "interceptor");
                    interceptor = interceptors.next();
                    element.setAttribute("interceptorService_ref", interceptor);
                    list.appendChild(element);
                }
                root.appendChild(list);
            }

            if (m_faultEndpoint != null)
            {
                element = DOMUtils.createXQElement(document, "faultEndpoint");
                AddressUtility.writeAddress(m_faultEndpoint, element);
                root.appendChild(element);
            }

            if (m_rejectedEndpoint != null)
            {
                element = DOMUtils.createXQElement(document, "rejectEndpoint");
                AddressUtility.writeAddress(m_rejectedEndpoint, element);
                root.appendChild(element);
            }
            
            // create param list only if at least one parameter defined
            if ((m_params != null) && (m_params.getAllInfo().size() > 0))
            {
                element = DOMUtils.createXQElement(document, "params");
                XQParamsConfigHelper.writeToXML(document, element, m_params);
                root.appendChild(element);
            }

            // do classloading info only if some attribute defined
            if (isClassLoadingDefined())
            {
                m_classLoaderConfigHelper.createClassLoadingElem(document, root);
            }

            // wsdlUrl support
            if (m_wsdlURL != null)
            {
                element = DOMUtils.createXQElement(document, "wsdlUrl");
                element.appendChild(document.createTextNode(m_wsdlURL));
                root.appendChild(element);
            }

            // interfaceRef support
            if (m_interfaceRef != null)
            {
                element = DOMUtils.createXQElement(document, "interfaceRef");
                element.appendChild(document.createTextNode(m_interfaceRef));
                root.appendChild(element);
            }
            
            // do interface definition element if exists
            if(m_interfaceDefElem != null)
            {
                // import the element into the given document
                Element newInterfaceDefElem = (Element)document.importNode(m_interfaceDefElem, true);
                
                // add the new elem to XML
                root.appendChild(newInterfaceDefElem);
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to convert Service '"
                    + getName() + "' to XML", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.esb.mgmtapi.config.IServiceConfig#addToContainer(com.bradetec.esb.mgmtapi.config.IContainerConfig,
     *         int)
     */
    public IServiceApplicationConfig addToContainer(IContainerConfig container,
            int numListeners)
    {
        // Fails with ESBAPIException wrapping IllegalArgumentException if the container already
        // holds a service of this name. Otherwise it builds an application config whose service
        // name and application name both equal this service's name, sets the given listener count,
        // and adds it to the container.
        String name = getName();
        if (container.getService(name) != null)
        {
            throw new ESBAPIException(new IllegalArgumentException("Service with name"
                    + name + " already exists in container "
                    + container.getXQContainerName()));
        }

        XQServiceApplicationConfig cfg = new XQServiceApplicationConfig();
        cfg.setListenerCount(numListeners);
        cfg.setServiceName(getName());
        cfg.setServiceApplicationName(getName());
        container.addService(cfg);
        return cfg;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.esb.mgmtapi.config.IServiceConfig#removeFromContainer(com.bradetec.esb.mgmtapi.config.IContainerConfig)
     */
    public boolean removeFromContainer(IContainerConfig container)
    {
        String name = getName();
        // Returns false when no service of this name is in the container; otherwise it removes the
        // entry by the service name stored in the found config.
        IServiceApplicationConfig service = container.getService(name);
        if (service == null)
        {
            return false;
        }
        container.removeService(service.getServiceName());
        return true;
    }

    public boolean isIgnored()
    {
        return isHidden();
    }

    public boolean isHidden()
    {     
        // Looks up the service type on first use; if that lookup fails, an
        // IllegalArgumentException escapes from this getter. A null type config gives false.
        assureServiceTypeSet(false);
        if(m_serviceTypeConfig != null)
        {
            return m_serviceTypeConfig.isHidden();
        }
        else
        {
            // default false
            return false;            
        }
    }

    public boolean isBPEServiceType()
    {
        // Same lazy lookup and the same unchecked failure as isHidden.
        assureServiceTypeSet(false);        
        if (m_serviceTypeConfig != null)
        {
            return m_serviceTypeConfig.isBPEServiceType();
        }
        else
        {
            // default false
            return false;
        }
    }

    public String getServiceType()
    {
        return m_serviceType;
    }

    public void setServiceType(String serviceType)
    {
        m_serviceType = serviceType;
    }

    public String getEntryEndpoint()
    {
        return m_entryEndpoint;
    }

    public void setEntryEndpoint(String endpoint)
    {
        m_entryEndpoint = endpoint;
    }

    public Set<XQAddress> getExitEndpoints()
    {
        // Returns the live set, so a caller that changes it changes this config.
        return m_exitEndpoints;
    }

    public List<String> getInterceptorServices()
    {
        // Returns the live list, so a caller that changes it changes what is written.
        return m_interceptorServices;
    }

    public void addExitEndpoint(XQAddress exit)
    {
        m_exitEndpoints.add(exit);
    }

    public void setExitEndpoints(Set<XQAddress> exits)
    {
        // Stores the caller's set without copying; a null set makes addExitEndpoint,
        // clearExitEndpoints and getExitAddresses throw NullPointerException, while writes skip
        // the list.
        m_exitEndpoints = exits;
    }

    public void clearExitEndpoints()
    {
        // Empties the set in place, so a set obtained earlier from getExitEndpoints is emptied
        // too, unlike clearExitAddresses.
        m_exitEndpoints.clear();
    }

    public XQAddress getFaultEndpoint()
    {
        return m_faultEndpoint;
    }

    public void setFaultEndpoint(XQAddress fault)
    {
        m_faultEndpoint = fault;
    }

    public XQAddress getRejectedMessageEndpoint()
    {
        return m_rejectedEndpoint;
    }

    public void setRejectedMessageEndpoint(XQAddress rme)
    {
        m_rejectedEndpoint = rme;
    }

    public XQParameters getParameters()
    {
        return m_params;
    }

    public void setParameters(XQParameters params)
    {
        m_params = params;
    }

    public String getWSDLUrl()
    {
        return m_wsdlURL;
    }
    
    public void setWSDLUrl(String url)
    {
        m_wsdlURL = url;
    }
    
    public String getInterfaceRef()
    {
        return m_interfaceRef;
    }
    
    public void setInterfaceRef(String url)
    {
        m_interfaceRef = url;
    }
    
    public Object clone()
    {
        // Builds the copy through the copy constructor instead of Object.clone, so the collections
        // and parameters are separate from the source.
        return new XQServiceConfig(this);
    }

    // service type specific stuff
    public IParameter[] listInitParameters()
    {
        // Builds the cache once; later calls return the same array even if the parameters changed,
        // and changes made to its entries are what mergeParameters writes back.
        parseInitParameterInfo(false);
        return m_initParams;
    }

    public IParameter[] listRuntimeParameters()
    {
        // Asks the service type on each call, with no cache and no values taken from this
        // service's parameters; a null list becomes an empty array.
        assureServiceTypeSet(false);  
        IParameter[] params = m_serviceTypeConfig.listInitParameters();
        if (params == null)
        {
            params = new IParameter[0];
        }

        return params;
    }

    public void clearExitAddresses()
    {
        // Replaces the set with a new one, so a set returned earlier by getExitEndpoints keeps its
        // contents.
        m_exitEndpoints = new HashSet<XQAddress>();
    }

    public void addExitAddress(IAddress exit)
    {
        // Converts the interface address into an AddressImpl from its destination name and numeric
        // type code.
        XQAddress addr = new AddressUtility.AddressImpl(exit.getDestinationName(),
                exit.getAddressType().getNumericType());
        m_exitEndpoints.add(addr);
    }

    public void setExitAddress(IAddress[] exits)
    {
        // Replaces the whole set, so exits held before are dropped; a null array throws
        // NullPointerException after the old set has already been replaced.
        m_exitEndpoints = new HashSet<XQAddress>();
        for (int i = 0; i < exits.length; i++)
        {
            IAddress iaddr = exits[i];
            XQAddress addr = new AddressUtility.AddressImpl(iaddr.getDestinationName(),
                    iaddr.getAddressType().getNumericType());
            m_exitEndpoints.add(addr);
        }
    }

    public IAddress[] getExitAddresses()
    {
        IAddress[] ret = new IAddress[m_exitEndpoints.size()];
        // toArray into an IAddress array requires every element to be an IAddress at runtime; the
        // AddressImpl objects built by the methods here satisfy that.
        m_exitEndpoints.toArray(ret);
        return ret;
    }

    public IAddress getFaultAddress()
    {
        IAddress ret = null;
        if (m_faultEndpoint != null)
        {
            // Returns a new AddressImpl built from the name and type on each call, or null when no
            // fault endpoint is set.
            ret = new AddressUtility.AddressImpl(m_faultEndpoint.getName(),
                    m_faultEndpoint.getType());
        }

        return ret;
    }

    public IAddress getRejectedMessageAddress()
    {
        IAddress ret = null;
        if (m_rejectedEndpoint != null)
        {
            // Same conversion as getFaultAddress, for the rejected-message endpoint.
            ret = new AddressUtility.AddressImpl(m_rejectedEndpoint.getName(),
                    m_rejectedEndpoint.getType());
        }

        return ret;
    }

    public void setFaultAddress(IAddress fault)
    {
        // The argument must not be null; to clear the fault endpoint, use setFaultEndpoint(null).
        m_faultEndpoint = new AddressUtility.AddressImpl(fault.getDestinationName(),
                fault.getAddressType().getNumericType());
    }

    public void setRejectedMessageAddress(IAddress rme)
    {
        m_rejectedEndpoint = new AddressUtility.AddressImpl(
                rme.getDestinationName(),
                rme.getAddressType().getNumericType());
    }

    public IAddress getAsAddress()
    {
        // The service is addressed by its own name with the service address type.
        return new AddressUtility.AddressImpl(getName(),
                IAddress.TYPE_SERVICE.getNumericType());
    }

    public IEndpointConfig getEntryEndpointConfig()
    {
        IEndpointConfig ep = null;
        if (m_entryEndpoint != null)
        {
            // Resolves the stored name as an "endpoint" reference; returns null when no entry name
            // is set.
            ep = (IEndpointConfig) resolveReference(m_entryEndpoint, "endpoint");
        }
        return ep;
    }
    
    public IServiceTypeConfig getServiceTypeConfig()
    {
        // Resolves the type name on each call; this result is not stored in m_serviceTypeConfig.
        return (IServiceTypeConfig) resolveReference(
                m_serviceType, "serviceType");
    }

    public void setEntryEndpointConfig(IEndpointConfig endpointConfig)
    {
        m_entryEndpoint = endpointConfig.getName();
    }
    
    public void setServiceTypeConfig(IServiceTypeConfig serviceTypeConfig)
    {
        // keep the given type as the cached copy used for parameter lookups
        m_serviceTypeConfig = (XQServiceTypeConfig)serviceTypeConfig;
        // Also updates the type name so that writes and later lookups match the given config; the
        // cast requires an XQServiceTypeConfig.
        m_serviceType = serviceTypeConfig.getName();
    }

    private ClassLoaderConfigHelper getClassLoaderConfigHelper(boolean create)
    {
        // With create true, an empty helper is made when none exists; with false, the result may
        // be null.
        if(create)
        {
            if(m_classLoaderConfigHelper == null)
            {
                m_classLoaderConfigHelper = new ClassLoaderConfigHelper();
                
                // we create it because we want it
                return m_classLoaderConfigHelper;
            }
        }
        
        // either exists or we don't want to create
        return m_classLoaderConfigHelper;        
    }
    
    public IServiceTypeConfig.ClassLoaderConfiguration getContainerClasspath()
    {
        ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
        // Null when no class-loading helper exists; the two getters below follow the same rule.
        return helper != null ? helper.getContainerClassLoadingInfo() : null;
    }

    public IServiceTypeConfig.ClassLoaderConfiguration getInstanceClasspath()
    {
      ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
      return helper != null ? helper.getServiceInstanceClassLoadingInfo() : null;
    }

    public IServiceTypeConfig.ClassLoaderConfiguration getTypeClasspath()
    {
      ClassLoaderConfigHelper helper = getClassLoaderConfigHelper(false);
      return helper != null ? helper.getServiceTypeClassLoadingInfo() : null;
    }

    public boolean isClassLoadingDefined()
    {
        // True only when a helper exists and it reports some setting; serializeToXML uses this to
        // decide whether to write a class-loading element.
        return (m_classLoaderConfigHelper != null) && m_classLoaderConfigHelper.isClassLoadingDefined();  
    }

        
    /**
     * Copies each cached init parameter into m_params under its name and a type code.
     * Reference-typed parameters are stored as a ref with a null value, others as a value with a
     * null ref. Example: a non-reference XML parameter "p" with value "v" becomes
     * setParameterObject("p", 2, "v", null).
     */
    private void mergeParameters()
    {
        // called from writeToDS only.
        // REVIST: this merging should be done cleaner and happen in one place
        if (m_initParams == null || m_initParams.length == 0)
        {
            // it means no init parms were listed so we can't do the merge!
            return;
        }

        ParamImpl p;
        int type;
        for (int i = 0; i < m_initParams.length; i++)
        {
            p = (ParamImpl) m_initParams[i];
            // 2 = xml parameter, 1 = string parameter
            type = p.getParameterType().isXmlType() ? 2 : 1;
            // The array is known to be non-empty here, so checking only the first pass creates
            // m_params once, before the first store.
            if (i == 0 && m_params == null)
            {
                m_params = new XQParametersImpl();
            }
            if (p.getParameterType().isReferenceType())
            {
                ((XQParametersImpl) m_params).setParameterObject(p.getName(), type,
                        null, p.getValueAsString());
            }
            else
            {
                ((XQParametersImpl) m_params).setParameterObject(p.getName(), type, p.getValueAsString(), null);
            }
        }
    }

    /**
     * NOTE: this is called from listInitParameters().
     */
    private void parseInitParameterInfo(boolean force)
    {
        // REVIST: have to figure out how to handle this functionality
        // Re-synch initParams if user's is not the same value index as auto-generated
        
        if(m_initParams != null && !force)
        {
            return;
        }
        
        ParamImpl p;
        int type;
        XQParameterInfo inf = null;

        assureServiceTypeSet(force);
        IParameter[] iparams = m_serviceTypeConfig.listInitParameters();
        for (int i = 0; i < iparams.length; i++)
        {
            p = (ParamImpl) iparams[i];

            // REVIST: non-string non-xml types are considered string types.  This is
            // part of why the API for params (Java based) will fail to allow types like
            // integers to work.
            inf = null;
            if (m_params != null)
            {
                // 2 = xml parameter, 1 = string parameter
                type = p.getParameterType().isXmlType() ? 2 : 1;
                inf = m_params.getInfo(p.getName(), type);
            }

            if (inf != null)
            {
                // value could be ref or string value
                String valueAsString;
                if (inf.getRef() != null)
                {
                    valueAsString = inf.getRef();
                }
                else
                {
                    valueAsString = inf.getValue();
                }
                
                // The ParamImpl objects returned by the service type are changed in place and then
                // held as the cache.
                p.setValue(valueAsString);
            }
            
            p.setInitParameter(true);
        }

        m_initParams = iparams;
    }
    
    /**
     * With force false, a type config already cached is kept; otherwise the type is looked up by
     * name through the parent manager. If the lookup leaves it null, the next call looks it up
     * again.
     */
    private void assureServiceTypeSet(boolean force)
    {
        if(m_serviceTypeConfig != null && !force)
        {
            return;
        }
                
        try
        {
            // lookup the service type only once unless force is true
            m_serviceTypeConfig = getParent().lookupServiceTypeConfig(m_serviceType); 
        }
        catch(XQConfigurationException e)
        {
            // A lookup failure becomes unchecked, so the callers here do not have to declare
            // XQConfigurationException.
            throw new IllegalArgumentException(m_serviceType + " Does not exist in domain");
        }
    }
    
    public void setContainerClassLoadingInfo(ClassLoaderConfigImpl containerCLInfo)
    {
        // Creates the helper if needed, so setting one class-loading info makes
        // isClassLoadingDefined depend on that helper's own check.
        getClassLoaderConfigHelper(true).setContainerClassLoadingInfo(containerCLInfo);
    }

    public void setServiceTypeClassLoadingInfo(ClassLoaderConfigImpl serviceCLInfo)
    {
        getClassLoaderConfigHelper(true).setServiceTypeClassLoadingInfo(serviceCLInfo);
    }

    public void setServiceInstanceClassLoadingInfo(ClassLoaderConfigImpl instanceCLInfo)
    {
        getClassLoaderConfigHelper(true).setServiceInstanceClassLoadingInfo(instanceCLInfo);
    }

    /**
     * Get interface definition element.
     * 
     * @return interface definition element or null if not exists/computed 
     */
    public Element getInterfaceDefinitionElement()
    {
        return m_interfaceDefElem;
    }
    
    /**
     * set whether the service config object will parse interface definition if exists.
     * @param readDef true to parse the interface definition
     */
    public static void setParseInterfaceDefinitionMode(boolean readDef)
    {
        // The flag is static, so the change applies to later initFromDS calls on every instance;
        // elements already parsed are kept.
        s_parseInterfaceDefinition = readDef;
    }
    
    /**
     * 
     * @return whether the interface definition is parsed
     */
    public static boolean getParseInterfaceDefinitionMode()
    {
        return s_parseInterfaceDefinition;
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased, so any
     * throwable, checked or not, is thrown unchanged without a throws clause. The return type lets
     * callers write throw sneakyThrow(t), though the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    
}
