package com.bradetec.xqimpl.tools.install.config;

import com.bradetec.xqimpl.util.ClassUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

//
// ScriptWriter -launches xqadmin script with provided commands
//		this is async so even if return from writeToStdin, that doesn't 
//		mean it work.
// 		This callback through ScriptListener when see the output

public class ScriptWriter 
{
	public interface ScriptListener
	{
		// callback
		public void onOutput(String data);
	}	
    private Process            m_process;
    private ScriptListener     m_listener;		
	private String	 		   m_cmd;		
	private String[]		   m_filter;
	// read output for this script
	private OutputReaderThread m_stdoutReader;
	// write to script
	private OutputStream       m_stdinWriter;
	private Vector             m_exportCommands = new Vector();
	private Vector             m_importCommands = new Vector();
	/**
	 * Starts as true so the reader thread loops and writes are accepted until waitForExitCode sees
	 * the process end.
	 */
	private boolean            m_bExecuting = true;
	private String             m_migrationScriptsPath;
	private boolean            m_isOverride;
	
	public ScriptWriter(String cmd, String[] filter, ScriptListener l, 
						String migrationScriptsPath, boolean override) throws Exception 
	{
		m_cmd = cmd;
		// The filter is copied so later changes to the caller's array do not change validate().
		m_filter = ClassUtils.arrayCopy( filter );
		m_listener = l;
		m_migrationScriptsPath = migrationScriptsPath;
		m_isOverride = override;
	}

	public void launchScript() throws Exception {
        // The script runs with no arguments; all commands reach it through stdin.
        m_process = Runtime.getRuntime().exec(new String[] {m_cmd});
        m_stdoutReader = new OutputReaderThread( m_process.getInputStream());
        m_stdinWriter = m_process.getOutputStream();
        
        // The reader thread starts only after both streams are taken, and it reads stdout only;
        // stderr is never consumed.
        m_stdoutReader.start();
	}
	
	public void waitForExitCode() throws Exception {
		// the listener may close this writer, clearing the reader, while the process runs
		OutputReaderThread reader = m_stdoutReader;
		//wait to get exitCode
		int exitCode = m_process.waitFor();
		// let the reader drain any output still buffered in the pipe
		reader.join();
		m_bExecuting = false;
		if( exitCode != 0 ) {
			throw new Exception("Exit status: " + exitCode );
		}
	}
	
	public void writeToStdin(String[] commands)
	{
		for (int i = 0; i < commands.length; i++)
			writeToStdin(commands[i]);
	}
	
	public void writeToStdin(String input)
	{
		// Input is silently dropped once the process has exited.
		if (!m_bExecuting)
			return;
			
		try
		{
			// getBytes uses the platform default charset, and no line separator is added, so
			// callers must include "\n".
			m_stdinWriter.write(input.getBytes());
			m_stdinWriter.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//filter any commands
	public boolean validate(String name) 
	{
		// With no filter, every line counts as a name, including prompt lines.
		if( m_filter == null )
			return true;
	
		// Lines echoed after the XQAdmin> prompt are never treated as object names.
		if (name.startsWith("XQAdmin>"))
			return false;

		for( int i = 0; i < m_filter.length; i++ ) {
			if( name.equals(m_filter[i])) {
				return false;
			}
		}
		return true;
	}

	public Vector getExportScriptCommands() {
		return m_exportCommands;
	}

	public Vector getImportScriptCommands() {
		return m_importCommands;
	}		
	
	public void killProcess() {
		m_process.destroy();
	}
	
	public void close() {
		try {
			m_stdinWriter.close();
			// The reader may still be blocked in readLine; closing its stream is what ends that
			// read.
			m_stdoutReader.stream.close();
		} catch( IOException io ) {}
		m_stdoutReader = null;
		m_process = null;
	}
	
	//
	// OutputReaderThread -the input
	//
	
	class OutputReaderThread extends Thread {
		protected InputStream stream;
	
		OutputReaderThread(InputStream stream) {
			this.stream = stream;
		}
	
		public void run() {
				
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));	
			boolean result = false;
			//family type
			String type = null;
			// The loop ends on an error line, on an exception, at end of stream, or when
			// m_bExecuting becomes false.
			while( m_bExecuting ) {
				try {
					String input = null;
					//FIXME (how to avoid blocking here ?)
					input = reader.readLine();
					if( input == null )
						break;
					if( input != null ) {
						if( input.indexOf("*Error*") != -1 || input.indexOf("Error:") != -1
							|| input.indexOf("Cannot connect") != -1
							|| input.indexOf("*Failed*") != -1 ) 
						{
							// The "*Error*: " prefix is what XQDSLister.onOutput checks to kill
							// the process.
							m_listener.onOutput("*Error*: " + input.trim());	
							break;
						}
						m_listener.onOutput( input.trim());
						
						//get the XQ_TYPE
						int index = input.indexOf('=');
						// A line containing '=' sets the current type and stops name collection
						// until a "Results..." line appears again.
						if (index != -1)
						{
							result = false;
							type = input.substring(index + 1).trim();
						}
						else if( input.indexOf("Results...") != -1) {
							result = true;
						} 					
						else if (result && validate(input.trim()) ) 
						{
		                    String name = input.trim();
							String path = m_migrationScriptsPath + File.separator + type + File.separator;
							//files keep their own name, everything else ends with .xml
							path = ("file".equals(type)) ? (path + name) : (path + name + ".xml");
		                    String command = "export " + type + " " + name + " \"" + path + "\"";
		                    m_exportCommands.add(command);

							// import
							// add command for import, this assumes directory has been created
							if ( "file".equals(type)) {
								command = "add " + type + " " + name + " \"" + path + "\"";
							} else if ("container".equals(type)) 
							{
								// Containers are imported from the xq_container folder, not the
								// container folder that export writes to.
								path = m_migrationScriptsPath + File.separator + "xq_container" + File.separator + name + ".xml";
								command = "importnv xq_container \"" + path + "\"";
							} else
								command = "importnv " + type + " \"" + path + "\"";
							if (m_isOverride)
								command += " override";
							m_importCommands.add(command);
						}
					}
				}
				catch( Exception e ) {
					break;
				}
			}
		}
	}
	
		

}
