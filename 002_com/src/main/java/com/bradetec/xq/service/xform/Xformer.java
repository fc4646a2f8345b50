/*
 * Reads transformation settings once in init and turns each incoming message into a stylesheet
 * transformation on every processRules call. processRules picks the first available source in a
 * fixed order: a runtime JavaScript rule, a runtime stylesheetURL, a static JavaScript rule, then
 * the static stylesheetURL. The last three build or obtain an ArrayList of URL, part index and
 * optional parameter map, which processMessage validates before calling apply. apply runs the
 * engine and appends the inherited envelope to m_processedMsgs. processRules then hands those
 * messages to the service context and clears the list, so the list is empty between calls.
 */
package com.bradetec.xq.service.xform;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.common.CacheableJavaScriptRule;
import com.bradetec.xq.service.common.ParserErrorHandler;
import com.bradetec.xq.service.common.RulesProcessor;
import com.bradetec.xq.service.common.SAXEngine;
import com.bradetec.xq.service.common.XformEngine;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;

/**
 *
 * An instance of this class will be created by the
 * 'XformFactory' for the "XForm" type. 
 * It derives from the 'RulesProcessor' class and
 * uses its inherited rule processing to determine
 * the stylesheet to apply at runtime.
 * 
 */
public class Xformer extends RulesProcessor {

	/**
	 * Kept after init so processRules can check it for a static JavaScript rule once the runtime
	 * options have failed.
	 */
	private XQParameters m_staticParams = null;
	/**
	 * These four flags are defaults set from init parameters. processMessage copies them into
	 * locals per call, so runtime overrides never change them.
	 */
	private boolean m_useTemplates = true;
	private boolean m_namespaceAware = true;
	private boolean m_validating = true;
	private boolean m_dropDefaultOutput = false;
	/**
	 * Holds the ref of the stylesheetURL parameter info, not its plain value. When it is null,
	 * processRules has no static stylesheet to fall back on.
	 */
	private String m_stylesheetURL = null;
	/**
	 * Holds an Integer when the configured text parses as an int, else the trimmed text. For
	 * example " 2 " becomes Integer 2 and "body" becomes the String "body".
	 */
	private Object m_msgPartIndex = null;
	/**
	 * Static stylesheet parameters parsed from "name=value" pairs. They are used only when the
	 * static stylesheetURL path runs.
	 */
	private Map m_stylesheetParamsMap = new HashMap();

	/**
	 * Package-private; instances are created by XformFactory.
	 */
	Xformer() {
	}
   
