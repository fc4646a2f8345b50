package com.bradetec.xqimpl.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoding of binary content, as bytes of ASCII text.
 */
public final class Base64
{
    private Base64()
    {
    }

    public static byte[] encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encode(data);
    }

    /**
     * Line breaks and other whitespace in the input are ignored.
     *
     * @throws IllegalArgumentException when the input is not Base64
     */
    public static byte[] decode(byte[] data)
    {
        // ISO-8859-1 maps each byte to one char, so the input bytes reach the decoder unchanged.
        return java.util.Base64.getMimeDecoder().decode(strip(new String(data, StandardCharsets.ISO_8859_1)));
    }

    public static byte[] decode(String data)
    {
        return java.util.Base64.getMimeDecoder().decode(strip(data));
    }

    private static String strip(String data)
    {
        String s = data.trim();
        // Whitespace does not count toward the length check. "QUJD\nRA==" trims to 9 chars but has
        // 8 without the line break, so it passes; "QUJDR" throws. Empty input passes.
        if (s.length() > 0 && s.length() % 4 != 0 && s.replaceAll("[\\s]", "").length() % 4 != 0)
        {
            throw new IllegalArgumentException("Not Base64 content: length is not a multiple of 4");
        }
        return s;
    }
}
