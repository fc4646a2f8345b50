package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.model.InflightPropertiesCollectionRoot;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQProcessContextImpl;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.el.BeanELResolver;
import javax.el.ELContext;

/**
 * ELResolver for the syntactic sugar $params, $inflightProperties
 */
public class EsbpELResolver extends BaseELResolver {

	private static BeanELResolver s_beanResolver = new BeanELResolver();
	private static InflightPropertiesCollectionRoot s_collectionRoot = new InflightPropertiesCollectionRoot();
	
	public EsbpELResolver() {
		super();
	}
	
	/**
	 * @param readOnly - true if this resolver is read-only, false otherwise
	 */
	public EsbpELResolver(boolean readOnly) {
		super(readOnly);
	}

	/*
	 * @see javax.el.ELResolver#getValue(javax.el.ELContext, java.lang.Object, java.lang.Object)
	 */
	public Object getValue(ELContext context, Object base, Object property) {
		Object result = null;
		if (isResolvable(context, base, property)) {
			String propertyStr = (String) property;
			// Both names create an empty Properties on first access so later writes have a map to
			// go into.
			if (("selectInflightProperties".equals(propertyStr)) || (("inflightProperties".equals(propertyStr)))) {
				Map inflightProps = ((XQProcessContext) base).getInflightProperties();

				if (inflightProps == null) {
					inflightProps = new Properties();
					((XQProcessContext) base).setInflightProperties((Properties) inflightProps);
				}
				
				//store for context so that ITI param can be used
				context.putContext(XQProcessContext.class, inflightProps);
				// selectInflightProperties returns the shared collection root, which reads from
				// the map stored above.
				result = "inflightProperties".equals(propertyStr)? inflightProps: s_collectionRoot;
			} else if ("params".equals(propertyStr)) {
				// The cast assumes XQProcessContextImpl, which isResolvable guarantees.
				result = ((XQProcessContextImpl) base).getParams();
				// ok to remember process context!
				context.putContext(XQProcessContext.class, result);
			}
		}
		if (result != null) {
			context.setPropertyResolved(true);
		}
		return result;
	}

	@Override
	public void setValue(ELContext context, Object base, Object property, Object value) {
		if (isResolvable(context, base, property)) {
			Object convertedValue = null;
			//if property ends with Address and value of it is not null create a parsed instance
			if (((String) property).endsWith("Address")) {
				if (value != null)
					convertedValue = XQContainer.getAddressFactory().parseAddress((String) value);
			} else if ("exitAddresses".equals((String) property)) {
				if (value != null)
					convertedValue = parseAddresses((String) value);
				
			} else if ("trackingLevel".equals(property)) {
				// A null trackingLevel becomes 0; a non-numeric value throws
				// NumberFormatException.
				if (value != null)
					convertedValue = Integer.parseInt(value + "");
				else
					convertedValue = Integer.parseInt("0");
				
			} else if ("TTL".equals(property)) {
				// A null TTL becomes 0L.
				if (value != null)
					convertedValue = Long.parseLong(value + "");
				else
					convertedValue = Long.parseLong("0");
			} else
				convertedValue = (String) value;
			
			// The converted value is written through the bean setter with the same property name.
			s_beanResolver.setValue(context, base, property, convertedValue);
			
		} else if (isNullInflightProps(context, base, property, value)) {
			// NOTE: isResolvable(context, base, property) returns false if base is inflight props! 
			context.setPropertyResolved(true);
			if (s_log.isDebugLoggingEnabled())
				s_log.logDebug("Not setting process context property `" + property + "` as the value supplied is null");
		}
	}

	/**
	 * Example: "[a, b]" splits into "", "a", "b"; empty pieces are skipped.
	 */
	protected Set<XQAddress> parseAddresses(String strAddresses) {
	   Set<XQAddress> exitAddressSet = new HashSet<XQAddress>();

	   //we were sent a string  of comma separated addresses which begin with [ and ends with ]
	   String st[] = strAddresses.split("[\\[\\]]|(, )");
	   
	   for (String strAddress : st) {
	     if (strAddress.length() > 0) {
		    exitAddressSet.add(XQContainer.getAddressFactory().parseAddress(strAddress));
	     }
		}
		return exitAddressSet;
	}
	
	@Override
	protected final boolean isResolvable(Object base) {
		return base instanceof XQProcessContextImpl;
	}
	
	@Override
	protected final boolean isResolvable(ELContext context, Object base, Object property) {
		// Accepts any property, so getValue also resolves to null for names it does not know.
		return isResolvable(base);
	}
	
	/**
	 * True if the base is the inflight properties and value is null, false otherwise
	 * @param context
	 * @param base
	 * @param property
	 * @param value
	 * @return true if a null value is set on the inflight properties
	 */
	private boolean isNullInflightProps(ELContext context, Object base, Object property, Object value) {
		// Identity comparison: only the exact map stored by getValue qualifies.
		return (value == null) &&
				 (base instanceof Properties) && 
				 (base == context.getContext(XQProcessContext.class));
	}
}