	/**
	 * Intializes the engine with a sub-set of the configured
	 * static parameters passed into the method.
	 * 
	 * @throws XQServiceException something went wrong somewhere
	 * @param params 
	 * @param isCacheEnabled either true|false
	 */
	public void init
    ( XQParameters params
    , boolean      isCacheEnabled
    )
	throws XQServiceException {	

		// save the parameters passed to the method
		m_staticParams = params;

		// With null params the defaults stay as declared, but super.init is still called with
		// null.
		if(m_staticParams != null) {

			// reset some default values to those passed in			
			if(m_staticParams.getParameter("validating", 1) != null) {
                // Any value other than a case-insensitive "true", such as "yes" or "1", sets the
                // flag to false.
                m_validating = "true".equalsIgnoreCase(m_staticParams.getParameter("validating", 1));
			}

			if(m_staticParams.getParameter("namespaceAware", 1) != null) {
                m_namespaceAware = "true".equalsIgnoreCase(m_staticParams.getParameter("namespaceAware", 1));
			}			

			// An explicit useTemplates setting wins whatever the cache flag. Only when it is
			// absent does a disabled cache turn templates off.
			if(m_staticParams.getParameter("useTemplates", 1) != null) {
				m_useTemplates = "true".equalsIgnoreCase(m_staticParams.getParameter("useTemplates", 1));
			}
			else if(isCacheEnabled == false) {
				m_useTemplates = false;
			}			   			    		    		     

			if(m_staticParams.getParameter("dropDefaultOutput", 1) != null) {
                m_dropDefaultOutput = "true".equalsIgnoreCase(m_staticParams.getParameter("dropDefaultOutput", 1));
			}		

			XQParameterInfo paramInfo = m_staticParams.getInfo("stylesheetURL", 1);
            m_stylesheetURL = paramInfo != null ? paramInfo.getRef() : null;

            String tempIndex = m_staticParams.getParameter("msgPartIndex", 1);
            if (tempIndex == null)
            {
                // A missing msgPartIndex means part 0.
                m_msgPartIndex = new Integer(0);
            }
            else
            {
            	try
            	{
					// Trimming before parsing lets " 3" count as the number 3 rather than the
					// String " 3".
					m_msgPartIndex = new Integer(tempIndex.trim());
            	}
            	catch (NumberFormatException ne)
            	{
					m_msgPartIndex = tempIndex.trim();            		
            	}               
            }	

			String stylesheetParams = m_staticParams.getParameter("stylesheetParams", 1);
			if(stylesheetParams != null) {
				// StringTokenizer skips empty tokens, so "a=1,,b=2" yields just two pairs.
				StringTokenizer st = new StringTokenizer(stylesheetParams, ",", false);
				while(st.hasMoreTokens()) {
					String keyValue = st.nextToken();
					String name = null;
					String value = null;
					if(keyValue != null) {
						// The split is at the first '=' only, so "x=a=b" gives name "x" and value
						// "a=b".
						int index = keyValue.indexOf('=');
						if(index != -1) {
							name = keyValue.substring(0, index);
							if((index + 1) < keyValue.length()) {
								value = keyValue.substring(index + 1);
							}
						}
					}
					// A token with no '=' or with nothing after it fails the whole init. Pairs
					// parsed before it have already been stored in the map.
					if(name == null || value == null) {
						throw new XQServiceException("Invalid Stylesheet parameters specified in the service configuration.");
					}
					// A repeated name keeps the last value given.
					m_stylesheetParamsMap.put(name, value);
				}
			}
		}
		
		// now let the super classes process these static parameters
		super.init(params, isCacheEnabled);
	}

