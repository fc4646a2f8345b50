package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.xqimpl.util.Base64;
import com.bradetec.xqimpl.util.HexBin;

import java.io.UnsupportedEncodingException;

/**
 * Implementation for encoding binary data into a string
 */
public class BinaryEncodeAction extends BaseMappingAction
        implements MappingAction
{
    /**
     * The supported Base64 encoding type
     */
    public static final String BASE64 = "Base64";

    /**
     * The supported hex binary encoding type
     */
    public static final String HEXBIN = "HexBinary";

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingAction#doAction(java.lang.Object, java.lang.String[], com.bradetec.esb.expression.ExpressionContext)
     */
    public Object doAction(Object content, String[] resources, ExpressionContext exprCtx)
    {
        byte[] byteContent = null;
        // Strings are always turned into UTF-8 bytes before encoding, so "é" becomes two bytes and
        // Base64 gives "w6k=".
        if (content instanceof String)
        {
            // encode using a fixed charset
            if (content != null)
            {
                try
                {
                 byteContent = ((String)content).getBytes("utf-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    // Not intercepting; according to the docs, all jvms are required 
                    // to support utf-8 encoding
                }
            }
        }
        else if (content instanceof byte[])
        {
            byteContent = (byte[])content;
        }
        else
        {
            // A null content reaches this branch and fails with NullPointerException on
            // getClass().
            throw new MappingException(
                    "Cannot perform encoding action if data is not a String or byte array. "
                            + "Content is of type: " + content.getClass());
        }

        // A null first resource means Base64 and matching ignores case. The result is always a
        // String built from the encoder's output.
        String encodingType = resources[0] == null ? BASE64 : resources[0];
        try
        {
            if (encodingType.equalsIgnoreCase(BASE64))
            {
                return new String(Base64.encode(byteContent));
            }
            else if (encodingType.equalsIgnoreCase(HEXBIN))
            {
                return new String(HexBin.encode(byteContent));
            }
            else
            {
                throw new MappingException("Unknown encoding type " + encodingType);
            }
        }
        catch (MappingException me)
        {
            throw me;
        }
        catch (Throwable t)
        {
            throw new MappingException("Error while performing ["
                    + toString(content, encodingType) + "]", t);
        }
    }

    /**
     * Create string representation of this item.
     * 
     * @param content the inbound object to encode.
     * @param encodingType the encoding format.
     * @return the string representation.
     */
    private String toString(Object content, String encodingType)
    {
        return "Encode binary data with `" + encodingType + "` encoding";
    }

    /**
     * Return string representation of this class
     * 
     * @return the string representation.
     */
    public String toString()
    {
        return "BinaryEncode";
    }
}
