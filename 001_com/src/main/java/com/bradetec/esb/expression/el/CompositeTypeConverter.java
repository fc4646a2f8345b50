package com.bradetec.esb.expression.el;

import de.odysseus.el.misc.TypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.el.ELException;

/**
 * Type converter that delegates to a list of converters, falling back to the default converter.
 */
public class CompositeTypeConverter implements TypeConverter {

	/**
	 * Ordered by priority; TypeConverter.DEFAULT always stays last because add() inserts at the
	 * front.
	 */
	private final List<TypeConverter> converters = new ArrayList<TypeConverter>();
	
	public CompositeTypeConverter() {
		// An empty list leaves DEFAULT as the only converter.
		this(Collections.EMPTY_LIST);
	}
	
	/**
	 * @param converters
	 */
	public CompositeTypeConverter(List<TypeConverter> converters) {
		if (converters == null) {
			throw new NullPointerException("converter list must not be null");
		}
		this.converters.addAll(converters);
		// Appended after the supplied converters so it is tried last.
		this.converters.add(TypeConverter.DEFAULT);
	}

	/* (non-Javadoc)
	 * @see de.odysseus.el.misc.TypeConverter#convert(java.lang.Object, java.lang.Class)
	 */
	public<T> T convert(Object value, Class<T> type) throws ELException {
		T result = null;
		// A converter returning null passes the value on to the next one; an ELException from any
		// converter stops the loop and propagates.
		for (TypeConverter converter : converters) {
			result = converter.convert(value, type);
			if (result != null) {
				// returned the first non-null object
				return result;
			}
		}
		
		// all of them return null
		return null;
	}
	
	/**
	 * Inserts at index 0, so the most recently added converter is tried first.
	 */
	public void add(TypeConverter converter) {
		converters.add(0, converter);
	}
}