	/**
	 * Transforms the current message using either a JavaScript rule,
	 * the runtime stylesheet parameters or the static ones.
	 *          
	 * @param runtimeParams The runtime parameters set by caller.
	 * @throws XQServiceException If an application error occurs.
	 */
	public void processRules
    ( XQParameters runtimeParams
    )
	throws XQServiceException {
        
        String runtimeStylesheetURL = null;
		Object runtimeMsgPartIndex  = null;
		Map runtimeStylesheetParamsMap = new HashMap();
        XQParameterInfo paramInfo = null;
        
        // A new CacheableJavaScriptRule is built for each check. A runtime rule takes priority
        // over every stylesheet setting.
        if(((runtimeParams != null) && ((new CacheableJavaScriptRule()).getRule(runtimeParams)) != null)) {
            // proceess any javascript rules at runtime
			super.processRules(runtimeParams);			  
        }
        else if(runtimeParams != null && 
        		(paramInfo = runtimeParams.getInfo("stylesheetURL", 1)) != null) 
        {
            // If this ref is null, the branch ends with no transform and no exception, and the
            // later static options are not tried.
            runtimeStylesheetURL = paramInfo.getRef();
            if (runtimeStylesheetURL != null)
            {
				String tempIndex = 
					runtimeParams.getParameter("msgPartIndex", 
											   1);
				
                
				if (tempIndex == null)
				{
					// The runtime path never falls back to the static m_msgPartIndex. A missing
					// runtime index means part 0.
					runtimeMsgPartIndex = new Integer(0);
				}
				else
				{
	            	                
					try
					{
						runtimeMsgPartIndex  = new Integer(tempIndex.trim());
					}
					catch (NumberFormatException ne)
					{
						runtimeMsgPartIndex = tempIndex.trim();            		
					}
				}            
                
				// Runtime stylesheet parameters replace the static map entirely; the two are not
				// merged.
				String stylesheetParams = 
					runtimeParams.getParameter("stylesheetParams", 1);
    			if(stylesheetParams != null) {
    				StringTokenizer st = new StringTokenizer(stylesheetParams, ",", false);
    				while(st.hasMoreTokens()) {
    					String keyValue = st.nextToken();
    					String name = null;
    					String value = null;
    					if(keyValue != null) {
    						int index = keyValue.indexOf('=');
    						if(index != -1) {
    							name = keyValue.substring(0, index);
    							if((index + 1) < keyValue.length()) {
    								value = keyValue.substring(index + 1);
    							}
    						}
    					}
    					if(name == null || value == null) {
    						throw new XQServiceException("Invalid runtime parameter: stylesheetParams, specified.");
    					}
    					runtimeStylesheetParamsMap.put(name, value);
    				}
    			}
    			
				if(runtimeStylesheetURL != null && runtimeMsgPartIndex != null) {
					ArrayList result = new ArrayList();
					result.add(runtimeStylesheetURL);
					result.add(runtimeMsgPartIndex);
					// The map is appended only when non-empty, so the list has size 2 or 3,
					// matching the cases processMessage accepts.
					if(runtimeStylesheetParamsMap.size() > 0) {
						result.add(runtimeStylesheetParamsMap);
					}
                    processMessage(runtimeParams, result); 
					// The countdown adds messages from last to first. With two processed messages,
					// index 1 goes out before index 0.
					int msgCount = m_processedMsgs.size();
					if(m_serviceContext != null) {
						while(msgCount-- > 0) {
							m_serviceContext.addOutgoing(m_processedMsgs.get(msgCount));
						}
					}			
					// Clearing prevents the next call from resending these messages. Without a
					// service context they are simply dropped here.
					m_processedMsgs.clear();
                }

            }
		}	
		else if (((new CacheableJavaScriptRule()).getRule(m_staticParams)) != null) {
			// proceess any javascript rules at runtime
			super.processRules(runtimeParams);			  
		}
		else if (m_stylesheetURL != null)
		{
			// The static path builds the same list shape as the runtime path, from the values
			// parsed in init.
			ArrayList result = new ArrayList();
			result.add(m_stylesheetURL);
			result.add(m_msgPartIndex);
			if(m_stylesheetParamsMap.size() > 0) {
				result.add(m_stylesheetParamsMap);
			}
            processMessage(runtimeParams, result);

			int msgCount = m_processedMsgs.size();
					
			if(m_serviceContext != null) {
				while(msgCount-- > 0) {
					m_serviceContext.addOutgoing(m_processedMsgs.get(msgCount));
				}
			}			

			m_processedMsgs.clear();
		}	
        else
        {
            // Reached only when neither rule nor stylesheet URL exists at runtime or in the static
            // configuration.
            throw new XQServiceException("Unable to Transform Message, required parameters not found.");
        }

	}
    
    
    /**
     * this method will be called by the super class's processRules()
     * with the result Object set to the one returned from the 
     * pre-processing rules.  this method must be able to handle an
     * ArrayList as what will be returned from the pre-processing rules
     * 
	 * @throws XQServiceException something went wrong somewhere
     * @param runtimeParams
     * @param result
     * 
     */
    protected void processMessage
    ( XQParameters runtimeParams
    , Object       result
    ) 
    throws XQServiceException
    {
        String stylesheetURL = null;
        Object msgPartIndex = new Integer(0);
        Map stylesheetParams = new HashMap();
		String customSchema = null;

		// Per-call copies let runtime parameters override the init settings for this message only.
		boolean runtimeValidating = m_validating;
		boolean runtimeNamespaceAware = m_namespaceAware;
		boolean runtimeUseTemplates = m_useTemplates;
		boolean dropDefaultOutput = m_dropDefaultOutput;

        if(runtimeParams != null) {
			if(runtimeParams.getParameter(
            	"validating", 1) != null) 
            {
                runtimeValidating = "true".equalsIgnoreCase(runtimeParams.getParameter(
                    "validating", 1));
			}

			if(runtimeParams.getParameter(
            	"namespaceAware", 1) != null) 
            {
                runtimeNamespaceAware = "true".equalsIgnoreCase(runtimeParams.getParameter(
                    "namespaceAware", 1));
			}			

			if(runtimeParams.getParameter(
            	"useTemplates", 1) != null) 
            {
				runtimeUseTemplates = "true".equalsIgnoreCase(runtimeParams.getParameter(
                    "useTemplates", 1));
			}		

			if(runtimeParams.getParameter(
            	"dropDefaultOutput", 1) != null) 
            {
                dropDefaultOutput = "true".equalsIgnoreCase(runtimeParams.getParameter(
                        "dropDefaultOutput", 1)); 
			}

			// customSchema has no static counterpart and stays null without runtime parameters.
			customSchema = runtimeParams.getParameter("customSchema", 1);
		}

        // instanceof already rejects null, so a rule returning nothing reaches the final
        // exception.
        if(result != null && result instanceof ArrayList) {
            // The cases fall through on purpose, so size 3 reads the map, then the index, then the
            // URL. For example ["x.xsl", "part"] gives URL "x.xsl", index "part" and an empty
            // parameter map.
            switch(((ArrayList)result).size()) {
				case 3 : {
					Object element = ((ArrayList)result).get(2);	
					// A null map keeps the empty default.
					if(element != null) {
						if(element instanceof Map) {
							stylesheetParams = (Map)element;
						}
						else {
							throw new XQServiceException("Invalid Stylesheet parameters returned from Transformation Rules - it must be a Map.");
						}
					}
				}
				case 2 : {
					Object element = ((ArrayList)result).get(1);	
					// A null index keeps part 0.
					if(element != null) {
						if(element instanceof Integer || element instanceof String) {
							msgPartIndex = element;
						}
						else {
							throw new XQServiceException("Invalid MsgPart index returned from Transformation Rules - it must be an Integer or a String.");
						}
					}
				}
			
            	case 1 : {
                    Object element = ((ArrayList)result).get(0);
					if(element != null) {
						if(element instanceof String) {
							stylesheetURL = (String)element;
						}
						else {
							throw new XQServiceException("Invalid Stylesheet URL returned from Transformation Rules - it must be a String.");
						}
					}
                    
                    if(stylesheetURL != null) {
                        // The inherited m_message is the message being transformed. The runtime
                        // flags and customSchema chosen above are passed through.
                        apply(stylesheetURL, m_message, msgPartIndex, stylesheetParams, runtimeValidating, 
                              runtimeNamespaceAware, runtimeUseTemplates, dropDefaultOutput, customSchema);
                    }
                    else {
                        throw new XQServiceException("Unable to get Stylesheet url from Javascript Rule.");
                    }
                }
            	break;

            	// Lists of size 0 or larger than 3 are rejected.
            	default : {
                    throw new XQServiceException("Unable to get Transformation info from Javascript Rule");
                }
            }
        }
        else {
            throw new XQServiceException("Return value from rule() function must be an ArrayList");
        }
        
    }


