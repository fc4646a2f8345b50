/*
 * Command-line tool that runs the admin script against a source data store, lists every object
 * type there, and turns the listing into an export script, an import script and one directory per
 * type under the install's migrate/xq1.5 folder, logging to logs/scriptgeneration.log. The
 * constructor parses the arguments, opens the log and runs execute. execute gives a ScriptWriter
 * the script path, the name filter and itself as listener. The writer's reader thread calls
 * onOutput for each output line and collects commands while the process runs. Only after
 * waitForExitCode returns are the scripts and directories written from those commands.
 */
package com.bradetec.xqimpl.tools.install.config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class XQDSLister implements ScriptWriter.ScriptListener
{
	/**
	 * When set, parseArgs prints the parsed values with both passwords masked.
	 */
	public static boolean DEBUG = true;					
	/**
	 * Passed to ScriptWriter as its filter: a listed name equal to one of these gets no export or
	 * import command.
	 */
	public static String[] s_basicNames =
	{
		"xpath",
		"property",
		"BPEType",
		"CallOutType",
		"CBRType",
		"JMSType",
		"WebLogicType",
        "jsHelperFunctions.js"
	};						
	/**
	 * Drives both the list commands sent to the script, in this order, and the per-type
	 * directories.
	 */
	public static String[] XQ_TYPES =
	{
		"container",
		"process",
		"connection",
		"file",
		"params",
		"accessor",
		"endpointtype",
		"service",
		"connectiontype",
		"wsdlporttype",
		"servicetype",
		"endpoint",
		"wsdltype"
	};
	public ScriptWriter 		m_scriptWriter = null;
	private BufferedWriter 	m_logWriter = null;
	public boolean 			m_isWindows = File.separatorChar == '\\';	
	public String 				m_xq15DSURL;
	public String 				m_xq15DSUser;
	public String				m_xq15DSPassword;		
	public String 				m_dsURL;
	public String				m_domain;
	public String				m_dsUser;		
	public String				m_dsPassword;		
	public String 				m_installPath;
	/**
	 * Passed to ScriptWriter as its override flag, which appends " override" to each import
	 * command.
	 */
	public boolean 			m_force;
		
	public XQDSLister(String[] args)
	{
		if( !parseArgs( args )) {
			System.out.println("*Error*: invalid args");
		} else
		{
			// The log must be opened before execute(), since writeToLogFile skips writing
			// while m_logWriter is null.
			openLogFile();						
			// Success is printed only when execute() returned true.
			if( execute() )
				System.out.println("*Success*: Successfully generated migration scripts");
		}
	}
	
	/**
	 * Returns true only when every step finished; any exception's message is logged
	 * (String.valueOf turns a null message into "null") and false is returned. The log is closed
	 * either way, so later log writes are dropped.
	 */
	public final boolean execute()
	{
		boolean result = false;
		
		try
		{
			m_scriptWriter = new ScriptWriter(
						getScriptPath(),
						s_basicNames,
						this,  
						getMigrationScriptsPath(),
						m_force);
			generateScriptsData();
			// wait for script to exit 
    		m_scriptWriter.waitForExitCode();
			// A nonzero exit status throws here, so no script files or directories are written.
			makeParentDir();                                                
    		// now generate the scripts 
    		writeScriptFile(true);   // export script
    		writeScriptFile(false);  // import script                       
    		makeDirectories();
    		writeToLogFile("Successfully generated migration scripts");
			result = true;	
		} catch( Exception e ) 
		{
			writeToLogFile(String.valueOf(e.getMessage()));
		}
		closeLogFile();
		return result;
	}
	
	//event from ScriptWriter
	public void onOutput(String s)
	{
		System.out.println( "output: " + s );		
		
		// Error lines carry this prefix from the reader thread, which stops reading after such a
		// line.
		if( s.startsWith("*Error*:") )
		{
			m_scriptWriter.killProcess();
			m_scriptWriter.close();
			m_scriptWriter = null;
		}
		writeToLogFile(s);			
	}	

    //
    //  writeScriptFile
    //
    public void writeScriptFile( boolean export ) throws IOException
    {
    	// Each script holds a connect line, then one line per collected command, then disconnect;
    	// any existing file is deleted first.
    	BufferedWriter bw = null;
		String fileName = (export) ? "export.script" : "import.script";
        File f = new File( getMigrationScriptsPath() + File.separator + fileName );
        try 
        {
            f.delete();    
            
            bw = new BufferedWriter( new FileWriter(f) );
	        // write connect
	        String params = null;
	        if (export)
	        	params = m_xq15DSURL + " " + m_xq15DSUser + " " + m_xq15DSPassword;
	       	else
	        	params = m_dsURL + " " + m_dsUser + " " + m_dsPassword; 
	        // The import connection adds the domain, when given, ahead of the URL; the export
	        // connection has no domain.
	        String cmdConnect = (export) ? ("connect " + params) : ("connect " + ((m_domain == null) ? "" : m_domain + " ") + params);
            bw.write( cmdConnect );
            bw.newLine();
    
    		Vector data = (export) ? m_scriptWriter.getExportScriptCommands() : m_scriptWriter.getImportScriptCommands();
    		for( int i = 0; i < data.size(); i++ ) 
    		{
	      		bw.write( (String)data.get(i));
    	  		bw.newLine();
    		}
            bw.write("disconnect");
            bw.newLine();
            bw.close();
            
            writeToLogFile(fileName + " generated successfully");   	        
		} catch ( IOException ioe ) 
		{
			// The failure is logged and rethrown with the file name added to the cause's message.
			String msg = "An error occurred while writing to the file " + fileName;             writeToLogFile("*Error*:" + msg);
			throw new IOException(msg + ": " + ioe.getMessage());
        }
    }

    public final void openLogFile() 
    {
    	try 
    	{
    		File f = new File(getLogPath());
    		if( f.exists() )
    			f.delete();
    		// If opening fails, m_logWriter stays null and all later logging is skipped.
    		m_logWriter = new BufferedWriter( new FileWriter(f) );    	
        } catch( IOException io )
        {
        	io.printStackTrace();
    	}
    }
    
    public void writeToLogFile(String line)
    {
    	if( m_logWriter == null )
    		return;
    	try
    	{
    		m_logWriter.write(line);
    		m_logWriter.newLine();
    	} catch( IOException io ) {}
    }
    
    public void closeLogFile()
    {
    	try
    	{
    		if(m_logWriter != null) 
    			m_logWriter.close();
    	} catch( IOException io ){}
    }
    
    public void generateScriptsData() throws Exception 
    {
    	try 
    	{
    		m_scriptWriter.launchScript();
		} catch (Exception e) 
		{
			// A launch failure is only printed; the commands below are still sent.
			e.printStackTrace();
		}	
		// Sends connect, one list command per type, disconnect and bye, each ending in a newline.
		String params = "connect " + m_xq15DSURL + " " + m_xq15DSUser + " " + m_xq15DSPassword;
		m_scriptWriter.writeToStdin(params + "\n");	
		m_scriptWriter.writeToStdin(getListCmds());
		m_scriptWriter.writeToStdin("disconnect\n");
		m_scriptWriter.writeToStdin("bye\n"); 	      	
    }
    	
    public String getScriptPath()
    {
    	// For example, install path /opt/x on a non-Windows system gives /opt/x/bin/xqadmin.sh.
    	return m_installPath + File.separator + "bin" + File.separator + "xqadmin." + ((m_isWindows) ? "bat" : "sh");
    } 
    
    public String getMigrationScriptsPath()
    {
    	return m_installPath + File.separator + "migrate" + File.separator + "xq1.5"; 
    }
    public String getLogPath()
    {
    	return m_installPath + File.separator + "logs" + File.separator + "scriptgeneration.log";
    }

	public String[] getListCmds()
	{
		// Thirteen types give thirteen commands, from "list container\n" to "list wsdltype\n".
		ArrayList cmds = new ArrayList(XQ_TYPES.length);
		for (int i = 0; i < XQ_TYPES.length; i++)
			cmds.add(i, "list " + XQ_TYPES[i] + "\n");

		return (String[])cmds.toArray(new String[cmds.size()]);
	}    

	public void makeParentDir() 
	{
    	File migrate = new File( getMigrationScriptsPath() );
        // mkdirs also creates any missing parents; this runs before writeScriptFile because
        // FileWriter needs the folder to exist.
        if ( ! migrate.exists() )
        	migrate.mkdirs();                                                
	}
	
	public void makeDirectories() 
	{
		for( int i = 0; i < XQ_TYPES.length; i++ )
		{
			File dir = new File(getMigrationScriptsPath(),XQ_TYPES[i]);
			if( !dir.exists())
			{
				// mkdir is enough here because makeParentDir has already created the parent.
				dir.mkdir();
			}
		}
	}
		                                                                                        
	private boolean parseArgs(String[] args)
	{
		// Each recognised flag takes the following argument as its value; unrecognised arguments
		// are skipped.
		for(int i= 0; i < args.length; i++)
		{
			if ("-xq15dsurl".equals(args[i])) 
			{
				m_xq15DSURL = args[++i];
			}
			else if ("-xq15dsuser".equals(args[i])) 
			{
				m_xq15DSUser =args[++i];
			}
			else if ("-xq15dspassword".equals(args[i])) 
			{
				m_xq15DSPassword = args[++i];
			}
			else if ("-domain".equals(args[i])) 
			{
				m_domain = args[++i];
			}
			else if ("-url".equals(args[i])) 
			{
				m_dsURL = args[++i];
			}
			else if ("-user".equals(args[i])) 
			{
				m_dsUser = args[++i];
			}
			else if ("-password".equals(args[i])) 
			{
				m_dsPassword = args[++i];
			}
			else if ("-installpath".equals(args[i]))
			{	
				m_installPath = args[++i];
			}	
			else if ("-force".equals(args[i]))
			{
				String force = args[++i];
				// Only "true" in any letter case turns force on; any other value leaves it false.
				if ("true".equalsIgnoreCase(force))
					m_force = true;
			}
		}
		// The domain is optional here; when it is null it is left out of the import connect line.
		if( m_xq15DSURL == null || m_xq15DSUser ==null || m_xq15DSPassword == null || m_dsURL == null ||
			m_dsUser		== null || m_dsPassword == null || m_installPath  == null )
			return false;

		if(DEBUG)
		{
			System.out.println("-xq15dsurl: " + m_xq15DSURL);
			System.out.println("-xq15dsuser: " + m_xq15DSUser);
			System.out.println("-xq15dspassword: ********");
			System.out.println("-url: " + m_dsURL);
			System.out.println("-domain: " + m_domain);
			System.out.println("-user: " + m_dsUser);
			System.out.println("-password: ********");          
			System.out.println("-installpath: " + m_installPath); 
		}
		return true;        
	}				
	
	/**
	 * All the work happens in the constructor; invalid arguments and failures are reported only
	 * through the printed Error and Success lines, and the exit status is 0 in both cases.
	 */
	public static void main(String[] args)
    {
    	try
    	{ 
     		new XQDSLister(args);
     		System.exit(0);  	
     	} catch( Exception e )
     	{
     		e.printStackTrace();
     	}
	}
}
