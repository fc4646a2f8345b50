package com.bradetec.xqimpl.tools.install.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mq.mgmtapi.config.IBrokerBean;
import com.bradetec.mq.mgmtapi.config.IQueuesBean;
import com.bradetec.mq.mgmtapi.config.MQMgmtBeanFactory;
import com.bradetec.mx.config.ConfigServerUtility;

import java.util.Iterator;
import java.util.List;

/**
 * The XQSampleConfig application configures the queues needed for the installation of XQ Sample
 * on the SonicESB
 * 
 * Supported arguments: [-url] [-domain] [-user] [-password] [-broker] [-mode]
 * The mode is passed as follows:
 *      -mode install for installing Sample on the ESB
 *      -mode uninstall to removing Sample from the ESB
 ***********************************************************************************************
 */


public class XQSampleConfig 
{
    private static final int INSTALL_MODE = 1;
    private static final int UNINSTALL_MODE = 2;

    // EXTERNAL PARAMS
    private static volatile int m_mode = INSTALL_MODE;
    private static volatile String m_brokerViewName = "/Brokers/Broker1";
    private static volatile String m_domainName = "Domain1";
    private static volatile String m_connectionsURLs = "tcp://localhost:2506";
    private static volatile String m_userName = "Administrator";
    private static volatile String m_password = null;

                
    /**
     * Each row is a queue name and its max size as text; createQueues parses the size with
     * Integer.parseInt, so a non-numeric value aborts the install.
     */
    private static String[][] XQQUEUES = {  { "Sample.Q1", "1000" },
                                            { "Sample.Q2", "1000" },
                                            { "Sample.Q3", "1000" },
                                            { "Sample.Q4", "1000" },
                                            { "Sample.Q5", "1000" },
                                            { "Sample.Q6", "1000" },
                                            { "Sample.Q7", "1000" },
                                            { "Sample.Q8", "1000" },
                                            { "Sample.Q9", "1000" } };

    /**
     * Must name a queue listed in XQQUEUES, or testQueue finds nothing to verify.
     */
    private static String TEST_XQQUEUE = "Sample.Q1";

    /**
     ***************************************************************************
     * Config utility constructor
     * @param args application arguments 
     * @throws Exception if specified args or default config is invalid
     * @throws Exception if errors were encountered during broker configuration
     ***************************************************************************
     */
    public XQSampleConfig(String[] args) throws Exception
    {
        // Any failure while parsing, such as a flag given as the last argument so that args[++i]
        // runs past the end, is reported only as "Invalid args"; the cause is dropped.
        try
        {
            parseArgs(args);
        }
        catch (Exception e)
        {
            throw new Exception("Invalid args");
        }

        // Runs against the broker with whatever values parsing left, so unset flags keep the
        // defaults declared above.
        configQueues();
        // The success message is built but never printed or returned; main only exits with 0.
        StringBuilder sb = new StringBuilder("*Success*: Successfully ");
        sb.append( ( m_mode == INSTALL_MODE ? "added" : "removed" ) );
        sb.append(" sample queues.");
    }

    /**
     ***************************************************************************
     * configure the queues needed for adding the XQ Sample to the broker
     * @throws Exception if errors were encountered during broker configuration
     ***************************************************************************
     */
    public final void configQueues() throws Exception
    {
        // load config server utility
        ConfigServerUtility csu = new ConfigServerUtility();

        try
        {
            // The last argument is passed as true; the connection is always released in the
            // finally block, including when configuration fails.
            csu.connect(m_domainName, m_connectionsURLs, m_userName, m_password, true);
            MQMgmtBeanFactory domain = null;
		
            domain = new MQMgmtBeanFactory();
            domain.connect(csu.getDirectoryService());
		
            // load Broker configuration
            IBrokerBean brokerBean = null;
            {
                // Broker beans are matched by exact name, so the -broker value must equal a
                // configured broker view name such as "/Brokers/Broker1".
                List brokersName = domain.getBrokerBeanNames();
                Iterator i = brokersName.iterator();
                while ( i.hasNext() )
                {
                    String beanName = (String)i.next();
                    if ( m_brokerViewName.equals(beanName) )
                    {
                        brokerBean = domain.getBrokerBean(beanName);
                        break;
                    }
                }
            }

            // Stops before touching any queue when no broker name matched, so a mistyped -broker
            // changes nothing.
            if ( brokerBean == null )
            {
                throw new Exception ( "Failed to load configuration for broker " + m_brokerViewName );
            }
            
            IQueuesBean queuesBean = brokerBean.getQueuesBean();

            // Every create or delete below works on this one queue set; nothing reaches the domain
            // until saveBean and commit succeed.
            IQueuesBean.IQueuesSetType queues = queuesBean.getQueues();
            if ( m_mode == INSTALL_MODE )
            {
                createQueues(domain, brokerBean, queuesBean, queues, XQQUEUES);
                // Verification only checks that Sample.Q1 has a max size of 1000, matching its row
                // in XQQUEUES; a mismatch is printed, not thrown.
                testQueue(domain, brokerBean, queuesBean, queues, TEST_XQQUEUE, 1000);
            }
            else
            {
                removeQueues(domain, brokerBean, queuesBean, queues, XQQUEUES);
            }
            // Saving and committing also happen in uninstall mode, even when some deletes failed
            // and were only printed.
            domain.saveBean(brokerBean);
            domain.commit();
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // disconnect
            csu.disconnect();
        }
    }

