package com.bradetec.deploy.util;

import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.storage.ZipArtifactStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The CommandLineParser class is used to parse command line arguments
 * for document import and export utility programs.
 * 
 * This utility class will allow a user developing a utility program for
 * exporting and importing documents from source and target stores repostiories
 * to pass arguments that will establish connections to the document stores and
 * identify filters that should be used to isolate the desired documents within
 * the stores.
 * 
 */
public class CommandLineParser
{
    /**
     * An error message giving details of any of the last failure.
     */
    private String m_lastError = "No error";

    /**
     * The verbose flag is used to control whether verbose mesages are
     * displayed by the programs.
     */
    private boolean m_verbose = false;

    /**
     * Filters which identify artifacts to include in the export.
     */
    private Hashtable m_includedArtifacts = new Hashtable();
    
    /**
     * A string containing the name of a XARchive that will contain the output
     */
    private String m_outputFile;

    /**
     * A filename which is used to specify a Mapping file.
     */
    private String m_mapFile;

    /**
     * A filename which is used to specify a Rules file.
     */
    private String m_rulesFile;

    /**
     * A filename where logged information is sent.
     */
    private String m_logFile;
    
    /**
     * List of document store objects constructed from arguments.
     */
    private ArrayList m_stores = new ArrayList();

    /**
     * Traversal mode string provided on command or null if not provided.
     */
    private String m_traversalMode;

    /**
     * Parse command line arguments and construct temporary storage
     * areas to contain the results.
     * @param args String array containing the arguments.
     * @returns true if the parse was successful.
     */
    public boolean parse(String [] args) throws Exception
    {
        // Two source stores are expected by default, so a third and later store on the command
        // line is treated as a target and is created if missing.
        return parse(args, 2);
    }

