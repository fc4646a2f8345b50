/*
 * Appends audit lines to a file and echoes every line to standard output. The constructor opens
 * the file for reading and writing, moves to its end so earlier records are kept, and wraps this
 * stream in a PrintStream. record formats a line and prints it through that PrintStream, whose
 * bytes come back into the write methods and land in the RandomAccessFile. With no file, only the
 * standard output echo happens.
 */
package com.bradetec.esb.samples.audit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditFile extends OutputStream
{

    /**
     * Constructor for AuditFile.
     */
    public AuditFile (File p_audit) throws IOException
    {
        if (p_audit != null)
        {
            m_raf = new RandomAccessFile(p_audit, "rw");
            long len = m_raf.length();
            if (len > 0)
            {
                // Seeking to the current length makes later writes append instead of overwriting
                // existing records.
                m_raf.seek(len);
            }
	
            // The PrintStream writes into this object, so text printed through it reaches the
            // write methods below.
            m_logWriter = new PrintStream (this);
	
            if (len > 0)
            {
                // When the file already has content, a blank line separates this session's records
                // from earlier ones.
                setRecord ("", false);
            }
        }

        setRecord ("Audit file successfully opened.", true);
    }	


    private void setRecord(String text, Boolean lineBreak) throws IOException
    {
        record (text, lineBreak.booleanValue());
    }

    public void record(String l_noBreak, boolean l_timeStamp) throws IOException
    {
	String l_dateStamped = l_noBreak;
            
        if (l_timeStamp)
        {
            // SimpleDateFormat keeps internal state, so format calls from several threads are
            // serialized on the shared formatter.
            synchronized(m_simpleDateFormat)
            {
                l_dateStamped = 
                "[" +
                m_simpleDateFormat.format(new Date(System.currentTimeMillis())) +
                "] " +
                l_noBreak;
            }   
        }
        if (m_logWriter != null)
        {
            m_logWriter.println(l_dateStamped);
        }
        
        // Every record is echoed to standard output, whether or not a file is open.
        System.out.println(l_dateStamped);
            
    }

    /**
     * Write the byte to the output stream.
     */
    public void write(
        int b)
        throws IOException
    {
        synchronized (this)
        {
            if (m_raf != null)
            {
                m_raf.write(b);
            }
    	    else
            {
                System.out.write(b);
            }
        }
    }


    /**
     * Write the byte array to the output stream.
     */
    public void write(
        byte b[])
        throws IOException
    {
        synchronized (this)
        {
            if (m_raf != null)
            {
                m_raf.write(b);
            }
            else
            {
                System.out.write(b);
            }
        }
    }


    /**
     * Write the byte array to the output stream.
     */
    public void write(
        byte b[], int off, int len)
        throws IOException
    {
        synchronized (this)
	{
		    if (m_raf != null)
		    {
		        m_raf.write(b, off, len);
		    }
    		else
		    {
		        System.out.write(b, off, len);
		    }
        }
    }


    public void flush()
        throws IOException
    {
    }


    public void close()
        throws IOException
    {
        synchronized (this)
        {
            if (m_raf != null)
            {
                m_raf.close();
            }
        }
    }



    RandomAccessFile	m_raf;
    PrintStream 		m_logWriter;
    private SimpleDateFormat m_simpleDateFormat = new SimpleDateFormat ("yyyyy.MMM.dd  hh:mm:ss aaa"); 
}
