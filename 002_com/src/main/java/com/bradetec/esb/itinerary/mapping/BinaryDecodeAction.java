/*
 * Decodes content given as a String or a byte array into binary, using Base64 or hex binary as
 * chosen by the first resource string. An unknown encoding name or an unsupported content type
 * raises MappingException directly. Any other failure thrown by the decoders is wrapped in a
 * MappingException that describes the operation.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.xqimpl.util.Base64;
import com.bradetec.xqimpl.util.HexBin;

/**
 * Implementation for performing decoding of incoming string or binary data to binary data.
 */
public class BinaryDecodeAction extends BaseMappingAction
        implements MappingAction
{

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingAction#doAction(java.lang.Object, java.lang.String[], com.bradetec.esb.expression.ExpressionContext)
     */
    public Object doAction(Object content, String[] resources, ExpressionContext exprCtx)
    {
        byte[] byteContent = null;
        String strContent = null;
        // Exactly one of byteContent and strContent is set, and the branches below choose the
        // decoder overload by which one is non-null.
        if (content instanceof byte[])
        {
            byteContent = (byte[])content;
        }
        else if (content instanceof String)
        {
            strContent = (String)content;
        }
        else
        {
            throw new MappingException(
                    "Cannot perform decoding action if data is not a String or byte array. "
                            + "Content is of type: " + content.getClass());
        }

        // A null first resource falls back to Base64. Matching is case-insensitive, so "hexbinary"
        // or "BASE64" are accepted as well.
        String decodingType = resources[0] == null ? "Base64" : resources[0];
        try
        {
            if (decodingType.equalsIgnoreCase("Base64"))
            {
                if (byteContent != null)
                {
                    return Base64.decode(byteContent);
                }
                else
                {
                    return Base64.decode(strContent);
                }
            }
            else if (decodingType.equalsIgnoreCase("HexBinary"))
            {
                if (byteContent != null)
                {
                    return HexBin.decode(byteContent);
                }
                else
                {
                    return HexBin.decode(strContent);
                }
            }
            else
            {
                throw new MappingException("Unknown encoding type " + decodingType);
            }
        }
        catch (MappingException me)
        {
            // A MappingException, such as the unknown-encoding one above, is rethrown as is so the
            // Throwable handler below does not wrap it a second time.
            throw me;
        }
        catch (Throwable t)
        {
            // This catches Throwable, so Errors raised during decoding are also turned into
            // MappingException, with the cause kept.
            throw new MappingException("Error while performing ["
                    + toString(content, decodingType) + "]", t);
        }
    }

    /**
     * Create string representation of this item.
     * 
     * @param content the inbound object to decode.
     * @param encodingType the encoding format to decode from.
     * @return the string representation.
     */
    private String toString(Object content, String encodingType)
    {
        // The message names only the encoding type, for example "Decode to binary data from a
        // string or byte array with `HexBinary` encoding".
        return "Decode to binary data from a string or byte array with `" + encodingType
                + "` encoding";
    }

    /**
     * Return string representation of this class
     * 
     * @return the string representation.
     */
    public String toString()
    {
        return "BinaryDecode";
    }
}
