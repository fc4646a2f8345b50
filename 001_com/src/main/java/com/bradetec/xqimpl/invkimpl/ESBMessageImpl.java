package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBMessage;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.wsif.WSIFMessage;

/**
 * Implementation of ESB Message using the Apache WSIF Message
 */
public class ESBMessageImpl implements ESBMessage
{	
	/**
	 * All part storage and lookup is delegated to this WSIF message; it is shared with whoever
	 * constructed this object.
	 */
	protected WSIFMessage m_wsifMessage;
	
	/**
	 * Name of the message (the wsdl message name).
	 */
	protected String m_name;
	
	/**
	 * Creates an ESBMessageImpl using a WSIFMessage
	 */
	public ESBMessageImpl(WSIFMessage wsifMessage)
	{
		m_wsifMessage = wsifMessage; 
	}	
	
	/**
	 * Creates a named ESBMessageImpl using a WSIFMessage
	 */
	public ESBMessageImpl(String messageName, WSIFMessage wsifMessage)
	{
		// The name may stay null when the one-argument constructor is used; getName then returns
		// null.
		m_name = messageName;
		m_wsifMessage = wsifMessage; 
	}	
	
	public WSIFMessage getWsifMessage()
	{
		return m_wsifMessage;
	}

	/**
	 * Returns the message name.
	 */
	public String getName() throws ESBException
	{
		return m_name;
	}

	/**
	 * Sets the message name
	 */
	public void setName(String name)  throws ESBException
	{
		m_name = name;
	}

	/**
	 * Streaming the entire message is not supported; always returns null.
	 */
	public InputStream getStream() throws ESBException
	{
		return null;
	}

	/**
	 * Returns an iterator over all the parts of the message.
	 */
	 
	public Iterator getParts() throws ESBException
	{
		return m_wsifMessage.getParts();
	}

	/**
	 * Sets the parts of this message.
	 */
	public void setParts(Map allParts) throws ESBException
	{
		// The map is handed to the WSIF message as given; its keys are the part names.
		m_wsifMessage.setParts(allParts);
	}

