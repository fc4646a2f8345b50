/*
 * Models a WS-Policy policy in normal form: a NormalizedPolicy whose single child is an ExactlyOne
 * holding one All per alternative. A policy can be built from a policy element, from a
 * PolicyReference element, or from a URI. References are resolved by fetching the document at the
 * URI, taken relative to a base location, and selecting the policy by XPath. The service document
 * is searched first, then the type library's import locations. computeEffectivePolicy combines
 * several policies by taking the cross product of their alternatives. Every XPath lookup shares
 * one lazily built XMLUtils that binds the wsrm, wsu and wsp prefixes.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSTypeLibrary;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPathExpression;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.value.Value;

import org.w3c.dom.Element;

/**
 * <wsp:Policy>
 * 
 * <wsu:Id> ? 
 * <wsp:ExactlyOne> 
 *  (any | element()) + 
 * </wsp:ExactlyOne> 
 * </wsp:Policy>
 */
public class Policy 
{
    static QName WSP_POLICY_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "Policy");
    
    protected static QName WSP_POLICY_REFERENCE_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyReference");
    protected static QName WSP_POLICY_URIS_ATTR_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyURIs");
    static QName WSP_POLICY_EXACTLY_ONE_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "ExactlyOne");
    static QName WSP_POLICY_ALL_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "All");
    /**
     * Filled in the static block below; isPolicy checks the PolicyReference and PolicyURIs names
     * separately from this list.
     */
    protected static List POLICY_QNAMES = new ArrayList();
    
    static
    {
    	POLICY_QNAMES.add(WSP_POLICY_QNAME);
    	POLICY_QNAMES.add(WSP_POLICY_EXACTLY_ONE_QNAME);
        POLICY_QNAMES.add(WSP_POLICY_ALL_QNAME);
    }
    
    private PolicyElement m_policyElement = null;
    /**
     * Built on the first call to serialize and reused afterwards; it stays null while
     * m_policyElement is null.
     */
    private String m_serializedForm = null;
    /**
     * Shared by all instances and created once by the synchronized getXMLUtils.
     */
    private static XMLUtils m_xmlUtils = null;
    
    Policy(WSDLServiceHelper svcHelper, ExtensibilityElement exElem) throws WSDLHelperException
    {
    	// The cast requires an UnknownExtensibilityElement; its DOM element then goes through the
    	// service-helper constructor.
    	this(svcHelper, ((UnknownExtensibilityElement)exElem).getElement());
    }
    
    /**
     * Used only by computeEffectivePolicy, which passes null for an empty policy list.
     */
    private Policy(PolicyElement p)
    {
    	m_policyElement = p;
    }
    
    // uses the passed in location to find the policy, instead of the svcHelper.getLocation()
    public Policy(String location, Element elem) throws WSDLHelperException
    {
        // Only elements in the WS-Policy namespace are accepted; a Policy element and a
        // PolicyReference are both allowed.
        if (!elem.getNamespaceURI().equals("http://schemas.xmlsoap.org/ws/2004/09/policy"))
        {
            throw new WSDLHelperException("extensibility-element-is-not-policy", null);
        }
        
        QName elemQName = new QName(elem.getNamespaceURI(), elem.getLocalName());
        
        // A reference is looked up only in the document at the given location, not in imports, and
        // a miss is reported here.
        if (elemQName.equals(WSDLConstants.WS_POLICY_REFERENCE_QNAME))
        {
        	String uri = elem.getAttribute("URI");
        	elem = getReferencedPolicyElement(location, uri);
        	if (elem == null)
        		throw new WSDLHelperException("referenced-policy-not-found", new Object[]{uri});
        }

        m_policyElement = computeNormalForm(elem);
    }
    
    public Policy(WSDLServiceHelper svcHelper, Element elem) throws WSDLHelperException
    {
        if (!elem.getNamespaceURI().equals("http://schemas.xmlsoap.org/ws/2004/09/policy"))
        {
            throw new WSDLHelperException("extensibility-element-is-not-policy", null);
        }
        
        QName elemQName = new QName(elem.getNamespaceURI(), elem.getLocalName());
        
        if (elemQName.equals(WSDLConstants.WS_POLICY_REFERENCE_QNAME))
        {
        	String uri = elem.getAttribute("URI");
        	// Tries the service location and then its imports; it throws itself when nothing
        	// matches, so no null check follows.
        	elem = findReferencedPolicyElement(svcHelper, uri);
        }

        m_policyElement = computeNormalForm(elem);
    }
    
    /**
     * Used for each URI listed in a PolicyURIs attribute, which is resolved the same way as a
     * PolicyReference.
     */
    public Policy(WSDLServiceHelper svcHelper, String uri) throws WSDLHelperException
    {
    	Element elem = findReferencedPolicyElement(svcHelper, uri);
    	m_policyElement = computeNormalForm(elem);
    }
    
    public String serialize()
    {
        if (m_serializedForm == null)
        {
            if (m_policyElement != null)
            {                
                // Returns null for an empty effective policy, because m_policyElement is null
                // then.
                m_serializedForm = m_policyElement.serialize("   ");
            }
        }
        return m_serializedForm;
    }
    
    // merges the policies: the cross product of their alternatives becomes the
    // alternatives of a single wsp:ExactlyOne, each wrapped in an All
    private static PolicyElement mergePolicies(List policies) throws WSDLHelperException
    {
        // Holds one entry per policy; each entry is that policy's list of alternatives, and each
        // alternative is a list of assertions.
        List alternatives = new ArrayList();
        
        for (int i=0 ; i<policies.size() ; i++)
        {
        	Policy p = (Policy)policies.get(i);
        	
        	alternatives.add(p.getAlternatives());
        }
        
        // Each combination returned, which picks one alternative from each policy, becomes one All
        // below.
        List cp = PolicyElement.computeCrossProduct(alternatives);
        
        NormalizedPolicy p = new NormalizedPolicy();
        ExactlyOne eo = new ExactlyOne();
        
        for (int i=0 ; i<cp.size() ; i++)
        {
            All all = new All((List)cp.get(i));
            all.applyAssociativity();
            eo.addChild(all);
        }
        // The result has the same NormalizedPolicy to ExactlyOne to All shape that getAlternatives
        // reads, without going through normalize.
        p.addChild(eo);
              
        return p;
    }
    
    /**
     * Returns false for null input and also when evaluation throws, after printing the stack
     * trace.
     */
    static boolean hasRMAssertion(String xml)
    {
        if (xml == null) return false;
        
        try
        {
           	XMLUtils util = getXMLUtils();
       		Value v = null;
       		int len = 0;
       		
       		XPathExpression expr = util.retrieveExpression("//wsrm:RMAssertion");
       	
       		// Callers that receive the same expression object from the shared XMLUtils evaluate it
       		// one at a time.
       		synchronized(expr)
       		{
           		v = util.computeXPath(xml, expr);
           		len = v.getLength();
           		
           		return len > 0;       			
       		}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        return false;
    }
    
    /**
     * The method is static and synchronized, so concurrent first callers still build only one
     * instance, with expression caching enabled.
     */
    private static  synchronized XMLUtils getXMLUtils() throws Exception
    {
       	if (m_xmlUtils == null)
    	{
            boolean cacheEnabled = true;
           	List nspaces = new ArrayList();
           	nspaces.add(new Namespace("wsrm", "http://schemas.xmlsoap.org/ws/2005/02/rm/policy"));
    		nspaces.add(new Namespace("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"));
    		nspaces.add(new Namespace("wsp", "http://schemas.xmlsoap.org/ws/2004/09/policy"));
          	
        	m_xmlUtils = new XMLUtils(nspaces, cacheEnabled);
    	}
       	
        return m_xmlUtils;
    }

    static boolean isPolicy(QName qname)
    {
        if(POLICY_QNAMES.contains(qname) 
        		|| qname.equals(WSP_POLICY_REFERENCE_QNAME)
                || qname.equals(WSP_POLICY_URIS_ATTR_QNAME))
        {
            return true;
        }
        
        return false;
    }
    
    public static Policy computeEffectivePolicy(List policies) throws WSDLHelperException
    {
    	// An empty list gives a Policy with no element, whose serialize returns null.
    	if (!policies.isEmpty())
    	{	
	        PolicyElement p = mergePolicies(policies);
	        return new Policy(p);
    	}
    	else
    	{
    		return new Policy(null);
    	}
    }
    
    /**
     * Returns the first match found, searching the service's own location before each import
     * location in iterator order.
     */
    private static Element findReferencedPolicyElement(WSDLServiceHelper svcHelper, String uri) throws WSDLHelperException
    {
        // first check the current document.
        Element elem = getReferencedPolicyElement(svcHelper.getLocation(), uri);
        if (elem != null)
        	return elem;
        
        // now try the schemas and wsdl imports from my locations
        WSDLHelper helper = svcHelper.getWSDLHelper();
        ESBWSTypeLibrary types = helper.getTypeLibrary();
        
        Iterator iter = types.getImportLocations();
        
        while(iter.hasNext())
        {       
        	String location = (String)iter.next();
        	elem = getReferencedPolicyElement(location, uri);
        	
        	if (elem != null)
            	return elem;
        }
        
        // Reached only when neither the current document nor any import contains the policy.
        throw new WSDLHelperException("referenced-policy-not-found", new Object[]{uri});
    }

    private static  Element getReferencedPolicyElement(String baseLocation , String uri) throws WSDLHelperException
    {
    	try
    	{
            // The URI is resolved against baseLocation, so a URI that is only a fragment refers
            // back to the base document itself.
            URL url = new URL(new URL(baseLocation), uri);
    		String doc = URLUtil.getURLContentsAsString(url);
    	
    		String policyXPath = null;
    		
    		XMLUtils util = getXMLUtils();

    		// With a fragment, any wsp:Policy whose wsu:Id equals it matches; without one, the
    		// document root must be wsp:Policy.
    		String id = url.getRef();
    		if (id != null)
    		{
    			policyXPath = "//wsp:Policy[@wsu:Id=\"" + id + "\"]";
    		}
    		else
    		{
    			policyXPath = "/wsp:Policy";
    		}
    		
    		Value v = null;
    		int xpLen = 0;
    		
    		XPathExpression expr = util.retrieveExpression(policyXPath);
    	
    		synchronized(expr)
    		{
        		v = util.computeXPath(doc, expr);
        		xpLen = v.getLength();
        		
        		// No match returns null so findReferencedPolicyElement can try the next location;
        		// more than one match is rejected as ambiguous.
        		if (xpLen == 0)
        		{
        			return null;
        		}
        		
        		if(xpLen > 1)
        		{
        			throw new WSDLHelperException("reference-maps-to-more-than-one", new Object[] {uri});
        		}
        		
        		Item item = v.itemAt(0);
        		
        		if (!(item instanceof NodeInfo))
        		{
        			throw new WSDLHelperException("policy-is-not-a-node", new Object[] {uri});        			
        		}
        		
        		// Hands back a DOM Element view over the Saxon node, so the rest of the code can
        		// stay on DOM.
        		return (Element)NodeOverNodeInfo.wrap((NodeInfo)item);
    		}
    	}
    	catch (Exception e)
    	{
    		// Every failure here is rewrapped, including the errors thrown just above, so a
    		// location that cannot be fetched ends the import search instead of skipping to the
    		// next one.
    		throw new WSDLHelperException(e);    		
    	}
    }
        
    private PolicyElement computeNormalForm(Element elem) throws WSDLHelperException
    {
    	// normalize normalizes the children first, then gathers them under a single ExactlyOne.
    	PolicyElement p = new NormalizedPolicy(elem);
    	p.normalize();
    	 
        return p;
    }
    
    // policy function is [1]+ => [[n]+]
    private List getAlternatives()
    {
        assert (m_policyElement instanceof NormalizedPolicy);
        
        NormalizedPolicy np = (NormalizedPolicy)m_policyElement;
        // The first child is the ExactlyOne; each of its children is an All whose children make up
        // one alternative.
        ExactlyOne eo = (ExactlyOne)np.getChildren().get(0);
        
        List alternatives = new ArrayList();
        
        for (int i=0 ; i<eo.getChildren().size() ; i++)
        {
            All all = (All)eo.getChildren().get(i);
            alternatives.add(all.getChildren());
        }
        return alternatives;
    }
    
    /**
     * Extensibility elements whose type isPolicy does not recognise are skipped; each recognised
     * one becomes a Policy.
     */
    static List getPolicyElements(WSDLServiceHelper svcHelper, List elems) throws WSDLHelperException
    {
        List policies = new ArrayList();
        
        Iterator iter = elems.iterator();
        while (iter.hasNext())
        {
            ExtensibilityElement ex = (ExtensibilityElement)iter.next();
            
            if(isPolicy(ex.getElementType()))
            {
                policies.add(new Policy(svcHelper, ex));
            }
        }
        
        return policies;
    }
    
    static List getPolicyFromAttributes(WSDLServiceHelper svcHelper, Map m) throws WSDLHelperException
    {
        List policies = new ArrayList();

    	Iterator iter = m.keySet().iterator();
        while(iter.hasNext())
        {
            QName attrName = (QName)iter.next();
            
            if (isPolicy(attrName))
            {
            	Object uriObj = m.get(attrName);
         	
            	String value = null;
            	
            	// A QName value is used only when its namespace is empty, taking its local part as
            	// the URI text; a QName with a namespace is ignored.
            	if (uriObj instanceof QName)
            	{
                	String ns = ((QName)uriObj).getNamespaceURI();
                	
                	if (ns == null || ns.length() == 0)
                	{
                		value = ((QName)uriObj).getLocalPart();
                	}
            	}
            	else if (uriObj instanceof String)
            	{
            		value = (String)uriObj;
            	}
                
                if (value != null)
                {
                    // Space-separated values such as "#A #B" give two Policy objects, each
                    // resolved separately.
                    String[] uris = value.trim().split("\\s+");
                    for (int i = 0; i < uris.length; i++)
                    {
                        policies.add(new Policy(svcHelper, uris[i]));
                    }
                }
            }
        }
        
        return policies;
    }
}
