/*
 * Resolves JNDI lookup names of the form _MFContext/SonicESB/<node>/<service>[/<entry>] against
 * the directory service, turning an ESB service's or process's entry endpoint into a JMS Queue or
 * Topic and its WSDL attribute into a URL. Each public entry point first runs the name through
 * ParsedLookupName, which splits and validates it and unescapes the node name. getElement then
 * walks the service or process element, the referenced endpoint element and its params, and
 * mapDestinationName qualifies the destination with the node. listAll reports the two entry names
 * a four-level name can hold, and the other listing calls are refused. Failures reach callers as
 * DirectoryServiceException, with any other exception wrapped and linked.
 */
package com.bradetec.xqimpl.config.validator;

import com.bradetec.jndi.mfcontext.MFContext;
import com.bradetec.mf.common.config.AbstractDSHandler;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IDSHandler;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.xqimpl.util.debug.Assert;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import progress.message.jclient.Queue;
import progress.message.jclient.Topic;

public class DSHandler extends AbstractDSHandler implements IDSHandler
{
    /**
     * Fifth name segment that selects the endpoint destination; listAll also uses it as the name
     * of the first child it reports.
     */
    public final static String ENTRY_ENDPOINT_DIR_NAME = "Entry";
    /**
     * Fifth name segment that selects the WSDL URL attribute; ParsedLookupName rejects any fifth
     * segment other than these two.
     */
    public final static String WSDL_URL_DIR_NAME = "WSDL_URL";

    /**
     * Qualifies a destination with the node from the lookup name, using the "node::name" form. For
     * node "nodeA", "Q1" becomes "nodeA::Q1", "nodeA::Q1" comes back unchanged, and "nodeB::Q1"
     * throws because the destination is already tied to another node.
     */
    private String mapDestinationName(String dsDestinationName, String lookupNodeName) 
        throws DirectoryServiceException
    {
        // Node names should not be used for this case, just return the destination name as-is.
        if ("local".equals(lookupNodeName))
        {
            return dsDestinationName;
        }

        // The node part of a destination is everything before the first "::".
        int nodeIndex = dsDestinationName.indexOf("::");
        if (nodeIndex == -1)
        {
            // Return fully qualified name.
            return lookupNodeName + "::" + dsDestinationName;
        }

        // The comparison is case-sensitive and uses the already unescaped node name, so a node
        // written with $slash$ in the lookup must match a destination prefix that contains "/".
        if (lookupNodeName.equals(dsDestinationName.substring(0, nodeIndex)))
        {
            return dsDestinationName;
        }
        else
        {
            throw new DirectoryServiceException("Specified node name: " + lookupNodeName 
                + " does not match that of JMS Destination: " + dsDestinationName);
        }
    }

