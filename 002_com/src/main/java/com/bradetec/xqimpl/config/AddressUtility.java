package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;

/**
 * Reads and writes the addresses of configurations (fault, rejected-message, exit and event
 * endpoints). An address is stored as "type" (ENDPOINT, SERVICE, PROCESS, REPLY_TO) and
 * "endpoint_ref" (the name): as string attributes of an attribute set in the Directory
 * Service, as attributes of an element in XML.
 */
public final class AddressUtility
{
    private static final String TYPE = "type";
    private static final String REF = "endpoint_ref";

    private AddressUtility()
    {
    }

    /**
     * An address of a configuration, both as the ESB API and as the management API see it.
     */
    public static class AddressImpl extends XQAbstractAddressImpl implements IAddress
    {
        public AddressImpl(String name, int type)
        {
            super(name, type);
        }

        public String getDestinationName()
        {
            return getName();
        }

        public IAddress.AddressType getAddressType()
        {
            return IAddress.AddressType.fromInt(getType());
        }
    }

    public static String getAddressTypeAsString(int type)
    {
        return IAddress.AddressType.fromInt(type).getTypeName();
    }

    private static XQAddress create(String type, String name)
    {
        // A missing or empty name means there is no address. A missing or empty type falls back to
        // ENDPOINT. DOM getAttribute returns "" for an absent attribute, so the empty checks also
        // cover XML without these attributes.
        if (name == null || name.length() == 0)
        {
            return null;
        }
        // For example, type "" with name "q1" gives an ENDPOINT address named "q1".
        return new AddressImpl(name, XQAbstractAddressImpl.getTypeAsInt(type == null || type.length() == 0 ? "ENDPOINT" : type));
    }

    /**
     * The address stored in an attribute set; null for no set or no name.
     */
    public static XQAddress getAddress(IAttributeSet set)
    {
        if (set == null)
        {
            return null;
        }
        return create((String)set.getAttribute(TYPE), (String)set.getAttribute(REF));
    }

    public static XQAddress getAddressFromElement(Element element)
    {
        if (element == null)
        {
            return null;
        }
        return create(element.getAttribute(TYPE), element.getAttribute(REF));
    }

    /**
     * Reads the address of the element the reader is on; the reader stays on that element.
     */
    public static XQAddress getAddressFromStream(XMLStreamReader reader) throws XMLStreamException
    {
        // The reader must be on a start element, because StAX refuses attribute reads in other
        // states.
        return create(reader.getAttributeValue(null, TYPE), reader.getAttributeValue(null, REF));
    }

    /**
     * Writes the address into a new attribute set of the given name, replacing an earlier one.
     */
    public static void writeAddress(XQAddress address, IAttributeSet parent, String name) throws Exception
    {
        // The old set is deleted first, so the new set of this name replaces it instead of meeting
        // an existing attribute.
        deleteAddress(parent, name);
        write(address, parent.createAttributeSet(name));
    }

    /**
     * Adds the address to an attribute list.
     */
    public static void writeAddress(XQAddress address, IAttributeList list) throws Exception
    {
        write(address, list.addNewAttributeSetItem());
    }

    private static void write(XQAddress address, IAttributeSet set) throws Exception
    {
        // The type is written by its name, which create turns back into an int through
        // getTypeAsInt, so a written address reads back the same.
        set.setStringAttribute(TYPE, getAddressTypeAsString(address.getType()));
        set.setStringAttribute(REF, address.getName());
    }

    public static void writeAddress(XQAddress address, Element element)
    {
        element.setAttribute(TYPE, getAddressTypeAsString(address.getType()));
        element.setAttribute(REF, address.getName());
    }

    public static void deleteAddress(IAttributeSet parent, String name) throws Exception
    {
        if (parent.getAttribute(name) != null)
        {
            parent.deleteAttribute(name);
        }
    }

    /**
     * Reads addresses joined by ',' in their string form ("TYPE:name").
     */
    public static IAddress[] parseAddressString(String addresses)
    {
        List<IAddress> result = new ArrayList<IAddress>();
        if (addresses != null)
        {
            // Blank entries are skipped and each entry is trimmed. For example, " ENDPOINT:a,
            // ,SERVICE:b" gives two addresses. A null string gives an empty array.
            for (String address : addresses.split(","))
            {
                if (address.trim().length() > 0)
                {
                    XQAbstractAddressImpl parsed = new XQAbstractAddressImpl(address.trim());
                    result.add(new AddressImpl(parsed.getName(), parsed.getType()));
                }
            }
        }
        return result.toArray(new IAddress[result.size()]);
    }
}