	/**
	 * Returns the specified part of the message.
	 */
	public Object getPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getObjectPart(name);
		}
		catch (Throwable ex)
		{
			// Every failure, including errors, is rewrapped with code 5 and the original kept as
			// the linked exception, so callers see one exception type.
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the short message part
	 */
	public short getShortPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getShortPart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	/**
	 * Returns the byte part of the message
	 */
	public byte getBytePart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getBytePart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	/**
	 * Returns the char part of the message
	 */
	public char getCharPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getCharPart(name);
		}		
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the float part of the message
	 */
	public float getFloatPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getFloatPart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the long part of the message
	 */
	public long getLongPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getLongPart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the boolean part of the message
	 */
	public boolean getBooleanPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getBooleanPart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the double part of the message
	 */
	public double getDoublePart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getDoublePart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Returns the integer part of the message
	 */
	public int getIntPart(String name) throws ESBException
	{
		try
		{
			return m_wsifMessage.getIntPart(name);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	/**
	 * Sets a document-style message with the part name and the object part.
	 * For documents this would be an org.w3c.Document but for RPC-style
	 * this would be a wrapper object.
	 */
	public void setPart(String name, Object objectPart) throws ESBException
	{
		try
		{
			m_wsifMessage.setObjectPart(name, objectPart);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	/**
	 * Sets an RPC-style message.
	 * @param name Name of the part.
	 * @param booleanPart
	 * @throws ESBException
	 */
	public void setBooleanPart(String name, boolean booleanPart) throws ESBException
	{
		// Unlike the object setters, the primitive setters do not wrap failures, so any runtime
		// exception from WSIF reaches the caller unchanged.
		m_wsifMessage.setBooleanPart(name, booleanPart);
	}
	
	/**
	 * Sets an RPC-style message part with an integer.
	 * @param name Name of the part.
	 * @param intPart
	 * @throws ESBException
	 */
	public void setIntPart(String name, int intPart) throws ESBException
	{
		m_wsifMessage.setIntPart(name, intPart);
	}
	
	/**
	 * Sets an RPC-style long message part.
	 * @param name Name of the part.
	 * @param longPart
	 * @throws ESBException
	 */
	public void setLongPart(String name, long longPart) throws ESBException
	{
		m_wsifMessage.setLongPart(name, longPart);
	}
	
	/**
	 * Sets an RPC-style short message part.
	 * @param name Name of the part.
	 * @param shortPart
	 * @throws ESBException
	 */
	public void setShortPart(String name, short shortPart) throws ESBException
	{
		m_wsifMessage.setShortPart(name, shortPart);
	}
	
	/**
	 * Sets an RPC-style double message part.
	 * @param name Name of the part.
	 * @param doublePart
	 * @throws ESBException
	 */
	public void setDoublePart(String name, double doublePart) throws ESBException
	{
		m_wsifMessage.setDoublePart(name, doublePart);
	}

	/**
	 * Sets an RPC-style message part with a char.
	 * @param name Name of the part.
	 * @param charPart
	 * @throws ESBException
	 */
	public void setCharPart(String name, char charPart) throws ESBException
	{
		m_wsifMessage.setCharPart(name, charPart);
	}	
	
	/**
	 * Sets an RPC-style message part with a byte.
	 * @param name Name of the part.
	 * @param bytePart
	 * @throws ESBException
	 */
	public void setBytePart(String name, byte bytePart) throws ESBException
	{
		m_wsifMessage.setBytePart(name, bytePart);
	}	
	
	/**
	 * Sets an RPC-style message part with a float.
	 * @param name Name of the part.
	 * @param floatPart
	 * @throws ESBException
	 */
	public void setFloatPart(String name, float floatPart) throws ESBException
	{
		m_wsifMessage.setFloatPart(name, floatPart);
	}	
	

	/**
	 * Sets a document-style message with the part name and the object part.
	 * For documents this would be an org.w3c.Document but for RPC-style
	 * this would be a wrapper object. The schema type given for this 
	 * will be ignored.
	 */
	public void setPart(String name, Object objectPart, String schemaType) throws ESBException
	{
		try
		{
			// The schemaType argument is never read; this behaves exactly like the two-argument
			// setPart.
			m_wsifMessage.setObjectPart(name, objectPart);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	/**
	 * Sets a boolean message part. The schema type is ignored.
	 */
	public void setBooleanPart(String name, boolean booleanPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setBooleanPart(name, booleanPart);
	}
	
	/**
	 * Sets an integer message part. The schema type is ignored.
	 */
	public void setIntPart(String name, int intPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setIntPart(name, intPart);
	}
	
	/**
	 * Sets a long message part. The schema type is ignored.
	 */
	public void setLongPart(String name, long longPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setLongPart(name, longPart);
	}
	
	/**
	 * Sets a short message part. The schema type is ignored.
	 */
	public void setShortPart(String name, short shortPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setShortPart(name, shortPart);
	}
	
	/**
	 * Sets a double message part. The schema type is ignored.
	 */
	public void setDoublePart(String name, double doublePart, String schemaType) throws ESBException
	{
		m_wsifMessage.setDoublePart(name, doublePart);
	}

	/**
	 * Sets a char message part. The schema type is ignored.
	 */
	public void setCharPart(String name, char charPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setCharPart(name, charPart);
	}
	
	/**
	 * Sets a byte message part. The schema type is ignored.
	 */
	public void setBytePart(String name, byte bytePart, String schemaType) throws ESBException
	{
		m_wsifMessage.setBytePart(name, bytePart);
	}
	
	/**
	 * Sets a float message part. The schema type is ignored.
	 */
	public void setFloatPart(String name, float floatPart, String schemaType) throws ESBException
	{
		m_wsifMessage.setFloatPart(name, floatPart);
	}

	
	/**
	 * Returns an iterator over all the part names of this message.
	 */
	public Iterator getPartNames() throws ESBException
	{
		return m_wsifMessage.getPartNames();
	}
	
	/**
	 * Removes the part with the given name.
	 */
	public void removePart(String name) throws ESBException
	{
		try
		{
			// The part object is looked up first so the second loop can match it by equality in
			// the parts collection.
			Object part = m_wsifMessage.getObjectPart(name);
			
			// This assumes the iterator returned by getPartNames supports remove and is backed by
			// the message; otherwise nothing is removed.
			boolean removed = false;
			for (Iterator itr=m_wsifMessage.getPartNames(); itr.hasNext(); )
			{
				if (name.equals (itr.next()) )
				{
					itr.remove();
					removed = true;
				}
			}

			// This loop runs only when the name loop removed nothing, matches by equals on the
			// value and stops after the first match; a name with no part makes part null and the
			// NullPointerException surfaces as an ESBException.
			for (Iterator itrParts=m_wsifMessage.getParts(); !removed && itrParts.hasNext(); )
			{
				if (part.equals (itrParts.next()) )
				{
					itrParts.remove();
					removed = true;
				}
			}
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}
	
	/**
	 * Removes all the parts from this message.
	 */
	public void removeAllParts() throws ESBException
	{
		// Passing null to setParts is what clears every part; an empty map is not used here.
		m_wsifMessage.setParts(null);
	}

	/**
	 * Replaces the new part at the same location of the given part name.
	 *
	 */
	public void replacePart(String name, Object part) throws ESBException
	{
		try
		{
			m_wsifMessage.setObjectPart(name, part);
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

	public boolean containsPart(String name) throws ESBException
	{
		try
		{
			// A part that is present but holds null reads as absent.
			return m_wsifMessage.getObjectPart(name) != null;
		}
		catch (Throwable ex)
		{
			ESBException esbEx = new ESBException(ex.getLocalizedMessage(), 5);
			esbEx.setLinkedException(ex);
			throw esbEx;
		}
	}

}
