/*
 * Strips carriage returns from character output, so "\r\n" reaches the wrapped writer as "\n" and
 * a lone "\r" is dropped. Both bulk write methods pass each character through write(int), the only
 * place that filters.
 */
package modelobjects.util;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
A FilterWriter that drops all '\r' characters, so that "\r\n" line endings
are written as "\n".
*/


public class NewlineFixerFilterWriter extends FilterWriter {

    protected Writer out;

    public NewlineFixerFilterWriter(Writer out) {
        super(out);
        this.out = out;
    }


    public void write(char[] cbuf, int offset, int length) 
    throws IOException 
    {
        for (int i = 0; i < length; i++) {
            write(cbuf[i + offset]);
        }
    }

    public void write(String str, int offset, int length) 
    throws IOException 
    {
        for (int i = 0; i < length; i++) {
            write(str.charAt(i + offset));
        }
    }

    public void write(int c) throws IOException {
        if (c != '\r') {
            // Goes to FilterWriter's single-character write, so each kept character is passed on
            // one at a time.
            super.write(c);
        }
    }
}
