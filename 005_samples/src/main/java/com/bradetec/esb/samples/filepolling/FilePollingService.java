package com.bradetec.esb.samples.filepolling;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FilePollingService
 * 
 * This Java class implementation demonstrates a standard XQ Station 
 * Service component implementation driven by a timer.  
 *  
 * At each timer turn, the bound directory is scanned for new files and 
 * each file is converted to contents of an XQ message with an address equal 
 * to the base portion of the file name. Upon successful dispatch to the 
 * bus, the file is deleted from the scanned directory.
 *  
 * When a file is first scanned, and a failure occurs during its 
 * processing, the file is renamed by appending a suffix of '.reject' so 
 * that other threads do not continue to attempt reprocessing the 
 * problematic file.
 */
public class FilePollingService implements XQService
{  
  private XQInitContext m_initialContext = null;
  private boolean m_isConcurrent = false;
  private Object m_lock = new Object();
  private XQLog m_xqLog = null;
  private Timer m_timer = null;

  public FilePollingService()
  {
    super();
  }

  public void init( XQInitContext initialContext )
    throws XQServiceException
  {
    try
    {
      m_initialContext = initialContext;
      
      XQParameters param = m_initialContext.getParameters();    
      // A non-numeric period throws before the timer starts. The Throwable is only printed, so
      // init returns normally and no polling happens.
      int period = 
          Integer.parseInt (param.getParameter ("period",
                                                1, 
                                                "10000"));

      m_xqLog = m_initialContext.getLog();
      m_xqLog.logInformation("[FilePolling] Initializing Service...");
        
      m_xqLog.logInformation("[FilePolling] Starting Timer to read files at repeated interval of " + period + " milliseconds.");
        
      m_timer = new Timer();
      // First scan 2 seconds after init, then every period milliseconds (default 10000).
      m_timer.schedule (new FileReadTask(), 2000, period);
        
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
  }
   
  public void destroy()
  {      
     if (m_timer != null)
       m_timer.cancel();
  }
  
  public void service( XQServiceContext context )
  {
      while (context.hasNextIncoming())
	  {
          XQEnvelope env = context.getNextIncoming();
          context.addOutgoing(env);
	  }
  }
    

  class FileReadTask extends TimerTask
  {
    public void run()
    {
      try
      {
        // Each tick starts a new thread, so a slow scan does not hold up the timer.
        new MessageDispatchThread().start();
      }
      catch (Throwable ex)
      {
        ex.printStackTrace();
      }
    }
  }

  class MessageDispatchThread extends Thread
  {
    public void run()
    {
      // check if another drain thread is already running
      if (isConcurrent())
        return;
      
      // A thread that found the flag set has already returned without scanning.
      setConcurrent (true);
      
      if (m_initialContext == null)
        return;
      
      try
      {
        XQDispatch dispatcher = m_initialContext.getDispatcher();
      
        // Get the drain dir.
        XQParameters param = m_initialContext.getParameters();      
        // The default "" names no existing directory, so without sourceDir nothing is scanned.
        String dirPath = param.getParameter ("sourceDir",
                                             1, "");

        // Get all files in a config dir.
        File dir = new File (dirPath);
      
        if (dir.exists() && dir.isDirectory())
        {
          File[] filesInDir = dir.listFiles();
          for (int i=0; i<filesInDir.length; i++)
          {
            try
            {
              if (filesInDir[i].isFile() == false)
                continue;

              // null means the file already has a .reject extension; it stays in place and is
              // skipped on every scan.
              XQEnvelope envelope = createDispatchEnvelope (filesInDir[i]);
              if (envelope == null)
                continue;

              // at least once delivery
              dispatcher.dispatch (envelope, XQQualityofService.AT_LEAST_ONCE);
            }
            catch (Exception e)
            {
              // Any failure, including an unparseable name, renames the file with ".reject" so
              // later scans skip it instead of retrying. The rename result is not checked.
              e.printStackTrace();
              
              // rejected
              String rejectName = filesInDir[i].getAbsolutePath().concat (".reject");
              filesInDir[i].renameTo (new File (rejectName));
              continue;
            }
            
            // Reached only when dispatch returned without exception, so a file is deleted only
            // once dispatched.
            m_xqLog.logInformation("[FilePolling] Asynchronous Dispatch of " + filesInDir[i].getName() + " was successful.");

            // file dispatched - delete
            filesInDir[i].delete();
          }

          setConcurrent (false);
        }
      }
      catch (Throwable ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        setConcurrent (false);
      }
    }
    
    /**
     * The name is split on dots. The first token is the address type, the second is the address
     * name when the type is process, service or endpoint, and the last is the extension.
     * "service.Order.xml" gives service address "Order" with text/xml. "report.txt" gives a
     * default envelope with text/plain. "service.Order" and "report" have no extension and are
     * rejected.
     */
    private XQEnvelope createDispatchEnvelope (File file) throws Exception
    {
      String        addressType = null;
      String        addressName = null;
      String        extension   = null;
      String        contentType = null;

      XQAddress     address     = null;
      XQEnvelope    envelope    = null;

      XQEnvelopeFactory envFactory = m_initialContext.getEnvelopeFactory();
      XQAddressFactory  addFactory = m_initialContext.getAddressFactory();
      XQMessageFactory  messageFactory = m_initialContext.getMessageFactory();

      String fileName = file.getName();

      // StringTokenizer skips empty tokens, so repeated or leading dots are ignored.
      StringTokenizer strTok = new StringTokenizer (fileName, ".");
      if (strTok.hasMoreTokens())
        addressType = strTok.nextToken();

      // get the specific address name
      if ("process".equalsIgnoreCase(addressType) || "service".equalsIgnoreCase(addressType) || "endpoint".equalsIgnoreCase(addressType))
      {
        if (strTok.hasMoreTokens())
          addressName = strTok.nextToken();
      }

      // get the extension (assume last)
      while (strTok.hasMoreTokens())
        extension = strTok.nextToken();

      if (extension == null)
        throw new Exception ("Unable to determine file type.");
      
      // is it rejected?
      if ("reject".equalsIgnoreCase (extension))
        return null;
	
      if ("xml".equalsIgnoreCase(extension)) 
        contentType = "text/xml";
      else if ("txt".equalsIgnoreCase(extension)) 
        contentType = "text/plain";
      else if ("htm".equalsIgnoreCase(extension))
        contentType = "text/html";
      else
        contentType = "application/octet-stream";

      // create the outgoing address (type 2 = process, 1 = service, 0 = endpoint)
      if ("process".equalsIgnoreCase(addressType))
      {
        address = addFactory.createAddress (addressName, 2);
        envelope = envFactory.createTargetedEnvelope (address);
      }
      else if ("service".equalsIgnoreCase(addressType))
      {
        address = addFactory.createAddress (addressName, 1);
        envelope = envFactory.createTargetedEnvelope (address);
      }
      else if ("endpoint".equalsIgnoreCase(addressType))
      {
        address = addFactory.createAddress (addressName, 0);
        envelope = envFactory.createTargetedEnvelope (address);         
      }
      else
      {
        envelope = envFactory.createDefaultEnvelope();
      }

      XQMessage message = messageFactory.createMessage();
    
      byte[] msgContent = getMessageContent (file);
      // Unrecognised extensions go as a byte part; xml, txt and htm go as a String part, decoded
      // with the platform default charset.
      if (contentType.equals ("application/octet-stream"))
      {
        message.addPart (message.createPart (msgContent, contentType));
      }
      else
        message.addPart (message.createPart ((Object)new String (msgContent), contentType));

      envelope.setMessage (message);

      return envelope;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks.
     */
    private byte[] getMessageContent (File file) throws Exception
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      byte[] buffer = new byte[1024];

      FileInputStream fis = new FileInputStream (file);
      int read = fis.read (buffer, 0, 1024);
      while (read != -1)
      {
        bos.write (buffer, 0, read);
        read = fis.read (buffer, 0, 1024);
      }

      byte[] fileContent = bos.toByteArray();

      bos.reset();
      bos.close();

      fis.close();

      return fileContent;
    }
  }

  /**
   * The flag is shared by every dispatch thread the timer starts.
   */
  private boolean isConcurrent()
  {
    synchronized (m_lock)
    {
      return this.m_isConcurrent;
    }
  }

  private void setConcurrent (boolean value)
  {
    synchronized (m_lock)
    {
      m_isConcurrent = value;
    }
  }
}
