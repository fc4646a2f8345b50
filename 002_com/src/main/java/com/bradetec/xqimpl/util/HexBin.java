package com.bradetec.xqimpl.util;

import java.nio.charset.StandardCharsets;

/**
 * Hexadecimal encoding of binary content, two upper-case digits a byte.
 */
public final class HexBin
{
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexBin()
    {
    }

    public static byte[] encode(byte[] data)
    {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++)
        {
            // The mask drops the sign bits of the shift: byte 0xA5 shifts to -6, which is masked
            // to 10 and gives 'A'. The low digit is '5'.
            out[2 * i] = (byte)DIGITS[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = (byte)DIGITS[data[i] & 0xF];
        }
        return out;
    }

    public static byte[] decode(byte[] data)
    {
        // ISO-8859-1 keeps each byte as one char.
        return decode(new String(data, StandardCharsets.ISO_8859_1));
    }

    /**
     * @throws IllegalArgumentException when the input is not an even count of hex digits
     */
    public static byte[] decode(String data)
    {
        String s = data.trim();
        // Only surrounding whitespace is trimmed; whitespace between digits fails as a non-hex
        // digit.
        if (s.length() % 2 != 0)
        {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++)
        {
            // Both cases are accepted, so "0a" and "0A" both decode to 10.
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0)
            {
                throw new IllegalArgumentException("Not a hex digit at " + (2 * i));
            }
            out[i] = (byte)((hi << 4) | lo);
        }
        return out;
    }
}
