/*
 * Holds the state of one reliable-messaging sequence and converts it to and from an XML capsule
 * element; the state is an id, a message number, an endpoint URL, an optional policy, a context
 * and the creation parameters. One public constructor records an offer id with only an id and a
 * URL. The other takes the URL and policy from an invocation and keeps only the routing-node
 * parameter. getNext returns a copy with the number one higher and leaves this instance unchanged.
 * SequenceMap reads back what serialize writes through the package-private Element constructor,
 * and identity rests on the id alone.
 */
package com.bradetec.xqimpl.ws.rm;

import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.esb.ws.rm.IWSRMSequenceContext;
import com.bradetec.esb.ws.rm.IWSReliableInvocation;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Contains data that represents an offer-id or an opened sequence.
 */
public class SequenceCapsule implements IWSRMSequence {

    private static XQLog log = XQLogImpl.getCategoryLog(16384);

    /**
     * The only field compared by equals and hashed by hashCode.
     */
    private String  m_id     = null;
    /**
     * Starts at 0 and is raised only on the copies that getNext returns.
     */
    private int     m_nr     = 0; 
    private String  m_url    = null;
    /**
     * serialize writes this text unescaped and deserialize reads back the first child element, so
     * it must be a single well-formed XML element to survive a round trip.
     */
    private String  m_policy = null;
    private IWSRMSequenceContext m_context = null;
    /**
     * Stays null for offer capsules, so they serialize with no creationParams element; after
     * deserialize every value is a String.
     */
    private Map m_creationParams = null;
    
    public SequenceCapsule(String id, String endpointURL){
        // This is an Offer ID
        m_id  = id;
        m_url = endpointURL;
        log.logDebug("SequenceCapsule<ctor> Offer id=" + id + " URL=" + endpointURL);
    }
    
    /**
     * targetInvocation must be non-null because the endpoint URL and policy are read from it
     * directly.
     */
    public SequenceCapsule(String id, IWSReliableInvocation targetInvocation, Map creationParams ) {
        // This is a sequence
        m_id        = id;
        m_nr        = 0;
        m_url       = targetInvocation.getSOAPEndpointURL();
        m_policy    = targetInvocation.getEffectivePolicy();
        log.logDebug("SequenceCapsule<ctor> Initiating id=" + id + " URL=" + m_url);
        
        // only the "RoutingNode" creation parameter is retained
        m_creationParams = new HashMap();
        // A fresh map is created even when creationParams is null, so an opened sequence always
        // writes a creationParams element, which may be empty.
        if (creationParams != null) {
            Object o = creationParams.get(WSRMConstants.PARAM_WS_ROUTING_NODE);
            if (o != null) {
                m_creationParams.put(WSRMConstants.PARAM_WS_ROUTING_NODE,o);
            }
        }
    }
    
    /**
     * Used by SequenceMap when it rebuilds capsules from their serialized form.
     */
    SequenceCapsule(org.w3c.dom.Element elem){
        deserialize(elem);
    }
    
    /**
     * A shallow copy: the context object and the parameter map are shared, so a change made
     * through getRuntimeParameters on either instance shows up in both.
     */
    private SequenceCapsule(SequenceCapsule orig){
        m_id     = orig.m_id;
        m_nr     = orig.m_nr;
        m_url    = orig.m_url;
        m_policy = orig.m_policy; 
        m_context=orig.m_context;
        m_creationParams = orig.m_creationParams; 
    }

    //////////////////////////////////////////////////////////////////////////
    // IWSRMSequence Interface Methods                                      //
    //////////////////////////////////////////////////////////////////////////    
    /**
     * @see com.bradetec.esb.ws.rm.IWSRMSequence#getSequenceID()
     */
    public String getSequenceID() {
        return m_id;
    }

    /**
     * @see com.bradetec.esb.ws.rm.IWSRMSequence#getSequenceNumber()
     */
    public int getSequenceNumber() {
        return m_nr;
    }

