package com.bradetec.esb.expression.el;

import com.bradetec.xqimpl.util.DOMUtils;

import de.odysseus.el.misc.TypeConverter;

import javax.el.ELException;

import org.w3c.dom.Element;

/**
 * Converts the value of an XML parameter (a DOM element) to its text when a String is asked
 * for; leaves every other value to the next converter.
 */
public class XMLParamTypeConverter implements TypeConverter {
	private static final long serialVersionUID = -8296107716372359925L;

	@SuppressWarnings("unchecked")
	public <T> T convert(Object value, Class<T> type) throws ELException {
		if (value instanceof Element && type == String.class) {
			return (T)DOMUtils.getElementAsString((Element)value, false);
		}
		// Null signals no conversion here, so a non-element value, or any target other than
		// String, goes to the next converter.
		return null;
	}
}