    /**
     ***************************************************************************
     * remove the queues needed as part of configuring XQ Sample;
     * errors are printed, not thrown
     ***************************************************************************
     */
    private void removeQueues(MQMgmtBeanFactory domain,
                                IBrokerBean brokerBean,
                                IQueuesBean queuesBean,
                                IQueuesBean.IQueuesSetType queues, 
                                String[][] queueSet) throws MgmtException
    {
        try
        {
            // The first failing delete ends the loop, so later queues in the set are left in
            // place; the error is only printed.
            for (int i = 0; i < queueSet.length; i++) 
            {
                String name = queueSet[i][0];
                queues.deleteQueue(name);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     ***************************************************************************
     * create the queues needed as part of configuring XQ Sample
     * @throws MgmtException if errors were encountered during broker configuration
     ***************************************************************************
     */
    private void createQueues(MQMgmtBeanFactory domain, 
                                IBrokerBean brokerBean, 
                                IQueuesBean queuesBean, 
                                IQueuesBean.IQueuesSetType queues, 
                                String[][] queueSet) throws MgmtException
    {
        for (int i = 0; i < queueSet.length; i++) 
        {
            // Existing queues are skipped, so running the install again adds only the missing
            // queues.
            createQueue(queues, queueSet[i][0], Integer.parseInt(queueSet[i][1]));
        }
    }
    
    private void testQueue(MQMgmtBeanFactory domain, 
                         IBrokerBean brokerBean, 
                         IQueuesBean queuesBean, 
                         IQueuesBean.IQueuesSetType queues, 
                         String queueName, 
                         int queueSize) throws MgmtException
    {
        System.out.println("Queue verification: " + queueName);
        // Reloads the broker bean by name instead of using the passed-in beans, so verification
        // reads the configuration as the domain returns it.
        brokerBean = domain.getBrokerBean(m_brokerViewName);
        queuesBean = brokerBean.getQueuesBean();
        queues = queuesBean.getQueues();
        IQueuesBean.IQueueAttributes test_queue = queues.getQueue(queueName);
        // A null result is silently ignored, so neither "Test passed" nor "Test failed" is
        // printed.
        if ( test_queue != null )
        {
            int size = test_queue.getQueueMaxSize();
            if ( size == queueSize )
            {
                System.out.println("Test passed" );
                System.out.println("QueueInfo: " + 
                                    "\nNAME: " + test_queue.getQueueName() +
                                    "\nTYPE: " + test_queue.getQueueType() + 
                                    "\nMAXSIZE: " + test_queue.getQueueMaxSize() +
                                    "\nGLOBAL: " + test_queue.getGlobal() + 
                                    "\nREAD_EXCLUSIVE: " + test_queue.getReadExclusive() +
                                    "\nSAVE_TRESHOLD: " + test_queue.getQueueSaveThreshold() + "\n" );
            }
            else
            {
                System.out.println("Test failed" + "\n" );
            }
        }
    }
    
    /**
     ***************************************************************************
     * Create a queue in the broker with the specified name
     * @param queueName name of queue to be created
     * @throws MgmtException
     ***************************************************************************
     */
    private void createQueue(  IQueuesBean.IQueuesSetType queues, String queueName, int queueMaxSize ) throws MgmtException
    {
        try
        {
            // check if a queue with this name already exists
            // if it does NOT exists, this getQueue method throws
            queues.getQueue( queueName );
            // Returns early when the queue exists, so its current settings, including max size,
            // are left unchanged.
            return;
        }
        catch (MgmtException me)
        {
            // queue does not exist yet, create it below
        }
        
        IQueuesBean.IQueueAttributes queue = queues.createQueue();
        queue.setQueueName( queueName );
        queue.setGlobal( true );
        queue.setReadExclusive( false );
        queue.setQueueMaxSize( queueMaxSize );
        // Every created queue is global, not read-exclusive, and uses a save threshold of 1536.
        queue.setQueueSaveThreshold( 1536 );

        // add the queue
        queues.addQueue( queueName, queue );
    }

    /**
     ***************************************************************************
     * Parse the application arguments
     * @param args application arguments
     * @throws Exception if invalid arguments are found
     ***************************************************************************
     */
    private void parseArgs(String[] args) throws Exception
    {
        int i;

        // Unknown arguments are skipped, and a flag given twice keeps its last value.
        for (i = 0; i < args.length; i++) 
        {
            // connections URLs
            if ("-url".equals(args[i])) 
            {
                m_connectionsURLs = args[++i];
            }
            // user name
            else if ("-user".equals(args[i])) 
            {
                m_userName = args[++i];
            }
            // password
            else if ("-password".equals(args[i])) 
            {
                m_password = args[++i];
            }
            // domain name
            else if ("-domain".equals(args[i])) 
            {
                m_domainName = args[++i];
            }
            // broker view name
            else if ("-broker".equals(args[i])) 
            {
                m_brokerViewName = args[++i];
            }
            // process mode
            else if ("-mode".equals(args[i])) 
            {
                String mode = args[++i];
                /* default to install mode if no uninstall token is passed */
                if ( "uninstall".equalsIgnoreCase(mode) )
                {
                    // Any value other than "uninstall", matched case-insensitively, leaves install
                    // mode in effect.
                    m_mode = UNINSTALL_MODE;
                }
            }
        }
    }

    /**
     ***************************************************************************
     * The main method
     ***************************************************************************
     */
    public static void main (String[] args) 
    {
        try 
        {
            new XQSampleConfig(args);
            System.exit(0);
        }
        catch (Exception e) 
        {
            System.out.println("*Error*: " + e.getMessage());
            // Exits with -1 on any failure so calling scripts can detect it.
            System.exit(-1);
        }
        
    }
}