	/**
	 * Transforms the given message with the given stylesheet and
	 * queues the result for output unless the default output is dropped.
	 * 
     * @param stylesheetURL
     * @param msg
     * @param msgPartIndex
     * @param stylesheetParams
     * @param validating
     * @param namespaceAware
     * @param useTemplates
     * @param dropDefaultOutput
     * @param customSchema
	 * @throws XQServiceException
	 */
	protected void apply
	    ( String   stylesheetURL
		, XQMessage msg
		, Object     msgPartIndex
		, Map        stylesheetParams
		, boolean    validating
		, boolean    namespaceAware
		, boolean    useTemplates
		, boolean    dropDefaultOutput
		, String     customSchema
		)
		throws XQServiceException {

        InputStream stylesheetByteArray = null;
        
        // One handler serves as both content handler and error handler. Its recorded error text is
        // appended when the transform fails.
        ParserErrorHandler xformHandler = new ParserErrorHandler();

		// getStylesheet URL & convert to InputStream	
		if (stylesheetURL.length() == 0) {
			// processMessage never passes null here, so only the empty string needs this check.
			throw new XQServiceException(
				"The stylesheet definition has not been specified for this service. Please specify the stylesheet as an init or runtime parameter.");
		}
		 
		try {
			try
			{
				// Malformed URLs and open failures are wrapped as XQServiceException. The stream
				// opened here is closed in the finally block whatever happens next.
				stylesheetByteArray = URLUtil.getInputStream(new URL(stylesheetURL));
			}
			catch (Exception e) 
			{
				throw new XQServiceException(e.getMessage(), e);
			}

			XformEngine xformEngine = null;
			
			// obtain the transformer factory with this service's class loader as context loader
			TransformerFactory xformFactory = null;
			// The context class loader is switched so the factory lookup uses the loader of
			// TransformationService. The finally block restores it even when creation fails.
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(TransformationService.class.getClassLoader());
			try 
			{
				xformFactory = XMLUtils.getTransformerFactory();
				//Setting saxon validation flag					
				if (validating)	{
					// The validation attribute follows the validating flag. A factory that does
					// not recognise the attribute throws, which is wrapped below.
					xformFactory.setAttribute("http://saxon.sf.net/feature/validation", Boolean.TRUE);
				}else{
					xformFactory.setAttribute("http://saxon.sf.net/feature/validation", Boolean.FALSE);
				}
			} catch (Throwable e) {	
			    throw new XQServiceException(e);
			} finally {
				Thread.currentThread().setContextClassLoader(oldLoader);
			}

			// create the appropriate engine
			xformEngine = SAXEngine.create();

			// The engine receives this parser factory, the transformer factory and both handlers
			// before xform runs.
			SAXParserFactory parserFactory = XMLUtils.getSAXParserFactory();
				
  			xformEngine.setUseTemplates(useTemplates);
			xformEngine.setNameSpaceAware(namespaceAware);
			xformEngine.setValidating(validating);
			xformEngine.setCustomSchema(customSchema);
			xformEngine.setXformFactory(xformFactory);
			xformEngine.setContentHandler(xformHandler);
			xformEngine.setErrorHandler(xformHandler);
			xformEngine.setParserFactory(parserFactory);
			xformEngine.setStylesheetURI(stylesheetURL);
			xformEngine.setStylesheetInputStream(stylesheetByteArray);
			
			// An empty parameter map is skipped rather than passed to the engine.
			if (stylesheetParams != null && stylesheetParams.size() > 0){
				xformEngine.setParameters(stylesheetParams);	
			}
        
			//Add any other engine parameters.
			xformEngine.setParameter("XQMessage", msg);
			// The part index can be an Integer or a String, as processMessage allows both.
			xformEngine.setParameter("XQPartImplIndex", msgPartIndex);
			// The inherited service context is passed along with the message and index as named
			// engine parameters.
			xformEngine.setParameter("XQServiceContextImpl", m_serviceContext);

			XQMessage xformedMsg = null;
			try {
				xformedMsg = xformEngine.xform(msg, msgPartIndex);
			} catch (XQServiceException ex){
				// When the handler captured a parser error, the messages are joined, e.g. "X\n
				// because of: Y". Otherwise the original exception is rethrown.
				String errMsg = xformHandler.getErrorMessage();
				//check for a non null error message
				if(errMsg != null){
					errMsg = ex.getMessage() + "\n because of: " + errMsg;
					throw new XQServiceException(errMsg);
				}
				throw ex;
			}

			// add the result message to be outputted by the container
			if(dropDefaultOutput == false) {
				// The same inherited envelope receives the result. With dropDefaultOutput true the
				// transform still runs but nothing is queued for processRules to send.
				m_envelope.setMessage(xformedMsg);
                m_processedMsgs.add(m_envelope);
			}
		}
		finally 
		{
			try
			{
				// Errors while closing are swallowed so they cannot replace the transform result
				// or its exception.
				if (stylesheetByteArray != null) {stylesheetByteArray.close();}
			}
			catch(IOException e)
			{
				// ignore failures while closing the stylesheet stream
			}
		}
	}
    
    
}