    /**
     * Parse command line arguments and construct temporary storage
     * areas to contain the results.
     * @param args String array containing the arguments.
     * @param numSourceStores Expected number of source document stores defined by user
     * @returns true if the parse was successful.
     */
    public boolean parse(String [] args, int numSourceStores) throws Exception
    {
        // Each branch sets how many arguments it used, so the loop can step past an option
        // together with its values. A count of -1 means a handler failed and has already set
        // m_lastError.
        int numArgsConsumed;
        // A null entry ends the parse early, as the end of the array does, so callers may pass
        // arrays padded with nulls.
        for(int i = 0;
            i < args.length && args[i] != null;
            i += numArgsConsumed)
        {
            numArgsConsumed = 0;
            if ( "-v".equalsIgnoreCase(args[i]) )
            {
                m_verbose = true;
                numArgsConsumed = 1;
            }
            else if ( "-out".equalsIgnoreCase(args[i]))
            {
                // Options that take one value read args[i+1] without a bounds check. An option
                // given as the last argument throws ArrayIndexOutOfBoundsException instead of
                // returning false.
                m_outputFile = args[i+1];
                numArgsConsumed = 2;
            }
            else if ( "-map".equalsIgnoreCase(args[i]))
            {
                m_mapFile = args[i+1];
                numArgsConsumed = 2;
            }
            else if ( "-log".equalsIgnoreCase(args[i]))
            {
                m_logFile = args[i+1];
                numArgsConsumed = 2;
            }
            else if ( "-rules".equalsIgnoreCase(args[i]))
            {
                m_rulesFile = args[i+1];
                numArgsConsumed = 2;
            }
            else if ( "-include".equalsIgnoreCase(args[i]))
            {
                // parseInclude returns the flag plus every following value up to the next argument
                // starting with '-'. A bare "-include" consumes 1 and adds nothing.
                numArgsConsumed = parseInclude(args, i);
            }
            else if ( "-includeFile".equalsIgnoreCase(args[i]))
            {
                // This always consumes 2 (flag and filename) on success, however many names the
                // file holds.
                numArgsConsumed = parseIncludeFile(args[i+1]);
            }
            else if ( "-fs".equalsIgnoreCase(args[i]) ||
                      "-ds".equalsIgnoreCase(args[i]) ||
                      "-xar".equalsIgnoreCase(args[i]))
            {
                // The store order on the command line matters: source or target status depends on
                // how many stores were already added.
                numArgsConsumed = createStore(args, i, numSourceStores);
            }
            else if ( "-traversal".equalsIgnoreCase(args[i]))
            {
                m_traversalMode = args[i+1];
                numArgsConsumed = 2;
            }
            else
            {
                // error
                m_lastError = "Invalid arguement at command line arguement: " + i;
                return false;
            }
            // Zero is never returned by any branch, so the loop always advances. Only -1 stops it.
            if ( numArgsConsumed == -1 )
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns an array containing the storage areas that were constructed
     * from arguements.
     * @return IArtifactStorage[] an array of document store objects.
     */
    public IArtifactStorage [] getStores()
    {
        return (IArtifactStorage [])          
            m_stores.toArray(new IArtifactStorage[0]);
    }

    /**
     * Returns the last error message.
     * @return String containing an error message.
     */ 
    public String getLastError()
    {
        return m_lastError;
    }

    /**
     * Closes all the stores.
     */
    public void closeStores() throws Exception
    {
        IArtifactStorage [] stores = (IArtifactStorage [])
            m_stores.toArray(new IArtifactStorage[0]);

        for ( int i = 0; i<stores.length; i++ )
        {
            // Only zip stores need closing. Other store types are skipped by closeStore.
            closeStore(stores[i]);
        }
    }

    /**
     * Closes a store.
     * @param store Document store to be closed.
     */
    private void closeStore(IArtifactStorage store) throws Exception
    {
        if (store instanceof ZipArtifactStorage)
        {
            ZipArtifactStorage zipStore = (ZipArtifactStorage)store;
            zipStore.closeArchive();
        }
    }

    /**
     * Returns the output file.
     * @return String containing name of output file.
     */
    public String getOutputFile()
    {
        return m_outputFile;
    }

    /**
     * Returns the map file.
     * @return String containing name of map file.
     */
    public String getMapFile()
    {
        return m_mapFile;
    }

    /**
     * Returns the rules file.
     * @return String containing name of rules file.
     */
    public String getRulesFile()
    {
        return m_rulesFile;
    }

    /**
     * Returns the log file.
     * @return String containing name of log file.
     */
    public String getLogFile()
    {
        return m_logFile;
    }

    
    /**
     * Returns the artifact filter.
     * @return Hashtable of filtered artifact names in lower case.
     */
    public Hashtable getArtifactFilter()
    {
        // The live table is returned, so caller changes affect this parser's filter. Keys and
        // values are the same lower-cased name.
        return m_includedArtifacts;
    }
    
    /**
     * Returns the verbose flag to the caller.
     * @return boolean verbose value.
     */
    public boolean getVerbose()
    {
        return m_verbose;
    }

    /**
     * Returns the traversal mode to the caller.
     * @return String traversal mode string.
     */
    public String getTraversalMode()
    {
        return m_traversalMode;
    }
    
    /**
     * Creates a store given store specification in arguments
     * @param args String[] containing arguments
     * @param pos int location in args[] array where user has provided a "store"
     * @param numSourceStores expected number of source stores (stores defined
     * after this many are treated as target stores and created if needed)
     */
    private int createStore(String [] args, int pos, int numSourceStores) throws Exception
    {
        boolean create = false;

        // Stores beyond the expected source count become targets. For example, with
        // numSourceStores 2, the third store is opened with create true. DS stores ignore this
        // flag.
        if ( m_stores.size() >= numSourceStores )
        {
            create = true;
        }

        if ( "-ds".equalsIgnoreCase(args[pos]) )
        {
            return createDSStore(args, pos+1);
        }
        else if ( "-fs".equalsIgnoreCase(args[pos]) )
        {
            return createFSStore(args, pos+1, create);
        }
        else if ( "-xar".equalsIgnoreCase(args[pos]) )
        {
            return createXARStore(args, pos+1, create);
        }
        else
        {
            // Not reachable from parse, which only dispatches "-fs", "-ds" and "-xar".
            return -1;
        }
    }

    /**
     * Create a direcory service store.
     * @param args String[] containing arguments
     * @param startArg The index of the position in the arguments string
     * where the directory specific arguments begin.
     */
    private int createDSStore(String [] args, int startArg) throws Exception
    {
        DSArtifactStorage ds = null;
        String domain        = null;
        String url           = null;
        String username      = null;
        String password      = null;

        int i = startArg;
        // At most four positional values are read: domain, url, username and password. Reading
        // stops early at a null, at an argument beginning with '-', or at the end of the array.
        int endArg = startArg + 3;
        for ( i = startArg; 
             i <= endArg && i < args.length && args[i] != null && args[i].charAt(0) != '-';
              i++ )
        {
            if ( domain == null )
                domain = args[i];
            else if ( url == null )
                url = args[i];
            else if ( username == null )
                username = args[i];
            else if ( password == null )
                password = args[i];
        }

        // Username and password may be omitted and are passed as null to connect.
        if ( domain == null || url == null )
        {
            m_lastError = "domain or url not provided for DS store";
            return -1;
        }

        ds = new DSArtifactStorage();
        ds.connect(domain, url, username, password);
        m_stores.add(ds);

        // i is one past the last value read, so the result counts the flag as well. For example,
        // "-ds dom url" gives i = startArg+2 and returns 3.
        return i - startArg + 1;
    }
    
    /**
     * Create a file based store.
     * @param args String[] containing arguments
     * @param startArg The index of the position in the arguments string
     * where the file system specific arguments begin.
     */
    private int createFSStore(String [] args, int startArg, boolean create) throws Exception
    {
        FileArtifactStorage fs = null;
        String path = null;

        // An empty value throws StringIndexOutOfBoundsException here, as does any charAt(0) check
        // in this class.
        if ( args[startArg].charAt(0) == '-' )
        {
            m_lastError = "Path not provided for file system store";
            return -1;
        }

        path = args[startArg];
        File file = new File(path);
        if ( create )
        {
            // The mkdir result is ignored. Only a single directory level is created, and the
            // exists check that follows decides success.
            file.mkdir();
        }

        if ( file.exists() )
        {
            fs = new FileArtifactStorage();
            fs.setRoot(path);
            m_stores.add(fs);
        }
        else
        {
            m_lastError = "Path " + path + " does not exist for file system store";
            return -1;
        }

        // The count is the flag plus the path.
        return 2;
    }

    /**
     * Create a zip archive (XAR) based store.
     * @param args String[] containing arguments
     * @param startArg The index of the position in the arguments string
     * where the zip archive name begins.
     */
    private int createXARStore(String [] args, int startArg, boolean create) throws Exception
    {
        ZipArtifactStorage zip = null;

        if ( args[startArg].charAt(0) == '-' )
        {
            m_lastError = "Archive file not provided for XAR store";
            return -1;
        }

        String xarPath = args[startArg];

        zip = new ZipArtifactStorage();
        // create is passed through, so a target archive may be new while a source archive has to
        // exist already.
        zip.openArchive(xarPath, create);
        m_stores.add(zip);

        return 2;
    }

    /**
     * Parse include filters from input arguments.
     * @param args String[] containing arguments
     * @param startArg The index of the position in the arguments string
     * where the include specific arguments begin.
     * @returns the number of arguments consumed by the add operation.
     */
    private int parseInclude(String [] args, int startArg)
    {
        int i;
        // Values are lower-cased in place in args, so the caller's array is modified. Filters
        // match case-insensitively against lower-cased names.
        for ( i = startArg+1;
              i < args.length && args[i] != null && args[i].charAt(0) != '-';
            )
        {
            args[i] = args[i].toLowerCase();
            m_includedArtifacts.put(args[i], args[i]);
            i++;
        }
        // For example, "-include a b -v" runs i from startArg+1 to startArg+3 and returns 3.
        return i - startArg;
    }

    /**
     * Parse include filters from a file.
     * @param includeFilename The name of the filename from which inclusion
     * filters will be read.
     * @returns the number of arguments consumed by the add operation.
     */
    private int parseIncludeFile(String includeFilename)
    {
        File includeFile = new File(includeFilename);
        try
        {
            BufferedReader reader =
                new BufferedReader(new FileReader(includeFile));
            try
            {
                String artifactName = null;
                do
                {
                    // Every line becomes a filter, including empty lines, which are added as an
                    // empty-string key.
                    artifactName = reader.readLine();
                    if ( artifactName != null )
                    {
                        artifactName = artifactName.toLowerCase();
                        m_includedArtifacts.put(artifactName, artifactName);
                    }
                } while (artifactName!= null);
            }
            finally
            {
                reader.close();
            }
        }
        catch ( FileNotFoundException e )
        {
            m_lastError = "Unable to open include file: " +
                includeFilename;
            return -1;
        }
        catch ( IOException e )
        {
            m_lastError = "Error while reading include file: " +
                includeFilename;
            return -1;
        }
        // The count covers "-includeFile" and its filename.
        return 2;
    }
    
    /**
     * A convenience routine to write a store if necessary
     *
     * @param store IArtifactStorage object to write (if a ZipArtifactStore)
     */
    public void writeStore(IArtifactStorage store) throws Exception
    {
        if ( store instanceof ZipArtifactStorage )
        {
            ZipArtifactStorage zip = (ZipArtifactStorage)store;
            zip.saveArchive();
        }
    }

    /**
     * A convenience routine to get the name of the store.
     *
     * @param store IArtifactStorage object 
     * @returns String containing a simple store name
     */
    public String getStoreName(IArtifactStorage store)
    {
        // Unknown store types give an empty name, not null.
        String storeName = "";
        if ( store instanceof DSArtifactStorage )
        {
            DSArtifactStorage ds = (DSArtifactStorage)store;
            storeName = ds.getDomain() + "//" + ds.getURL();
        }
        else if ( store instanceof ZipArtifactStorage )
        {
            ZipArtifactStorage zip = (ZipArtifactStorage)store;
            storeName = zip.getArchive().getPath();
        }
        else if ( store instanceof FileArtifactStorage )
        {
            FileArtifactStorage fs = (FileArtifactStorage)store;
            storeName = fs.getRoot().getPath();
        }
        return storeName;
    }
}
