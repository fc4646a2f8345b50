package com.bradetec.devtools.ant.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utility methods for input/output operations.
 */
public class IOUtils
{
    /**
     * 10240 bytes (or chars) are read per call.
     */
    private static final int BUFFER_SIZE = 1024 * 10;

    
/**
 * Writes a file.
 * @param contents  contents of the file to be written
 * @param targetFile  the target file; full path is expected
 * @throws IOException if there are problems with writing to file
 */
public static void writeFile(String contents, String targetFile) 
			throws IOException 
{
	// FileWriter uses the platform default charset.
	Writer writer = new FileWriter(new File(targetFile));
	PrintWriter printWriter = new PrintWriter(writer);
	try { 
		printWriter.write(contents);	
	} finally {
		// Closing the PrintWriter also closes the underlying writer; the second close is harmless.
		printWriter.close();
		writer.close();	
	}		
}



/**
 * Returns the contents of <TT>sourceURL</TT> as a single string.
 * @param sourceURL  the URL from which to get the contents
 * @return the contents of the URL
 * @throws IOException if there are problems with reading contents from URL
 */
public static String getURLContentsAsString(URL sourceURL)
			throws IOException 
{
	StringBuilder buffer = new StringBuilder();		
	URLConnection connection = sourceURL.openConnection();
	InputStream inputStream = connection.getInputStream();
		
	// The InputStreamReader decodes with the platform default charset, not the charset declared by
	// the server.
	Reader reader = new InputStreamReader(inputStream);
	try {
		char[] charBuffer = new char[BUFFER_SIZE];
		int count = 0;
		do {
			// A read of zero is skipped, and only -1 ends the loop.
			count = reader.read(charBuffer);
			if (count > 0)
				buffer.append(charBuffer,0,count);
		} while (count >= 0); // read() returns -1 when end of stream is reached.
	} finally {		
		reader.close();	
	}	
	return buffer.toString();		
}    

/**
 * Copies the contents of a URL to a file.
 * @param sourceURL  URL from which to read content
 * @param targetFile  full path of target file
 * @throws IOException if there are problems with reading the URL or writing the file
 */
public static void copyFile(URL sourceURL,String targetFile) 
			throws IOException 
{
	URLConnection connection = sourceURL.openConnection();
	InputStream inputStream = connection.getInputStream();
	
	try { 
		// If opening the output file fails, the outer finally still closes the URL stream.
		OutputStream fileOutputStream = new FileOutputStream(new File(targetFile));  
		OutputStream outputStream = new BufferedOutputStream(fileOutputStream);		
		try { 
			byte[] buffer = new byte[BUFFER_SIZE];
			int count=0;
			do {  
				count = inputStream.read(buffer,0,BUFFER_SIZE);
				if (count > 0) 
					outputStream.write(buffer, 0, count);
			} while (count >= 0); // read() returns -1 when end of stream is reached.
			
			// The buffered stream is flushed before close, so the final partial buffer reaches the
			// file.
			outputStream.flush();

		} finally { 
			outputStream.close();
			fileOutputStream.close();
		}
	} finally {		
		inputStream.close();
	}
					
}


    
    
/**
 * Creates a new file from given raw data bytes.
 * @param data  the raw data bytes that the file contains
 * @param destFile  the full path of file to create
 * @throws Exception    if there are problems with creating a new file
 */
public static void writeBytesToFile(byte[] data, File destFile)
			throws Exception 
{
	ByteArrayInputStream inStream = new ByteArrayInputStream(data);
	// An existing file is truncated and replaced.
	FileOutputStream outStream = new FileOutputStream(destFile);
	try {
		copyStream(inStream, outStream, BUFFER_SIZE);				
	} finally {
		outStream.close();
		inStream.close();
	}
}		


/**
 * Copies data from an InputStream to an OutputStream.
 * @param inStream the stream to read data from
 * @param outStream the stream to write data to
 * @param bufferSize size of buffer to use when reading
 * @throws IOException  if stream cannot be read
 */
public static void copyStream(InputStream inStream, OutputStream outStream, int bufferSize) 
				throws IOException
{
	byte[] buf = new byte[bufferSize];
	int len;
	
	// Copies until end of stream; neither stream is closed here, which is left to the caller.
	while ((len = inStream.read(buf)) != -1)
		outStream.write(buf, 0, len);
}

	

}
