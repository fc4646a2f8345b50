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
import java.util.Map;
import java.util.StringTokenizer;

import javax.jms.Destination;

import progress.message.jclient.Queue;
import progress.message.jclient.Topic;

/**
 * This class makes JMS Destination objects appear as Configuration Elements in path
 * /SonicESB/<nodename>/<servicename>/Entry and WSDL URLs appear as Configuration
 * Elements in path /SonicESB/<nodename>/<servicename>/WSDL_URL.
 */
public class DSHandler extends AbstractDSHandler implements IDSHandler
{
	public static final String ENTRY_ENDPOINT_DIR_NAME = "Entry";
	
	public static final String WSDL_URL_DIR_NAME = "WSDL_URL";

    /**
	 * map destName to hostname::destName as appropriate, returning the result.
	 */
	private String mapDestinationName(String name, String hostname) throws DirectoryServiceException
	{
		// The literal node name "local" leaves the destination name unqualified, whether or not it
		// already carries a node prefix.
		if (hostname.equals("local"))
			return(name);
		
		// A name already qualified as "node::dest" is accepted only when its prefix equals the
		// given node name; for example node "n1" with "n1::Q" returns "n1::Q", with "Q" returns
		// "n1::Q", and with "n2::Q" throws.
		int pos = name.indexOf("::");
		
		if (pos == -1)
			return(hostname + "::" + name);
		
		if (hostname.equals(name.substring(0, pos)))
			return(name);
		
		throw new DirectoryServiceException("Specified node name: " + hostname + " does not match that of JMS Destination: " + name);
	}

	/**
	 * Get an element from the directory tree
	 */
	public IDirElement getElement(String name) throws DirectoryServiceException
	{
        try
        {
	        // Parsing throws for malformed names, so every path below can rely on a node and
	        // service name being present.
	        ParsedLookupName parsedName = new ParsedLookupName(name);
	        
	        if (parsedName.getEntryName() == null)
	        {
	        	// there is no Entry specified in the name - that's ok, but we 
	        	// have no validation to perform.
	        	return(null);
	        }
	        
	        IAttributeSet serviceAttrs = null;
	        // Both lookups are always made; a service of that name takes precedence over a process
	        // of the same name.
	        IDirElement esbService = m_dsContext.getElement("/xqServices/" + parsedName.getServiceName());
	        IDirElement esbProcess = m_dsContext.getElement("/xqProcesses/" + parsedName.getServiceName());
	        
	        //
	        // If neither a service nor a process is there, we have nothing further to do.
	        //
	        if (esbService != null)
	        {
	        	serviceAttrs = esbService.getAttributes();
	        }
			else if (esbProcess != null)
 	        {
	        	serviceAttrs = esbProcess.getAttributes();
	        }
   			else
	        {
	        	return null;
	        }
	        	
	        // ParsedLookupName accepts only Entry or WSDL_URL, so any entry name other than Entry
	        // here means WSDL_URL.
	        if (parsedName.getEntryName().equals(DSHandler.ENTRY_ENDPOINT_DIR_NAME))
	        {
		        IAttributeSet endpointAttrs = (IAttributeSet)serviceAttrs.getAttribute("entry_ref");
		
		        if (endpointAttrs == null)
		        {
		        	// there is no entry endpoint reference, so we have nothing to validate.
		        	return(null);
		        }
		
		        // Only the absence of entry_ref is tolerated; a missing endpoint element, params,
		        // destination or type attribute fails with a runtime exception that the catch
		        // below wraps.
		        String endpointRefName = (String)endpointAttrs.getAttribute("value");
		
		        IDirElement endpointElement = m_dsContext.getElement("/xqEndpoints/" + endpointRefName);
		        
		        Map endpointAttributeSet = endpointElement.getAttributes().getAttributes();
		        HashMap paramsAttributeSet = ((IAttributeSet)endpointAttributeSet.get("params")).getAttributes();
		
		        String jmsDestStringValue = (String)((IAttributeSet)paramsAttributeSet.get("destination")).getAttributes().get("value");
		
		        // Must run before the destination is built so a node mismatch is reported as a
		        // DirectoryServiceException.
		        String qualifiedJmsDestValue = mapDestinationName(jmsDestStringValue, parsedName.getNodeName());
		
		        String jmsDestTypeValue = (String)((IAttributeSet)paramsAttributeSet.get("type")).getAttributes().get("value");
		
		        Destination dest = null;
		
		        // Any type other than QUEUE or TOPIC only logs an assertion and leaves dest null,
		        // which is then passed on as is.
		        if (jmsDestTypeValue.equals("QUEUE"))
		            dest = new Queue(qualifiedJmsDestValue);
		        else if (jmsDestTypeValue.equals("TOPIC"))
		            dest = new Topic(qualifiedJmsDestValue);
		        else
		            Assert.postcondition(false, "unexpected destination type \"" + jmsDestTypeValue + "\"");
		
		        return(MFContext.objectToElement(dest));
			} 
			else 
			{
				IAttributeSet wsdlUrlAttr = (IAttributeSet)serviceAttrs.getAttribute("wsdlUrl");
		
		        if (wsdlUrlAttr == null)
		        {
		        	// there is no WSDL URL attribute, so we have nothing to validate for this case.
		        	return(null);
		        }
		
		        String wsdlURLString = (String)wsdlUrlAttr.getAttribute("value");
				// A malformed URL throws MalformedURLException, which the catch below wraps.
				URL wsdlURL = new URL(wsdlURLString);

		        return MFContext.objectToElement(wsdlURL);
			}
        }
        catch (Exception ex)
        {
            // DirectoryServiceException passes through unchanged so its message is not wrapped
            // twice; every other exception is wrapped with the original kept as the linked
            // exception.
            if (ex instanceof DirectoryServiceException)
                throw (DirectoryServiceException)ex;

            DirectoryServiceException se = new DirectoryServiceException(ex.getMessage());
            se.setLinkedException(ex);
            throw se;
        }
	}
		