    /**
     * Returns the JMS destination or WSDL URL named by a five-level lookup, wrapped by
     * MFContext.objectToElement. Returns null when the name has no entry segment, when neither the
     * service nor the process exists, or when the reference attribute is absent.
     */
    public IDirElement getElement(String elementName)
    throws DirectoryServiceException
    {
        try
        {
            // Parsing throws DirectoryServiceException for malformed names, and the catch block
            // rethrows it unchanged.
            ParsedLookupName parsedName = new ParsedLookupName(elementName);

            // Without an entry name there is no element to return.
            if (parsedName.getEntryName() == null)
            {
                return null;
            }

            // Try to retrieve information from /xqServices/<service-name> first.
            IDirElement serviceElement = m_dsContext.getElement("/xqServices/" + parsedName.getServiceName());

            // Then try to retrieve information from /xqProcesses/<process-name>.
            IDirElement processElement = m_dsContext.getElement("/xqProcesses/" + parsedName.getServiceName());

            // Finally, if all else fails, return null.
            IAttributeSet attributeSet = null;
            // Both lookups have already run at this point; when a service and a process share a
            // name, the service element wins.
            if (serviceElement != null)
            {
                attributeSet = serviceElement.getAttributes();
            }
            else if (processElement != null)
            {
                attributeSet = processElement.getAttributes();
            }
            else
            {
                return null;
            }

            // Any entry name other than Entry must be WSDL_URL, because ParsedLookupName accepts
            // no third value.
            if (parsedName.getEntryName().equals(ENTRY_ENDPOINT_DIR_NAME))
            {
                // entry_ref is a nested attribute set whose value attribute holds the endpoint's
                // name under /xqEndpoints.
                IAttributeSet entrySet = (IAttributeSet)attributeSet.getAttribute("entry_ref");
                if (entrySet == null)
                {
                    return null;
                }

                String entryName = (String)entrySet.getAttribute("value");
                IDirElement entryElement = m_dsContext.getElement("/xqEndpoints/" + entryName);
    
                // If no endpoint element exists under that name, this dereference throws, and the
                // catch block turns the exception into a DirectoryServiceException.
                attributeSet = entryElement.getAttributes();
    
                // The endpoint's params set must hold a destination set and a type set, each with
                // a value attribute; paramsAttributes is kept so that both can be read from it.
                HashMap attributes = attributeSet.getAttributes();
                attributeSet = (IAttributeSet)attributes.get("params");
                HashMap paramsAttributes = attributeSet.getAttributes();
                attributeSet = (IAttributeSet)paramsAttributes.get("destination");
                attributes = attributeSet.getAttributes();
    
                // The destination is qualified with the lookup's node unless that node is "local".
                String destinationName  = mapDestinationName((String)attributes.get("value"), parsedName.getNodeName());
                attributeSet = (IAttributeSet)paramsAttributes.get("type");
                attributes = attributeSet.getAttributes();
                String destinationType  = (String)attributes.get("value");
                Object o = null;
    
                // Type strings are matched exactly and case-sensitively against QUEUE and TOPIC.
                if ("QUEUE".equals(destinationType))
                {
                    o = new Queue(destinationName);
                }
                else if ("TOPIC".equals(destinationType))
                {
                    o = new Topic(destinationName);
                }
                else
                {
                    Assert.postcondition(false, "unexpected destination type \"" + destinationType + "\"");
                }
                
                return MFContext.objectToElement(o);
            }
            else
            {
                // Otherwise, should be WSDL_URL_DIR_NAME
                IAttributeSet entrySet = (IAttributeSet)attributeSet.getAttribute("wsdlUrl");
                if (entrySet == null)
                {
                    return null;
                }
    
                // The value must be an absolute URL string; a MalformedURLException is wrapped by
                // the catch block with the original linked.
                return MFContext.objectToElement(new URL((String)entrySet.getAttribute("value")));
            }
        }
        catch(Exception e)
        {
            // DirectoryServiceException passes through unchanged; any other exception becomes one
            // that carries its message and has the cause attached through setLinkedException.
            if (e instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)e;
            }
            DirectoryServiceException dse = new DirectoryServiceException(e.getMessage());
            dse.setLinkedException(e);
            throw dse;
        }
    }
    
    /**
     * Always refused; of the lookup calls here, only getElement and listAll are served.
     */
    public IElementIdentity[] listElements(String dirName)
    throws DirectoryServiceException
    {
        // Operation not supported by this handler
        throw new DirectoryServiceException("Operation not supported for /SonicESB context");
    }
    
    public IDirIdentity[] listDirectories(String dirName)
    throws DirectoryServiceException
    {
        // Operation not supported by this handler
        throw new DirectoryServiceException("Operation not supported for /SonicESB context");
    }
    
    /**
     * Lists a four-level name as a directory that holds exactly two children, <dirName>/Entry and
     * <dirName>/WSDL_URL, without checking the directory service for them.
     */
    public IIdentity[] listAll(String dirName)
    throws DirectoryServiceException
    {
        try
        {
            // A name to list must not contain an entry name.
            ParsedLookupName parsedName = new ParsedLookupName(dirName);
            // A five-level name names an entry, not a directory, so it is refused here.
            if (parsedName.getEntryName() != null)
            {
                throw new DirectoryServiceException("'" + dirName + "' is not a directory.");
            }

            IIdentity[] identities = new IIdentity[2];

            // Return dummy entry.
            Object jndiObject = "A dummy serializable object for dummy element " + dirName + ENTRY_ENDPOINT_DIR_NAME;
            // Each identity comes from an element that wraps a descriptive string; the name set on
            // the element is what ties it to dirName.
            IDirElement dummyElement = MFContext.objectToElement(jndiObject);
            dummyElement.setName(dirName + "/" + ENTRY_ENDPOINT_DIR_NAME);
            identities[0] = dummyElement.getIdentity();

            // Return dummy WSDL entry.
            jndiObject = "A dummy serializable object for dummy element " + dirName + WSDL_URL_DIR_NAME;
            dummyElement = MFContext.objectToElement(jndiObject);
            dummyElement.setName(dirName + "/" + WSDL_URL_DIR_NAME);
            identities[1] = dummyElement.getIdentity();
            return identities;
        }
        catch(Exception e)
        {
            if (e instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)e;
            }
            DirectoryServiceException dse = new DirectoryServiceException(e.getMessage());
            dse.setLinkedException(e);
            throw dse;
        }
    }

    public IDirElement[] getAllElements(String dirName)
    throws DirectoryServiceException
    {
        // Operation not supported by this handler
        throw new DirectoryServiceException("Operation not supported for /SonicESB context");
    }

    // Inner class to parse lookup name specified by the user.
    // NOTE:
    // - This inner class parses “SonicESB/broker_name/service_name/resource_name”.  
    // - "$slash$" in the node name stands for an escaped [/].
    static class ParsedLookupName
    {
        private String m_lookupName = null;
        /**
         * Node name with each $slash$ replaced by "/".
         */
        private String m_nodeName = null;
        private String m_serviceName = null;
        /**
         * Stays null for four-level names; otherwise it holds Entry or WSDL_URL.
         */
        private String m_entryName = null;

        /**
         * Splits the name on "/" and keeps the separators so that doubled slashes can be detected.
         * "_MFContext/SonicESB/nodeA/Svc1/Entry" gives five segments;
         * "_MFContext/SonicESB/nodeA/Svc1" gives four and no entry; "a//b" throws.
         */
        ParsedLookupName(String lookupName) throws DirectoryServiceException
        {
            m_lookupName = lookupName;

            // Positions of each segment; nameLevels is the largest allowed count, and one fewer is
            // the smallest.
            final int MFContextIndex = 0;
            final int SonicESBIndex = 1;
            final int nodeNameIndex = 2;
            final int serviceNameIndex = 3;
            final int entryNameIndex = 4;
            final int nameLevels = 5;

            final String delim = "/";

            // Parse the lookupName string on the delim
            StringTokenizer st = new StringTokenizer(lookupName, delim, true);
            // The array is sized by the token count including separators, so it always has room
            // for every name segment.
            String names[] = new String[st.countTokens()];
            boolean bExpectingToken = true;
            // Starts true so that a single leading "/" is accepted; a trailing "/" is also
            // accepted, since nothing follows it.
            boolean bExpectingDelim = true;
            int nameIndex = 0;

            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                if (token.equals(delim))
                {
                    // A separator right after another separator means an empty segment, as in
                    // "a//b".
                    if (!bExpectingDelim)
                    {
                        throw new DirectoryServiceException("Invalid lookup name: " + lookupName + "  Valid names are four-level names in the format \"SonicESB/nodename/servicename/Entry\"");
                    }
                    bExpectingDelim = false;
                    bExpectingToken = true;
                }
                else
                {
                    // StringTokenizer never yields two name tokens in a row, so this precondition
                    // holds for any input.
                    Assert.precondition(bExpectingToken);
                    bExpectingToken = false;
                    bExpectingDelim = true;
                    names[nameIndex++] = token;
                }
            }

            // Ensure that we get 4 or 5 tokens.
            if (nameIndex < nameLevels-1 || nameIndex > nameLevels)
            {
                // Fewer than four or more than five name segments end here, for example
                // "_MFContext/SonicESB/nodeA".
                throw new DirectoryServiceException("Invalid lookup name: " + lookupName + "  Valid names are four-level names in the format \"SonicESB/nodename/servicename/Entry\"");
            }

            // Verify that these tokens make sense 
            Assert.precondition("_MFContext".equals(names[MFContextIndex]), "Invalid lookup name: \"" + lookupName + "\" should not have been routed to this DSHandler.");
            // The first two segments are fixed routing prefixes and are checked through Assert
            // rather than with a DirectoryServiceException.
            Assert.precondition("SonicESB".equals(names[SonicESBIndex]), "Invalid lookup name: \"" + lookupName + "\" should not have been routed to this DSHandler.");
            if (names[nodeNameIndex] == null || names[nodeNameIndex].length() == 0) {
                throw new DirectoryServiceException("Invalid lookup name: " + lookupName + "  Node name is missing or invalid.");
            }

            // Go through and replace the escaped "/" tokens in the node name.
            String slashEscape = "$slash$";
            int beginIndex = 0;
            int endIndex = 0;
            // Walks the node segment from left to right, appending each piece before a $slash$
            // followed by "/", then the remaining tail. "a$slash$b" gives "a/" and then "b", so
            // "a/b"; "$slash$a" gives "/" and then "a"; "a$slash$" reaches the end of the string
            // and gives "a/".
            while (beginIndex < names[nodeNameIndex].length() && endIndex != -1)
            {
                endIndex = names[nodeNameIndex].indexOf(slashEscape, beginIndex);
                String nameSubString;
                if (endIndex == -1)
                {
                    nameSubString = names[nodeNameIndex].substring(beginIndex);
                }
                else
                {
                    // substring has a possibility of length of zero.
                    if (endIndex > beginIndex)
                        nameSubString = names[nodeNameIndex].substring(beginIndex, endIndex) + delim;
                    else
                        nameSubString = delim;

                    // Skips past the escape so that the next search starts after it.
                    beginIndex = endIndex + slashEscape.length();
                }

                if (m_nodeName != null)
                    m_nodeName += nameSubString;
                else
                    m_nodeName = nameSubString;
            }

            if (names[serviceNameIndex] == null || names[serviceNameIndex].length() == 0) {
                throw new DirectoryServiceException("Invalid lookup name: " + lookupName + "  ESB Service or Process name is missing or invalid.");
            }
            // The service or process name is used unchanged as the last path component under
            // /xqServices and /xqProcesses.
            m_serviceName = names[serviceNameIndex];

            // When a fifth segment exists it must be exactly Entry or WSDL_URL; with only four
            // segments the entry name stays null.
            if (nameIndex > nameLevels-1 && !names[entryNameIndex].equals(ENTRY_ENDPOINT_DIR_NAME)
                && !names[entryNameIndex].equals(WSDL_URL_DIR_NAME))
            {
                throw new DirectoryServiceException("Invalid lookup name: " + lookupName + "  Valid names are four level names in the format \"SonicESB/nodename/servicename/Entry\"");
            }
            else if (nameIndex > nameLevels-1)
            {
                m_entryName = names[entryNameIndex];
            }
        }

        String getNodeName() { return m_nodeName; }
        String getServiceName() { return m_serviceName; }
        String getEntryName() { return m_entryName; }
        String getLookupName() { return m_lookupName; }
    }
}
