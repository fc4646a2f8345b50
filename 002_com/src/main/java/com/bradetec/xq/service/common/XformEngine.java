/*
 * Base for XSLT transform engines: subclasses implement xform(XQMessage, Object) and prepare
 * m_xformer and m_src, while the protected xform() pushes the collected parameters into m_xformer,
 * runs the transform into an in-memory buffer and turns reported errors into exceptions. Compiled
 * Templates are kept in a static synchronized map shared by every instance and keyed by stylesheet
 * URL. Parameters gathered through setParameter or setParameters wait in m_parameters until
 * xform() copies them in, so m_xformer and m_src must be set before xform() runs.
 */
package com.bradetec.xq.service.common;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.util.xml.SaxonEnumerationHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.StandardErrorListener;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

public abstract class XformEngine implements ParserAdapter {
	
	// compiled stylesheets shared across engines, keyed by stylesheet URL
	private static Map m_templateCache = Collections.synchronizedMap(new HashMap());
	/**
	 * Returns null both for a null URL and for a URL that has not been cached yet.
	 */
	public Templates getCachedTemplate(String stylesheetURL){
		Templates template = null;
		if(stylesheetURL!=null){
			template = (Templates)m_templateCache.get(stylesheetURL);	
		}
		return template;
	}
	/**
	 * A null template or null URL is ignored; caching again under the same URL replaces the
	 * earlier template.
	 */
	public void setCachedTemplate(Templates stylesheetTemplate,String stylesheetURL){
		if ((stylesheetTemplate != null) && (stylesheetURL != null)) {
			m_templateCache.put(stylesheetURL,stylesheetTemplate);
		}
	}

	@Override
	public void setContentHandler(ContentHandler contentHandler) { }
	public void setErrorHandler(ErrorHandler errorHandler) { }

	protected boolean m_useTemplates;
	protected boolean m_nameSpaceAware;
	protected boolean m_validating;

	public void setUseTemplates( boolean useTemplates ) {
		this.m_useTemplates = useTemplates;
	}

	public void setNameSpaceAware( boolean nameSpaceAware ){
		this.m_nameSpaceAware = nameSpaceAware;
	}

	public void setValidating( boolean validating ) {
		this.m_validating = validating;
	}

	protected String m_customSchema;

	public void setCustomSchema(String customSchema) {
		m_customSchema = customSchema;
	}
	
	protected TransformerFactory m_xformFactory;
	protected Transformer m_xformer;

	protected Templates m_templates;

	@Override
	public void setXformFactory(TransformerFactory xformFactory) {
		this.m_xformFactory = xformFactory;
	}

	protected String m_URI;

	public void setStylesheetURI(String URI) {
		m_URI = URI; 
	}
	protected InputStream m_stylesheetInputStream;  
	
	public void setStylesheetInputStream(InputStream stylesheet) {
		m_stylesheetInputStream = stylesheet;
	}

	protected Map           m_parameters;		

	protected Source m_src;

	public void setParameter( String name, Object value ) {
		// The map is created before the pair is checked, so even a rejected call leaves an empty
		// map behind.
		if (m_parameters == null){
			m_parameters = new HashMap();
		}

		if ( name == null || name.length() <= 0 || value == null ) {
			return;
		}
		m_parameters.put( name, value );
		
	}

	/**
	 * Handles setting an entire parameters collection.
	 * 
	 * @param params - the map of params for the transformer
	 * 
	 */
	public void setParameters( Map params) {
		if (m_parameters == null){
			m_parameters = new HashMap();
		}
		// Unlike setParameter, entries are copied without filtering, so blank names and null
		// values are skipped later in setParametersInTransformer.
		m_parameters.putAll( params );		
	}
		
	protected void setParametersInTransformer(){
		Iterator param_names = null;
		Iterator param_values = null;
		// Only when m_parameters exists are the transformer's old parameters cleared; if no
		// parameter was ever set, whatever the transformer already holds stays in place.
		if (m_parameters != null){
		    param_names = m_parameters.keySet().iterator();
		    // The key iterator and entry iterator walk the same map in the same order, so each
		    // paired next() call yields a name and its own entry; they must always be advanced
		    // together.
		    param_values = m_parameters.entrySet().iterator();
		}
		
		if( param_names != null ) {
			m_xformer.clearParameters();

			while( param_names.hasNext() ) {
				String    name  = (String)param_names.next();
				Object    value = ((Map.Entry)param_values.next()).getValue();

				if ( name == null || name.length() <= 0 || value == null ) {
					continue;
				}

				// unwrap holder values before handing them to the transformer
				if (value instanceof SaxonEnumerationHolder){
					value = ((SaxonEnumerationHolder)value).getValue();
				}

				m_xformer.setParameter (name, value );
			}
		}
	}

	public abstract XQMessage xform(XQMessage payload, Object specific_data) throws XQServiceException;

	protected void setupXformFactory() {    	

	}
	
	/**
	 * Records each error and fatal error message, with the cause's message appended, then lets the
	 * standard listener handle the exception as usual.
	 */
	class XformErrorListener extends StandardErrorListener{
		private Vector m_errors = new Vector();
		
		@Override
		public void error(TransformerException ex) throws TransformerException{
			getMessage(ex);
			super.error(ex);		
		}

		@Override
		public void fatalError(TransformerException ex) throws TransformerException{
			getMessage(ex);
			super.fatalError(ex);
		}
		
		private void getMessage(TransformerException ex) throws TransformerException{
			if(ex!=null){
				String msg = ex.getMessageAndLocation();
				if(msg!=null){
					Throwable cause = ex.getCause();
					if(cause!=null)
						msg = msg + " " + cause.getMessage();
					m_errors.add(msg);
				}				
			}
		}
		
		public String getErrorMessage(){
			return ParserErrorHandler.formatMessages(m_errors);
		}
	}
	
	/**
	 * Parameters are applied first and a fresh listener is installed each call, so messages never
	 * carry over from an earlier transform.
	 */
	protected OutputStream xform() throws Exception { 
		// Transform the source to the result output stream.
		final ByteArrayOutputStream xformOutput = new ByteArrayOutputStream ();

		this.setParametersInTransformer();

		XformErrorListener errListener = new XformErrorListener();
		m_xformer.setErrorListener( errListener );		
		try{
			m_xformer.transform(m_src, new StreamResult(xformOutput));
		}catch(TransformerException e){			
			// With recorded messages, the transformer's exception is wrapped together with them;
			// otherwise the original exception is rethrown unchanged.
			String msg = errListener.getErrorMessage();
			if(msg!=null){
				msg = e.getMessage() + "\n because of: " + msg;
				throw new XQServiceException(msg, e);
			}else{
				throw e;
			}
		}

		// A transform that returns normally still fails here when the listener recorded any
		// errors.
		String msg = errListener.getErrorMessage();
		if(msg!=null)
			throw new XQServiceException(msg);

		return xformOutput;
	}

}