	/**
	 * throws an exception - list operation not expected to be called.
	 */
	public IElementIdentity[] listElements(String name) throws DirectoryServiceException
	{
		throw new DirectoryServiceException("Operation not supported for /SonicESB context");
	}
	
	public IDirIdentity[] listDirectories(String name) throws DirectoryServiceException
	{
		throw new DirectoryServiceException("Operation not supported for /SonicESB context");
	}
	
	/**
	 * list elements and directories in the directory tree
	 */
    public IIdentity[] listAll(String name) throws DirectoryServiceException
	{
        try
        {
	        ParsedLookupName parsedName = new ParsedLookupName(name);
	        
	        // Only a four-level name denotes a directory; a name that already has an entry is
	        // rejected.
	        if (parsedName.getEntryName() != null)
	        {
	            throw(new DirectoryServiceException("'" + name + "' is not a directory."));
	        }
	        
          	// this is a lookup name without an entry name
            IIdentity[] ec = new IIdentity[2];
            IDirElement elem;
            
            // Each listed child is a placeholder element whose only purpose is to carry the Entry
            // or WSDL_URL name; its content is never read.
            elem = MFContext.objectToElement("A dummy serializable object for dummy element " + name + DSHandler.ENTRY_ENDPOINT_DIR_NAME);
            elem.setName(name + "/" + DSHandler.ENTRY_ENDPOINT_DIR_NAME);
            ec[0] = elem.getIdentity();
            
            elem = MFContext.objectToElement("A dummy serializable object for dummy element " + name + DSHandler.WSDL_URL_DIR_NAME);
            elem.setName(name + "/" + DSHandler.WSDL_URL_DIR_NAME);
            ec[1] = elem.getIdentity();
            
            return(ec);
        }
        catch (Exception ex)
        {
            if (ex instanceof DirectoryServiceException)
                throw (DirectoryServiceException)ex;

            DirectoryServiceException se = new DirectoryServiceException(ex.getMessage());
            se.setLinkedException(ex);
            throw se;
        }
	}
	
	/**
	 * throws an exception - list operation not expected to be called.
	 */
	public IDirElement[] getAllElements(String name) throws DirectoryServiceException
	{
		throw new DirectoryServiceException("Operation not supported for /SonicESB context");
	}

	
	/**
	 * helper class - strip level information out of a four-level lookup name of the form:
	 * SonicESB/nodename/servicename/Entry
	 */
	static class ParsedLookupName
	{
		//
		// the path name used to create this ParsedLookupName instance
		//
		private String m_lookupName = null;
		
		//
		// The "nodename" portion of the path
		//
		private String m_nodeName = null;

		//
		// The "servicename" portion of the path
		//
		private String m_serviceName = null;

		//
		// true iff there is an entry name (e.g. "Entry") specified in the path
		//
		private boolean b_hasEntryName = false;
		
		//
		// the Entry name, if present
		//
		private String m_entryName = null;
		
