package com.bradetec.esb.expression.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.model.XQMessageParts;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.PropertyNotWritableException;

/**
 * Resolves the message variables (esbmsg, esbpStepInMsg, ...): esbmsg.parts[i] and
 * esbmsg.parts['cid'] give the parts, esbmsg.selectParts['cond'] a bulk operation on the
 * parts, esbmsg.headers the header values by name and esbmsg.header['name'] one header. The
 * message being resolved is kept in the context under XQMessage.class.
 */
public class XQMessageELResolver extends BaseELResolver {
	private static final String PARTS = "parts";
	private static final String SELECT_PARTS = "selectParts";
	private static final String HEADERS = "headers";
	private static final String HEADER = "header";

	public XQMessageELResolver() {
		super();
	}

	public XQMessageELResolver(boolean readOnly) {
		super(readOnly);
	}

	/**
	 * The message whose parts or headers are being resolved.
	 */
	public static XQMessage getMessage(ELContext context) {
		// Set by getValue when a message property is read. esbmsg.parts[0] therefore works only
		// after esbmsg.parts has been resolved in the same context, and a later message read
		// replaces it.
		return (XQMessage)context.getContext(XQMessage.class);
	}

	protected boolean isResolvable(Object base) {
		return base instanceof XQMessage || base instanceof XQMessageParts || base instanceof MessageHeaders;
	}

	protected boolean isResolvable(ELContext context, Object base, Object property) {
		if (base instanceof XQMessage) {
			// On a message only these four names resolve; any other name is left to later
			// resolvers.
			return PARTS.equals(property) || SELECT_PARTS.equals(property) || HEADERS.equals(property) || HEADER.equals(property);
		}
		// A null property never resolves on parts or headers.
		return isResolvable(base) && property != null;
	}

	public Object getValue(ELContext context, Object base, Object property) {
		if (!isResolvable(context, base, property)) {
			return null;
		}
		Object result;
		try {
			if (base instanceof XQMessage) {
				XQMessage msg = (XQMessage)base;
				// XQMessageParts and MessageHeaders lookups find the message here, because a new
				// XQMessageParts holds none.
				context.putContext(XQMessage.class, msg);
				if (PARTS.equals(property)) {
					result = new XQMessageParts();
				} else if (SELECT_PARTS.equals(property)) {
					result = new XQMessageParts(true);
				} else if (HEADERS.equals(property)) {
					// A new map filled once: later header changes do not show in it, and writes to
					// it leave the message unchanged.
					Map<String, Object> headers = new HashMap<String, Object>();
					for (Iterator<String> it = msg.getHeaderNames(); it.hasNext(); ) {
						String name = it.next();
						headers.put(name, msg.getHeaderValue(name));
					}
					result = headers;
				} else {
					result = new MessageHeaders(msg);
				}
			} else if (base instanceof XQMessageParts) {
				XQMessageParts parts = (XQMessageParts)base;
				XQMessage msg = getMessage(context);
				// A number selects by position, anything else by its string form, as in parts[0]
				// versus parts['cid'].
				result = property instanceof Number
					? parts.get(msg, ((Number)property).intValue())
					: parts.get(msg, property.toString());
			} else {
				result = ((MessageHeaders)base).m_message.getHeaderValue(property.toString());
			}
		} catch (XQMessageException e) {
			throw new ExpressionException("Failed to resolve '" + property + "' of the message", e);
		}
		// Marked resolved only on success; an XQMessageException becomes an ExpressionException
		// instead.
		context.setPropertyResolved(true);
		return result;
	}

	public void setValue(ELContext context, Object base, Object property, Object value) {
		// Message properties themselves cannot be assigned; such a write is skipped, and the
		// property stays unresolved.
		if (!isResolvable(context, base, property) || base instanceof XQMessage) {
			return;
		}
		if (readOnly) {
			throw new PropertyNotWritableException("Resolver is read-only.");
		}
		try {
			if (base instanceof XQMessageParts) {
				XQMessage msg = getMessage(context);
				// A value that is not a part is wrapped in a new text/plain part of the message.
				XQPart part = value instanceof XQPart ? (XQPart)value : msg.createPart(value, "text/plain");
				if (property instanceof Number) {
					((XQMessageParts)base).add(msg, ((Number)property).intValue(), part);
				} else {
					((XQMessageParts)base).put(msg, property.toString(), part);
				}
			} else {
				((MessageHeaders)base).m_message.setHeaderValue(property.toString(), value);
			}
		} catch (XQMessageException e) {
			throw new ExpressionException("Failed to set '" + property + "' of the message", e);
		}
		context.setPropertyResolved(true);
	}

	/**
	 * The headers of one message, as esbmsg.header['name'] reaches them.
	 */
	static final class MessageHeaders {
		final XQMessage m_message;

		MessageHeaders(XQMessage message) {
			m_message = message;
		}
	}
}