    /**
     * @see com.bradetec.esb.ws.rm.IWSRMSequence#getRMEndpointURL()
     */
    public String getRMEndpointURL() {
        return m_url;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.rm.IWSRMSequence#getRuntimeParameters()
     */
    public Map getRuntimeParameters(){
        // Returns the live map rather than a copy.
        return m_creationParams;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString(){
        // The full XML form, so logging a capsule prints its whole serialized element.
        StringBuilder buff = new StringBuilder();
        serialize(buff);
        return buff.toString();
    }
    
    /**
     * @see com.bradetec.esb.ws.rm.IWSRMSequence#getNext()
     */
    public IWSRMSequence getNext(){
        SequenceCapsule next = new SequenceCapsule(this);
        // For example, a capsule with nr 4 yields one with nr 5 and the same id, so
        // next.equals(this) is true.
        next.m_nr++;
        return next;
    }
    
    public boolean equals(Object obj){
        // Exact class comparison means a subclass instance never equals a SequenceCapsule.
        if(obj!=null && (this.getClass() == obj.getClass())) {
            SequenceCapsule that = (SequenceCapsule) obj;
            return this.m_id.equals(that.m_id);
        }
        else return false;
    }
    
    public int hashCode(){
        return m_id.hashCode();
    }

    public String getPolicy() {
        return m_policy;
    }

    public void setSequenceContext(IWSRMSequenceContext contextObj) {
        m_context = contextObj;
    }

    public IWSRMSequenceContext getSequenceContext() {
        return m_context;
    }

    public void serialize(StringBuilder buff){
        // For id s1, nr 2 and url u this opens as <capsule id="s1" nr="2" url="u">, followed by
        // the optional children and </capsule>.
        buff.append("<" + WSRMConstants.TAG_SEQUENCE_CAPSULE);
        buff.append(" " + WSRMConstants.TAG_SEQUENCE_ID + "=\"" + StringEscapeUtils.escapeXml(m_id) + "\"");
        buff.append(" " + WSRMConstants.TAG_SEQUENCE_NUMBER + "=\"" + m_nr  + "\"");
        buff.append(" " + WSRMConstants.TAG_SEQUENCE_URL + "=\""   + StringEscapeUtils.escapeXml(m_url) + "\">");
        if (m_policy!=null){
            buff.append("<" + WSRMConstants.TAG_SEQUENCE_CREATION_POLICY + ">");
            buff.append(m_policy);
            buff.append("</" + WSRMConstants.TAG_SEQUENCE_CREATION_POLICY + ">");
        }
        // The context is written as its toString text and read back as text wrapped in a new
        // SequenceContext.
        if (m_context!=null){
            buff.append("<"  + WSRMConstants.TAG_SEQUENCE_CONTEXT + ">");
            buff.append(m_context.toString());
            buff.append("</" + WSRMConstants.TAG_SEQUENCE_CONTEXT + ">");
        }
        if (m_creationParams!=null){
            buff.append("<"  + WSRMConstants.TAG_SEQUENCE_CREATION_PARAMS + ">");
            for (Iterator iter=m_creationParams.keySet().iterator();iter.hasNext();){
                Object key   = iter.next();
                Object value = m_creationParams.get(key);
                
                // values are wrapped in CDATA so markup characters and whitespace are kept as they are
                buff.append("<"  + WSRMConstants.TAG_SEQUENCE_CREATION_PARAMETER + " name=\"" + key.toString() + "\">");
                buff.append("<![CDATA[");
                // StringBuilder appends the value's string form, and a null value appears as null,
                // so deserialize returns it as a String.
                buff.append(value);
                buff.append("]]>");
                buff.append("</" + WSRMConstants.TAG_SEQUENCE_CREATION_PARAMETER + ">");
            }
            buff.append("</" + WSRMConstants.TAG_SEQUENCE_CREATION_PARAMS + ">");
        }
        buff.append("</" + WSRMConstants.TAG_SEQUENCE_CAPSULE + ">");
    }
    
    private void deserialize(org.w3c.dom.Element elem){
        m_id = elem.getAttribute(WSRMConstants.TAG_SEQUENCE_ID);
        // The nr attribute must hold a decimal integer, otherwise NumberFormatException propagates
        // out of the constructor.
        m_nr = Integer.parseInt(elem.getAttribute(WSRMConstants.TAG_SEQUENCE_NUMBER));
        m_url= elem.getAttribute(WSRMConstants.TAG_SEQUENCE_URL);
        
        String context = DOMUtils.getFirstTextValueOfChild(elem,WSRMConstants.TAG_SEQUENCE_CONTEXT);
        if(context!=null) m_context = new SequenceContext(context);
        
        org.w3c.dom.Element e = DOMUtils.getImmediateChildElementByName(elem,WSRMConstants.TAG_SEQUENCE_CREATION_POLICY);
        if(e!=null) {
            // Only the first child element is kept, so text content or further siblings inside the
            // policy element are dropped.
            e = DOMUtils.getFirstChildElement(e);
            if(e!=null) m_policy = DOMUtils.getElementAsString(e,false);
        }
        
        e = DOMUtils.getImmediateChildElementByName(elem,WSRMConstants.TAG_SEQUENCE_CREATION_PARAMS);
        if(e!=null){
            List paramList = DOMUtils.getImmediateChildElementsByName(e,WSRMConstants.TAG_SEQUENCE_CREATION_PARAMETER);
            HashMap map = new HashMap();
            for (int i = 0; i < paramList.size(); i++) {
                org.w3c.dom.Element paramElem = (org.w3c.dom.Element)paramList.get(i);
                Text txt = (Text)DOMUtils.getFirstChildOfType(paramElem,org.w3c.dom.Node.CDATA_SECTION_NODE);
                // Each value comes from the parameter's CDATA section, and when two parameters
                // share a name the later one replaces the earlier.
                map.put(paramElem.getAttribute("name"),txt.getData());
            }
            m_creationParams = map;
        }
    }
}
