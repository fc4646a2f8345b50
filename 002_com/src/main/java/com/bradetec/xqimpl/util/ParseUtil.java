package com.bradetec.xqimpl.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the path of a URL.
 */
public final class ParseUtil
{
    private ParseUtil()
    {
    }

    /**
     * Decodes the %XX escapes of a URL path (as UTF-8); unlike form decoding, '+' stays '+'.
     *
     * @throws IllegalArgumentException on a malformed escape
     */
    public static String decode(String path)
    {
        // A path without '%' is returned as the same string.
        if (path.indexOf('%') < 0)
        {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length(); )
        {
            char c = path.charAt(i);
            if (c != '%')
            {
                sb.append(c);
                i++;
                continue;
            }
            out.reset();
            // A run of escapes is collected before decoding, so "%C3%A9" becomes the single char é
            // rather than two.
            while (i < path.length() && path.charAt(i) == '%')
            {
                // Each escape needs two chars after the '%', so "%4" at the end throws.
                if (i + 2 >= path.length())
                {
                    throw new IllegalArgumentException("Malformed escape in " + path);
                }
                int hi = Character.digit(path.charAt(i + 1), 16);
                int lo = Character.digit(path.charAt(i + 2), 16);
                if (hi < 0 || lo < 0)
                {
                    throw new IllegalArgumentException("Malformed escape in " + path);
                }
                out.write((hi << 4) | lo);
                i += 3;
            }
            // Bytes that are not valid UTF-8 become replacement chars (U+FFFD) rather than an
            // error.
            sb.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
