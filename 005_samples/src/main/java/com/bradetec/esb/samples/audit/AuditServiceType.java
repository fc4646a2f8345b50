/*
 * Logs each incoming message's arrival, part count, part content types and outgoing addresses to
 * an AuditFile, then passes the envelope on unchanged. init reads the audit level and file name
 * once and creates the AuditFile. service records and forwards envelopes on each call, and destroy
 * closes the file. Level 0 disables auditing, a level above 1 adds timestamps, and without a
 * usable file name the records go to standard output only.
 */
package com.bradetec.esb.samples.audit;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * <P>Auditing service:
 * <UL>
 *     <LI>based on XQ</LI>
 *     <LI>Simply forwards the message to its Outgoing Address information</LI>
 * <UL>
 */
public class AuditServiceType
  implements XQService
{
	    
  private static final String AUDIT_FILE = "filename";

  private static final String AUDIT_LEVEL = "auditLevel";

  private static final String LINE_PREFIX = "linePrefix";
    
  private static final String INDENT = "     ";
    
  private AuditFile m_audit = null;

  private int m_auditLevel = 2;

  private boolean m_timestamp;
     
  private XQLog m_xqLog = null;

  public AuditServiceType()
  {
    super();
  }

  public void init( XQInitContext initialContext )
     throws XQServiceException
  {
    XQParameters l_params = initialContext.getParameters();
    m_xqLog = initialContext.getLog();

    //Use the log to alert the operator that the startup sequence is initiating.
    m_xqLog.getPrintWriter().println("Initializing audit service...");

    String l_filenameString = l_params.getParameter( AUDIT_FILE, 1, null );

    //Manage auditLevel (a simple threshold for auditing)
    String l_auditLevelString = l_params.getParameter( AUDIT_LEVEL, 1, null );
    if ( l_auditLevelString != null )
    {
        //Use default auditLevel of 2 unless explicitly over-ridden in init parameters
        try
        {
            m_auditLevel = Integer.parseInt(l_auditLevelString);
        }
        catch (NumberFormatException nfe)
        {
            // m_auditLevel keeps its previous value, so a value such as "high" leaves the default
            // 2 in place.
            m_xqLog.logWarning("Invalid integer init parameter: " + AUDIT_LEVEL + "=" + l_auditLevelString + " (resetting value to " + m_auditLevel + ")");
        }
    }

    if ( m_auditLevel == 0 )
    {
        m_audit = null;
        m_xqLog.logInformation("[AuditServiceType: init()]: " + AUDIT_LEVEL +" set to 0 -- No audit file will be used.");
    }
    else
    {
        File l_auditFileObj = null;

        // A null or blank name leaves l_auditFileObj null, so AuditFile writes to standard output
        // only.
        if ( (l_filenameString != null) && ( l_filenameString.trim().length()  > 0 ) )
        {
            try
            {
                l_auditFileObj = new File( l_filenameString );
                
                m_xqLog.logInformation("[AuditServiceType: init()]: Recording to file '" + l_filenameString + "'");
            }
            catch ( Exception e )
            {
                m_xqLog.logWarning("Error creating AuditFile file " + AUDIT_FILE + "=" + l_filenameString + "( using System.out instead ) See the exception below:");
                m_xqLog.logWarning( e );
            }
        }

        // For example, the default level 2 gives timestamped lines and level 1 gives plain ones; a
        // negative level also gets no timestamps.
        m_timestamp = (m_auditLevel > 1);

        try
        {
            m_audit = new AuditFile( l_auditFileObj );
            // This first record is written directly, so it appears even for a negative level,
            // which recordLine would otherwise suppress.
            m_audit.record( AUDIT_LEVEL + " set to " + m_auditLevel, m_timestamp);
        }
        catch (IOException ioe)
        {
            throw new XQServiceException ("Error writing to AuditFile.", ioe);
        }
    }
  }

  public void destroy()
  {     
     // m_audit is null when the level was 0, so there is nothing to close.
     if ( m_audit != null )
     {
        try
        {
           m_audit.close();
        }
        catch ( IOException ioe )
        {
           m_xqLog.logWarning("Exception closing audit file: ");
           m_xqLog.logWarning( ioe );
        }
     }
  }

 
  public void service( XQServiceContext ctx )
     throws XQServiceException
  {
  	XQEnvelope env = null;

    if ( ctx == null )
    {
       throw new XQServiceException( "Service Context cannot be null." );
    }

    XQParameters l_params = ctx.getParameters();
    // The prefix is read on each call, defaults to "[Recording]", and starts each arrival and
    // address line.
    String l_linePrefix = l_params.getParameter( LINE_PREFIX, 1, "[Recording]" );
     	        
  	while ( ctx.hasNextIncoming() )
  	{
        env = ctx.getNextIncoming();
  		if ( env != null )
  	    {
  	        XQMessage msg = env.getMessage();
  	        try
            {
  	            recordLine (l_linePrefix + " XQMessage arrived -- ", m_timestamp);
  	            int iPartCnt = msg.getPartCount();
  	            recordLine (INDENT + "Part Count: " + msg.getPartCount()+ "", m_timestamp);
  	            for (int i = 0; i < iPartCnt; i++)
  	            {
  	                XQPart prt = msg.getPart(i);
  	                recordLine (INDENT + "Part(" + i + ") [Content-Type: " + prt.getContentType() + "]", false);
  	            }

  	        }
            catch (XQMessageException me)
            {
                // A part that cannot be read aborts the whole call, so envelopes still waiting in
                // the context are not handled in it.
                throw new XQServiceException ("Exception accessing XQMessage: " + me.getMessage(), me);
            }
	  	        
            Iterator<XQAddress>addressList = env.getAddresses();
            if (!addressList.hasNext())
            {
              recordLine (l_linePrefix + " XQMessage has no outgoing address.", m_timestamp);
              // Without an address the envelope is not added to the outgoing list, so it stops
              // here.
              continue;
            }
  
            // The envelope is added once, however many addresses it has; the loop below only
            // records them.
            ctx.addOutgoing(env);
		
            while (addressList.hasNext())
            {
                XQAddress address = addressList.next();
			
		        String forwardTo = address.getName();
			
		        // Types 0, 1 and 2 get endpoint, service and process labels; any other type leaves
		        // just the name.
		        switch (address.getType())
		        {
                case 0: forwardTo += " <ENDPOINT>"; break;
                case 1: forwardTo += " <SERVICE>"; break;
                case 2: forwardTo += " <PROCESS>"; break;
		        }
			
                recordLine (l_linePrefix + " XQMessage sent to: " + forwardTo, m_timestamp);
            }
	    }
    }
  }//svc
    
    
 
    /************** Private impl.    *******************/
    
  private void recordLine(String nl_info, boolean nl_break)
    throws XQServiceException
  {
    try
    {
        // Levels of 0 or below write nothing here, which also keeps the null m_audit of level 0
        // from being used.
        if (m_auditLevel > 0)
        {
            m_audit.record(nl_info, nl_break);
        }
    }
    catch (IOException ioe)
    {
        // An audit write failure is rethrown as a service exception, ending the current call.
        throw new XQServiceException ("Exception writing to AuditFile: " + ioe.getMessage(), ioe);
    }
  }//rcrd
 

}
