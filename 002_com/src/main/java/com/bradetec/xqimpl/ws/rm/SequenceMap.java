/*
 * Maps sequence keys to SequenceCapsule values and converts the whole map to and from one
 * sequencemap XML string. Keys are either endpoint references, written inside an epr element, or
 * any other object, written as escaped url text and read back as a String. The String constructor
 * parses that text and rebuilds each capsule through SequenceCapsule's Element constructor.
 * serialize nests each capsule's own XML inside a sequence element. Since this is a HashMap,
 * lookups through getSequence depend on the keys' equals and hashCode.
 */
package com.bradetec.xqimpl.ws.rm;

import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.esb.ws.rm.IWSRMSequenceMap;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.WSEndpointReferenceImpl;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Java representation of the data contained in a RM Sequence Map.
 */
public class SequenceMap extends HashMap implements IWSRMSequenceMap {
    
    private static XQLog log = XQLogImpl.getCategoryLog(16384);

    /**
     * Construct the internal structure.
     */
    public SequenceMap(){
    }
    
    /**
     * Construct the structure from the String representation
     * 
     * @param data the String representation
     * @throws WSRMException
     */
    public SequenceMap(String data) throws WSRMException{
        // A null string leaves the map empty, and a parse failure surfaces as WSRMException from
        // the constructor.
        deserialize(data);
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.rm.IWSRMSequenceMap#getSequence(com.bradetec.esb.ws.rm.IWSEndpointReference)
     */
    public IWSRMSequence getSequence(IWSEndpointReference sequenceKey) {
        // An absent key yields null, and the cast assumes every stored value implements
        // IWSRMSequence.
        return (IWSRMSequence) this.get(sequenceKey);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.rm.IWSRMSequenceMap#putSequence(com.bradetec.esb.ws.rm.IWSEndpointReference, com.bradetec.esb.ws.rm.IWSRMSequence)
     */
    public void putSequence(IWSEndpointReference sequenceKey, IWSRMSequence sequence) {
        // The string concatenation calls the capsule's toString, which builds its full XML even
        // when debug output is off.
        log.logDebug("Adding new sequence:" + sequence + " with key=" + sequenceKey);
        this.put(sequenceKey,sequence);
    }
    
    private void deserialize(String data) throws WSRMException{
        // The guard avoids concatenating a possibly large serialized map when debug output is off.
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("Deserializing sequence map: " + data);
        }
        
        if(data==null) return;
        Element mapElem = null;
        try {
            InputSource src = new InputSource(new StringReader(data));
            mapElem = DOMUtils.getDocumentBuilder().parse(src).getDocumentElement();
        } catch (Exception e) {
            // Any parser error, including malformed XML, is wrapped so callers handle a single
            // exception type.
            throw new WSRMException(e);
        } 
        List entries = DOMUtils.getImmediateChildElementsByName(mapElem,WSRMConstants.TAG_SEQUENCE);
        // A map element with no sequence children leaves this map empty.
        if (entries==null) return;
        if (entries.size()==0)return;
        for ( Iterator iter = entries.iterator(); iter.hasNext();) {
            Element sequenceElem = (Element) iter.next();
            Object key = null;
            Element eprElem = DOMUtils.getImmediateChildElementByName(sequenceElem,WSRMConstants.TAG_SEQUENCE_KEY_EPR);
            if (eprElem!=null){
                try{
                    // The epr wrapper holds the serialized endpoint reference as its first child
                    // element, mirroring the form serialize writes.
                    key = new WSEndpointReferenceImpl(DOMUtils.getFirstChildElement(eprElem));
                }catch(Exception e){
                    throw new WSRMException(e);
                }
            }
            else{
                // Without an epr child the key is read as plain url text, so URL keys come back as
                // Strings.
                key = DOMUtils.getFirstTextValueOfChild(sequenceElem,WSRMConstants.TAG_SEQUENCE_KEY_URL);
            }
            Element capsuleElem = DOMUtils.getImmediateChildElementByName(sequenceElem,WSRMConstants.TAG_SEQUENCE_CAPSULE);
            SequenceCapsule capsule = new SequenceCapsule(capsuleElem);
            // When two entries share a key, the later one replaces the earlier.
            this.put(key,capsule);
        }
        
    }
    
    public String serialize(){
        StringBuilder buff = new StringBuilder();
        
        buff.append("<" + WSRMConstants.TAG_SEQUENCE_MAP + ">");
        // Endpoint reference keys are written in epr form, other keys as url text. Each value
        // must be a SequenceCapsule.
        for (Iterator iter=this.keySet().iterator(); iter.hasNext();){
            Object key = iter.next();
            buff.append("<" + WSRMConstants.TAG_SEQUENCE + ">");
            if (key instanceof IWSEndpointReference){
                buff.append("<" + WSRMConstants.TAG_SEQUENCE_KEY_EPR + ">");
                buff.append(((IWSEndpointReference) key).serialize());
                buff.append("</" + WSRMConstants.TAG_SEQUENCE_KEY_EPR + ">");
            }
            else if (key != null){
                buff.append("<" + WSRMConstants.TAG_SEQUENCE_KEY_URL + ">");
                // & must be replaced first, otherwise the entities added afterwards would be
                // escaped again; for example a<b&c becomes a<b&amp;c and then a&lt;b&amp;c.
                buff.append(key.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                buff.append("</" + WSRMConstants.TAG_SEQUENCE_KEY_URL + ">");
            }
            SequenceCapsule cap = (SequenceCapsule) this.get(key);
            cap.serialize(buff);
            buff.append("</" + WSRMConstants.TAG_SEQUENCE + ">");
        }
        buff.append("</" + WSRMConstants.TAG_SEQUENCE_MAP + ">");
        
        return buff.toString();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString(){
        // Returns the full XML, the same text that the String constructor accepts.
        return serialize();
    }
}
