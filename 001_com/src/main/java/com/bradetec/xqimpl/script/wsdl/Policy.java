/*
 * Builds WS-Policy objects from WSDL extensibility elements, policy attributes or URI references.
 * Each one is normalized into a tree of policy elements. A reference is resolved by fetching the
 * target document and selecting its wsp:Policy element with XPath, trying the WSDL's own location
 * first and then each imported document. Several policies can be merged into one effective policy
 * whose alternatives are the cross product of theirs, and the result is serialized on demand and
 * cached. A lazily built, shared XMLUtils with wsrm, wsu and wsp prefixes backs all XPath
 * evaluation, including the RM assertion check.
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
import net.sf.saxon.value.SequenceExtent;

import org.w3c.dom.Element;

public class Policy
{
	static QName WSP_POLICY_QNAME           = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "Policy");
    protected static QName WSP_POLICY_REFERENCE_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyReference");
    protected static QName WSP_POLICY_URIS_ATTR_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyURIs");
	static QName WSP_POLICY_EXACTLY_ONE_QNAME = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "ExactlyOne");
	static QName WSP_POLICY_ALL_QNAME       = new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "All");
	
	/**
	 * Holds the three names that PolicyElement.createPolicyElement treats as operators; isPolicy
	 * also accepts the reference element and the PolicyURIs attribute on top of these.
	 */
	protected static List POLICY_QNAMES = new ArrayList();
	static
	{
		POLICY_QNAMES.add(WSP_POLICY_QNAME);
		POLICY_QNAMES.add(WSP_POLICY_EXACTLY_ONE_QNAME);
		POLICY_QNAMES.add(WSP_POLICY_ALL_QNAME);
	}

    /**
     * Root of the normalized tree; it stays null for the effective policy built from an empty
     * list, and serialize then returns null.
     */
    private PolicyElement m_policyElement = null;
    /**
     * Filled by the first serialize call that finds a tree; nothing in this class clears it.
     */
    private String m_serializedForm = null;
    
    /**
     * Shared by every instance and created once under getXMLUtils' class lock.
     */
    private static XMLUtils m_xmlUtils = null;
    
    /**
     * Delegates to the WSDL-helper constructor with the DOM element carried by the extension; the
     * cast requires the extension to be an UnknownExtensibilityElement.
     */
    Policy (WSDLServiceHelper svcHelper, ExtensibilityElement exElem) throws WSDLHelperException
    {
        this(svcHelper,((UnknownExtensibilityElement)exElem).getElement());
    }
        
    /**
     * Used by computeEffectivePolicy to wrap an already merged tree, or null, without normalizing
     * it again.
     */
    private Policy (PolicyElement p)
    {
        m_policyElement = p;
    }
    
    /**
     * Resolves a reference only against the given location, without the import-document fallback
     * that the WSDL-helper constructor gets from findReferencedPolicyElement.
     */
    public Policy (String location, Element elemParam) throws WSDLHelperException
    {
        Element elem = elemParam;
    	QName elemQName = validateURIGetQName(elem);
    	
        //
        // If what we've got here is a reference to a policy then we have to 
        // resolve the reference before proceeding.
        //
        
    	//check for WSPolicy reference
        if (elemQName.equals(WSDLConstants.WS_POLICY_REFERENCE_QNAME))
        {
        	String uri = elem.getAttribute("URI");
            // A URI without a fragment selects the root wsp:Policy of the target document.
            elem = getReferencedPolicyElement(location, uri);
        }
        
        m_policyElement = computeNormalForm(elem);
    }

    public Policy (WSDLServiceHelper svcHelper, Element elem) throws WSDLHelperException
    {
    	QName elemQName = validateURIGetQName(elem);
    	
        //
        // If what we've got here is a reference to a policy then we have to 
        // resolve the reference before proceeding.
        //
        
    	//check for WSPolicy reference
        if (elemQName.equals(WSDLConstants.WS_POLICY_REFERENCE_QNAME))
        {
        	String uri = elem.getAttribute("URI");
            elem = findReferencedPolicyElement(svcHelper, uri);
        }
        
        m_policyElement = computeNormalForm(elem);
    }
    
    /**
     * Rejects any element outside the 2004/09 policy namespace, so only policy elements and
     * references reach normalization.
     */
    private QName validateURIGetQName(Element elem) throws WSDLHelperException {
        if (!elem.getNamespaceURI().equals("http://schemas.xmlsoap.org/ws/2004/09/policy"))
        {
			throw new WSDLHelperException("extensibility-element-is-not-policy", null); //$NON-NLS-1$
        }
    	QName elemQName = new QName(elem.getNamespaceURI(), elem.getLocalName());
		return elemQName;
	}

	public Policy (WSDLServiceHelper svcHelper, String uri) throws WSDLHelperException
    {
        Element elem = findReferencedPolicyElement(svcHelper, uri);
        m_policyElement = computeNormalForm(elem);
    }    
    
    public String serialize()
    {
        if (m_serializedForm == null && m_policyElement != null)
        {
            m_serializedForm = m_policyElement.serialize("   "); //$NON-NLS-1$ //indent by 3 spaces by default
        }
        
        return m_serializedForm;
    }

    /**
     * Each policy contributes its list of alternatives, and each alternative is the child list of
     * one All. The cross product of those lists becomes the All children of a single ExactlyOne
     * under a new NormalizedPolicy.
     */
    private static PolicyElement mergePolicies(List policies) throws WSDLHelperException
    {
        List alternatives= new ArrayList();
        for (int i=0; i<policies.size(); i++)
        {
            Policy p = (Policy)policies.get(i);

            alternatives.add(p.getAlternatives());
        }
        
        // Example: policy A with alternatives [a1] and [a2] and policy B with [b1] give [[a1, b1],
        // [a2, b1]], so two alternatives result. With a single policy, its alternatives come back
        // unchanged.
        List cp = PolicyElement.computeCrossProduct(alternatives);
        NormalizedPolicy p = new NormalizedPolicy();
        ExactlyOne eo = new ExactlyOne();
        
        for (int i=0;i<cp.size(); i++)
        {
            All a = new All((List)cp.get(i));
            // Lifts the children of nested All elements into this All, so each alternative is one
            // flat All.
            a.applyAssociativity();
            
            eo.addChild(a);
        }
        p.addChild(eo);
        
        return p;
    }

    /**
     * Returns true when the XML holds a wsrm:RMAssertion at any depth; null input returns false.
     */
    static boolean hasRMAssertion(String xml)
    {
        try
        {
            if (xml == null)
            {
                return false;
            }
            else
            {
            	XMLUtils util = getXMLUtils();
                SequenceExtent v = null;
                int len = 0;
                
                XPathExpression expr = util.retrieveExpression("//wsrm:RMAssertion");
                // The expression object is locked while it is evaluated, since XPathExpression
                // instances are not guaranteed to be thread-safe and one object may reach several
                // callers.
                synchronized(expr)
                {
                    v = util.computeXPath(xml, expr);
                    len = v.getLength();
                    
                    return len>0;
                }
            }
        }
        catch (Exception e) 
        {
            //TODO: need better error handling here
            e.printStackTrace();
            
            // Any failure, such as unparsable XML, is reported as having no RM assertion.
            return false;
        }
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance; the namespace bindings
     * let the XPath strings in this class use the wsrm, wsu and wsp prefixes.
     */
    private synchronized static XMLUtils getXMLUtils() throws Exception
    {
		boolean cacheEnabled = true;

		if (m_xmlUtils == null)
		{
	    	List nspaces = new ArrayList();
	        nspaces.add(new Namespace("wsrm", "http://schemas.xmlsoap.org/ws/2005/02/rm/policy"));
	        nspaces.add(new Namespace("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"));
	        nspaces.add(new Namespace("wsp", "http://schemas.xmlsoap.org/ws/2004/09/policy"));
	        
	        m_xmlUtils = new XMLUtils(nspaces, cacheEnabled);
		}
		
		return m_xmlUtils;
    }
    
    // returns true if qname is a ws policy qname, Policy, ExactlyOne, All, PolicyReference, PolicyURIs
    static boolean isPolicy(QName qname)
    {
        // Matches only names in the 2004/09 policy namespace, since every QName here is built with
        // that URI.
        if (POLICY_QNAMES.contains(qname) ||
            qname.equals(WSP_POLICY_REFERENCE_QNAME) ||
            qname.equals(WSP_POLICY_URIS_ATTR_QNAME))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    //
    // Factory method
    //
    public static Policy computeEffectivePolicy(List policies) throws WSDLHelperException
    {
        // An empty list yields a Policy with no tree rather than an exception.
        if (!policies.isEmpty()) {
            PolicyElement p = mergePolicies(policies);
            return new Policy(p);
        }
        return new Policy((PolicyElement) null);
    }

    private static Element findReferencedPolicyElement(WSDLServiceHelper svcHelper, String uri) throws WSDLHelperException
    {
        // The current WSDL's own location is searched first, so a policy defined there wins over
        // an imported one with the same id.
        Element elem = getReferencedPolicyElement(svcHelper.getLocation(), uri);
        
        if (elem != null)
        {
            return elem;
        }
        else
        {
            //
            // The policy wasn't in the WSDL doc that we're working on.
            // See if this policy is being imported from somewhere: iterate
            // over all the imported documents and try to dereference the
            // reference in each one of them.
            //
            WSDLHelper helper = svcHelper.getWSDLHelper();
            ESBWSTypeLibrary types = helper.getTypeLibrary();
            // Import locations are tried in iterator order, and the first document holding a match
            // is used.
            Iterator iter = types.getImportLocations();
            while (iter.hasNext())
            {
            	String location = (String)iter.next();
                elem = getReferencedPolicyElement(location, uri);
                
                if (elem != null)
                {
                    return elem;
                }
            }
            
            // Reached only when neither the WSDL nor any import holds a matching policy.
            throw new WSDLHelperException("referenced-policy-not-found", new Object[] { uri });
        }
    }

    private static Element getReferencedPolicyElement(String baseLocation, String uri) throws WSDLHelperException
    {
        try
        {
            // The URI is resolved against the base location, so a bare fragment such as "#p1"
            // searches the base document itself, with p1 as the id.
            URL url = new URL(new URL(baseLocation), uri);
            String doc = URLUtil.getURLContentsAsString(url);

            String policyXPath = null;
        	
        	XMLUtils util = getXMLUtils();
        	
            String id = url.getRef();
            if (id != null)
            {
                //return the policy with wsu:id attribute matching this fragment, if we cannot
                //find any such policy element, we should return null
                //(quotes in the fragment are doubled so they stay inside the string literal)
            	policyXPath = "//wsp:Policy[@wsu:Id=\"" + id.replace("\"", "\"\"") + "\"]";
            }
            else
            {
                //no fragment in the uri.  If there is a policy element as the root
                //element then we return it, if there isn't then we return null
            	policyXPath = "/wsp:Policy";
            }

            SequenceExtent v = null;
            int xpLen = 0;

            XPathExpression expr = util.retrieveExpression(policyXPath);
            synchronized(expr)
            {
                v = util.computeXPath(doc, expr);
                xpLen = v.getLength();
                // No match returns null so that the caller can try further documents; more than
                // one match is an error instead.
                if (xpLen == 0)
                {
                    return null;
                }
                else if (xpLen > 1)
                {
                    throw new WSDLHelperException("reference-maps-to-more-than-one", new Object[] { uri });
                }
                
                Item item = v.itemAt(0);
                if (!(item instanceof NodeInfo)) 
                {
                    throw new WSDLHelperException("policy-is-not-a-node", new Object[] { uri });
                }
                
                // Saxon's node is wrapped as a DOM node so the rest of the code can walk it with
                // the DOM API.
                return (Element)NodeOverNodeInfo.wrap((NodeInfo)item);
            }
        }
        catch (Exception e)
        {
            // The WSDLHelperExceptions thrown above are caught here as well, so every failure
            // reaches the caller wrapped in a new WSDLHelperException.
            throw new WSDLHelperException(e);
        }
    }
    
    private PolicyElement computeNormalForm(Element elem) throws WSDLHelperException
    {
        PolicyElement p = new NormalizedPolicy(elem);
        
        //apply normalization rules.
        p.normalize();
        
        return p;
    }

    /**
     * Requires the tree's first child to be an ExactlyOne whose children are all All elements; any
     * other shape fails the casts. The result is one child list per alternative.
     */
    private List getAlternatives()
    {
        assert (m_policyElement instanceof NormalizedPolicy);
        
        NormalizedPolicy np = (NormalizedPolicy)m_policyElement;
        ExactlyOne eo = (ExactlyOne)np.getChildren().get(0);
        List alternatives = new ArrayList();
        for (int i=0; i<eo.getChildren().size(); i++)
        {
            All a = (All)eo.getChildren().get(i);
            alternatives.add(a.getChildren());
        }
        
        return alternatives;
    }

    static List getPolicyElements(WSDLServiceHelper svcHelper, List elems) throws WSDLHelperException
    {
        List policies = new ArrayList();
        Iterator iter = elems.iterator();
        while (iter.hasNext())
        {
            ExtensibilityElement ex = (ExtensibilityElement)iter.next();
            // Extensions whose element type is not a policy name are skipped; each match is turned
            // into a normalized Policy.
            if (isPolicy(ex.getElementType()))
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
        while (iter.hasNext())
        {
            QName attrName = (QName)iter.next();

            if (isPolicy(attrName))
            {
                Object uriObj = m.get(attrName);
                String value = null;

                // A QName value is used only when it has no namespace, taking its local part as
                // the URI list; values of other types are ignored.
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
                    // The value is a whitespace-separated URI list, so "#p1  #p2" yields two
                    // policies, each resolved through the WSDL and its imports.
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
