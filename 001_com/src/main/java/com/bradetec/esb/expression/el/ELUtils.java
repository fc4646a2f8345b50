package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.Token;
import com.bradetec.mf.common.IComponentContext;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.service.XQProcessContextImpl;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.Map;

/**
 * Utility method for executing Expression Language expressions.
 */
public class ELUtils {
	
	/**
	 * Create a new expression factory with converters supporting both legacy and new data types
	 * @return ELExpressionFactory
	 */
	public static ELExpressionFactory createExpressionFactory() {
		// Converters are tried in reverse order of addition: XMLParamTypeConverter, then
		// ParamValueConverter, then XQPartConverter, then the default.
		ELExpressionFactory exprFactory = new ELExpressionFactory();
		exprFactory.addTypeConverter(new XQPartConverter());
		exprFactory.addTypeConverter(new ParamValueConverter());
		exprFactory.addTypeConverter(new XMLParamTypeConverter());
		
		return exprFactory;
	}
	
	/**
	 * Prepare an expression context with default variables like esbdl, esbp
	 */
	public static void prepareDefaultExpressionContext(ExpressionContext context, 
			XQMessage message, XQServiceContext serviceContext) {
		// Variables are bound through the context's resolver; "system" exposes the live JVM system
		// properties.
		context.setValue("esbmsg", message);
		context.setValue("system", System.getProperties());
		
		// handles the container properties
		IComponentContext cc = XQConfigManager.getInstance(null).getComponentContext();
		// "container" is bound only when a component context exists, so expressions using it fail
		// to resolve outside a container.
		if (null != cc) {
			context.setValue("container", cc);
		}
		
		// Without a service context, esbdl and esbp are left unbound.
		if (null != serviceContext) {
			context.setValue("esbdl", serviceContext.getInvocationContext());
			context.setValue("esbp", serviceContext.getProcessContext());
		}
	}
	
	/**
	 * Set the namespace map object to the given expression context
	 * @param context
	 * @param nsMap
	 */
	public static void setNamespaceMap(ExpressionContext context, Map<String, Namespace> nsMap) {
		// A null map is ignored, so any previously stored namespace map is kept.
		if (nsMap != null)
			context.putContextObject(Map.class, nsMap);
	}
	
	/**
	 * Get the namespace map from the ExpressionContext object
	 * @param exprCtx
	 * @return null if not found otherwise the namespace map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Namespace> getNamespaceMap(ExpressionContext exprCtx) {
		// The map is stored under the Map.class key; null if none was set.
		return (Map<String, Namespace>) exprCtx.getContextObject(Map.class);
	}
	
	/**
	 * Get the namespace map object from the message mapper contained in the
	 * mapping context. Set the namespace map on the ExpressionContext object
	 * 
	 * @param mappingCtx
	 * @param context - the expression context
	 */
	public static void setNamespaceMap(MappingContext mappingCtx, ExpressionContext context) {
		// Get the namespace map from the MessageMapper.
		if (null != mappingCtx) {
			// The lookup flag is true here, unlike the false used for the process context in
			// setEsbpContext.
			MessageMapper msgMapper = 
				(MessageMapper)mappingCtx.getObject(MessageMapper.class, true);
			
			// getNamespaceMap will throw exception if msgMapper is null
			Map<String, Namespace> nsMap = 
				(null != msgMapper ? msgMapper.getNamespaceMap() : null);

				// add nsMap to the expression context
			setNamespaceMap(context, nsMap);
		}
	}
	
	/**
	 * set abstract process context to expression context 
	 * @param mappingCtx
	 * @param context
	 */
	public static void setEsbpContext(MappingContext mappingCtx, ExpressionContext context) {
		// A process context already in the mapping context takes precedence over one built from
		// parameters.
		XQProcessContext procCtx = (XQProcessContext)mappingCtx.getObject(XQProcessContext.class, false);
		if (null != procCtx) {
			context.setValue("esbp", procCtx);
		} else {
			XQParameters params = (XQParameters)mappingCtx.getObject(XQParameters.class, true);
			// A fresh XQProcessContextImpl wraps the parameters, so each call binds a new object.
			context.setValue("esbp", new XQProcessContextImpl(params));
		}
	}
	
	public static XQAddress getAddress(final ExpressionContext exprCtx, final Expression expression, final Token token, final XQLog log) {
		
		Object value = null;
		try {
			// A failed evaluation leaves value null, so the method returns null instead of
			// throwing.
			value = expression.getValue(exprCtx);
		} catch(Throwable e) {
			// evaluation failures are logged at debug level rather than thrown
			log.logDebug("Error executing expression " + expression);
			log.logDebug(e);		
		}
		
		String xqAddressStr = null;
		
		// Values that are not strings are converted with toString before being parsed as an
		// address.
		if ((value != null) && !(value instanceof String))
			xqAddressStr = value.toString();
		else
			xqAddressStr = (String)value;
		
		XQAddress resolvedAddress = null;
		
		// A null value yields a null address without error.
		if (xqAddressStr != null) {
			try {
				resolvedAddress = new XQAbstractAddressImpl(xqAddressStr);
			} catch(Throwable e) {
				String errorMsg = "Error while parsing resolved address `" + xqAddressStr + "` as an XQAddress";
				log.logError(errorMsg);
				log.logError(e);
				// Parse failures are logged and rethrown as ItineraryException tied to the token.
				throw new ItineraryException(errorMsg, token);			
			}
			
			// type 4 is a dynamic address
			if (resolvedAddress.getType() == 4) {
				String errorMsg = "The dynamic address resolved to another dynamic address `" + xqAddressStr + "`. This is not supported";
				log.logError(errorMsg);
				throw new ItineraryException(errorMsg, token);				
			}			
		}
		
		return resolvedAddress;
	}
	
}