		/**
		 * ctor
		 */
		ParsedLookupName(String lookupName) throws DirectoryServiceException
		{
			m_lookupName = lookupName;
			
			// Delimiters are returned as tokens so that empty segments between consecutive slashes
			// can be detected.
			StringTokenizer tokenizer = new StringTokenizer(lookupName, "/", true);
			// Sized for all tokens, slashes included, so it always has room for the non-slash
			// segments.
			String[] tokens = new String[tokenizer.countTokens()];
			
			int validCount = 0;
			boolean expectedSlash = true;
			boolean afterSlash = false;
			
			while(tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				
				if(token.equals("/"))
				{
					// two slashes in a row are not allowed
					if(afterSlash)
						throw new DirectoryServiceException("Invalid lookup name: " + lookupName + 
															"  Valid names are four-level names in the format \"SonicESB/nodename/servicename/Entry\"");
						
					expectedSlash = true;
					afterSlash = true;
					continue;
				}
			
				// Always true here, since StringTokenizer never returns two non-delimiter tokens
				// in a row.
				Assert.precondition(expectedSlash);
				
				expectedSlash = false;
				afterSlash = false;
			
				tokens[validCount++] = token;
			}

			//
			// we expect srvCtx to be /_MFContext/SonicESB/<anything>/<anything>/Entry
			//
			if (validCount < 4 || validCount > 5)
			{
				throw new DirectoryServiceException("Invalid lookup name: " + lookupName + 
													"  Valid names are four-level names in the format \"SonicESB/nodename/servicename/Entry\"");
			}

			// A wrong prefix is only logged by Assert; parsing continues.
			Assert.precondition(tokens[0].equals("_MFContext"),
							    "Invalid lookup name: \"" + lookupName + "\" should not have been routed to this DSHandler.");
			
			Assert.precondition(tokens[1].equals("SonicESB"),
							    "Invalid lookup name: \"" + lookupName + "\" should not have been routed to this DSHandler.");
			
			if (tokens[2] == null || tokens[2].length() == 0)
			{
			   throw new DirectoryServiceException("Invalid lookup name: " + lookupName + 
					   							   "  Node name is missing or invalid.");
			}

			// 
			// Walk the node name, replacing $slash$ (if any) with "/"
			//
			int startPos = 0;
			int foundPos = 0;
			
			// Each "$slash$" in the node segment becomes "/", e.g. "a$slash$b" gives "a/b"; a
			// trailing "$slash$" yields a trailing "/" because the loop ends once startPos reaches
			// the length.
			while (startPos < tokens[2].length() && foundPos != -1)
			{
				foundPos = tokens[2].indexOf("$slash$", startPos);
				
				String appendValue = null;
				
				if (foundPos == -1)
				{
					appendValue = tokens[2].substring(startPos);
				}
				else
				{
					if (foundPos > startPos)
					{
						appendValue = tokens[2].substring(startPos, foundPos) + "/";
					}
					else
					{
						appendValue = "/";
					}
						
					startPos = foundPos + "$slash$".length();
				}
				
				if (m_nodeName != null)
				{
					m_nodeName += appendValue;
				}
				else
				{
				    m_nodeName = appendValue;
				}
			}
			
			if (tokens[3] == null || tokens[3].length() == 0)
			{
			   throw new DirectoryServiceException("Invalid lookup name: " + lookupName + 
					   							   "  ESB Service or Process name is missing or invalid.");
			}
			
			m_serviceName = tokens[3];
			
			if (validCount > 4)
			{
				b_hasEntryName = true;

				// only Entry and WSDL_URL entries are valid
				if (!tokens[4].equals(DSHandler.ENTRY_ENDPOINT_DIR_NAME) && !tokens[4].equals(DSHandler.WSDL_URL_DIR_NAME))
				{
					throw new DirectoryServiceException("Invalid lookup name: " + lookupName + 
														"  Valid names are four level names in the format \"SonicESB/nodename/servicename/Entry\"");
				}
				m_entryName = tokens[4];
			}
		}
		
		
		/**
		 * get the node name associated with this ParsedLookupName
		 */
		String getNodeName()
		{
			return m_nodeName;
		}

		
		/**
		 * get the service name associated with this ParsedLookupName
		 */
		String getServiceName()
		{
			return m_serviceName;
		}

		
		/**
		 * get the entry name, if any
		 */
		String getEntryName()
		{
			return m_entryName;
		}

		
		/**
		 * not officially used but included for completeness,
		 * get the lookup name for this ParsedLookupName instance
		 */
		String getLookupName()
		{
			return m_lookupName;
		}
	}
}
