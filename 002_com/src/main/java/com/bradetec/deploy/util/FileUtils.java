package com.bradetec.deploy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files; parent folders are made when a file is written.
 */
public class FileUtils
{
    private FileUtils()
    {
    }

    public static byte[] readFile(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            // The length is cast to int, so a file must stay below 2 GB to fit the array.
            byte[] content = new byte[(int)file.length()];
            int offset = 0;
            while (offset < content.length)
            {
                // read may return fewer bytes than asked, so the loop runs until the array is
                // full; a file that ends early throws.
                int count = in.read(content, offset, content.length - offset);
                if (count == -1) throw new IOException("Unexpected end of file " + file);
                offset += count;
            }
            return content;
        }
        finally
        {
            in.close();
        }
    }

    public static void writeFile(File file, byte[] content) throws IOException
    {
        File parent = file.getAbsoluteFile().getParentFile();
        // If the folders cannot be made, opening the stream throws FileNotFoundException.
        if (parent != null && !parent.exists()) parent.mkdirs();
        OutputStream out = new FileOutputStream(file);
        try
        {
            out.write(content);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * @param encoding the charset to write the text in; null for the platform's default
     */
    public static void writeFile(File file, String content, String encoding) throws IOException
    {
        // An unknown encoding name throws UnsupportedEncodingException.
        writeFile(file, encoding == null ? content.getBytes() : content.getBytes(encoding));
    }
}
