/*
 * Runs an interactive administration shell that reads command lines from standard input or from a
 * script file and tokenizes each line. It maps the first word to a no-argument method through the
 * m_commands table and invokes that method by reflection. Arguments are collected into the shared
 * static array m_arguments, which every command reads by fixed position, so cleanInput resets it
 * before each line and missing positions read as null. connect must run first: it fills the static
 * connection fields, the config manager, the file system m_fs and the container helpers, then sets
 * m_connected, which many commands check. Commands abort through MethodError, which getCommand
 * catches and prints without a stack trace.
 */
package com.bradetec.xqimpl.tools.admin;

import com.bradetec.deploy.IArtifactDepends;
import com.bradetec.deploy.IArtifactDiff;
import com.bradetec.deploy.IArtifactMerge;
import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.action.ApplyMapAction;
import com.bradetec.deploy.action.CreateMapAction;
import com.bradetec.deploy.action.DependencyAction;
import com.bradetec.deploy.action.DiffAction;
import com.bradetec.deploy.action.ImpactAnalysisAction;
import com.bradetec.deploy.action.MergeAction;
import com.bradetec.deploy.action.RevDependencyAction;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.ZipArtifactStorage;
import com.bradetec.deploy.tools.common.DSToFSExportHandler;
import com.bradetec.deploy.tools.common.DSToZipExportHandler;
import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;
import com.bradetec.deploy.tools.common.FSToDSImportHandler;
import com.bradetec.deploy.tools.common.ZipToDSImportHandler;
import com.bradetec.deploy.util.CommandLineParser;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.Version;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigHelper;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQGlobalConfig;
import com.bradetec.xqimpl.config.XQLicenseCodeConfig;
import com.bradetec.xqimpl.config.XQLicenseHelper;
import com.bradetec.xqimpl.config.XmlValidator;
import com.bradetec.xqimpl.config.XmlValidatorFactory;
import com.bradetec.xqimpl.tools.common.DSConnectionDetails;
import com.bradetec.xqimpl.tools.common.ESBContainerInfo;
import com.bradetec.xqimpl.tools.common.IESBContainerInfo;
import com.bradetec.xqimpl.tools.common.Utils;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/*
 * XQCommandLine: This is a command line utility allowing system management.
 */

public final class XQCommandLine
{
    /**
     * Compared case-insensitively with the optional last argument of import and add file to switch
     * on overwriting; any other text, or a missing argument, leaves overwriting off.
     */
    private static final String OVERRIDE = "override";

    /**
     * A final true constant, so prompt prints the prompt word before every line, including lines
     * read from a script file given with -s.
     */
    private static final boolean SHOW_PROMPT = true;
    /**
     * Positional arguments of the current line, shared by every command method through this static
     * field; cleanInput replaces it with a fresh 75-slot array before each line, so a command
     * reading a position the user did not supply gets null.
     */
    private static String[] m_arguments = null;

    /**
     * Used for the prompt text built just below and for the heading that help prints.
     */
    private static String SCRIPT_NAME = "ESBAdmin";
    private static String m_promptWord = SCRIPT_NAME + "> ";
    /**
     * Set by connect and then used by the import, export, list, set, delete, dump and license
     * paths to read and write configuration elements.
     */
    private static XQConfigManager m_configManager = null;
    /**
     * Becomes true only at the end of a connect in which every step succeeded; disconnect clears
     * it, and exit checks it to decide whether m_fs needs closing.
     */
    private static boolean m_connected = false;

    /**
     * Method chosen for the current line; null means no known command yet, and getCommand invokes
     * it only after the whole line has been tokenized.
     */
    private Method      m_commandMethod;
    private String       m_inputCommand;    //  Our command beginning with the first token; tokens are concatenated with blanks separating them
    /**
     * Also serves as the index of the next free slot in m_arguments, so parseArgument writes each
     * new argument at this position and then increments it.
     */
    private int          m_argumentCount;    //  Number of arguments collected so far.
    /**
     * Loop flag for getCommand; it is set when input ends or the user types exit or bye.
     */
    private boolean      m_bye = false;
    /**
     * Set by dealWithInput when the help word is taken as the command; the tokenizing loop in
     * getCommand stops reading further tokens while it is true.
     */
    private boolean      m_help = false;

    /**
     * Result of looking up the accumulated input text in m_commands for the current token; null
     * means the text is not a command name.
     */
    private Method      m_newCommandMethod;

    /**
     * Keys are lower-case and dealWithInput lower-cases the input before the lookup, so command
     * names are case-insensitive; several keys share one Method, such as bye with exit and ? with
     * help.
     */
    private Map<String, Method>  m_commands;  //  So we can find a given command name
    /**
     * Compared exactly, with case, against each token in dealWithInput.
     */
    private String               m_helpString = "help";
    /**
     * Used to look up the declared command methods and passed as the target to Method.invoke; for
     * static methods the target argument is ignored by reflection.
     */
    private Class<XQCommandLine> m_AdminclassObject = XQCommandLine.class;

    /**
     * Initial value of m_domain until a connect command overwrites it with the first argument.
     */
    static private final String DEFAULT_DOMAIN = "Domain1";
    /**
     * Prefix for file and directory names that do not begin with a slash, so a name like a/b.xml
     * is stored as /Resources/a/b.xml.
     */
    static private final String RESOURCE_STR = "/Resources";

    private final static String BINARY_EXT_SEP = ",";
    /**
     * The list is wrapped in separators so isText matches whole extensions only: with the default
     * list the string is ,bpv,gif,jpg,bmp, and a search for ,gif, succeeds while ,if, does not. A
     * system property may replace the list.
     */
    private final static String BINARY_EXTS = BINARY_EXT_SEP + System.getProperty("com.bradetec.xq.admin.binaryexts", "bpv,gif,jpg,bmp") + BINARY_EXT_SEP;

    /**
     * Created by connect only when the config manager returns a connector client; the container
     * subcommands and exportBootfile call it.
     */
    private static MFContainerUtility m_containerUtility;

    /**
     * File-system view of the directory service opened by connect; list, add, delete, export file
     * and directory, and props read and write through it, and disconnect and exit close it.
     */
    private static SonicFSFileSystem m_fs;
    /**
     * Created by connect and set back to null by disconnect; esbcontainer tests this field, not
     * m_connected, to decide whether a connection exists.
     */
    private static ESBContainerCommands m_esbContainerCommands;

    /**
     * Connection settings recorded by connect; the archive and fs exports copy them into the
     * export properties before rebuilding, and importFS passes the domain and user to its handler.
     */
    private static String m_url = null;
    private static String m_user = null;
    private static String m_password = null;
    private static String m_domain = DEFAULT_DOMAIN;

	/**
	 * Prints notifications from the deployment handlers and stores: type 4 goes through showError
	 * and gets the error prefix, every other type is printed as source followed by message on
	 * standard output.
	 */
	private static class QuickAndDirtyNotificationListener implements IArtifactNotificationListener
	{
		QuickAndDirtyNotificationListener()
		{
		}

		public void notifyMessage( IArtifactNotificationEvent event )
		{
			// type 4 denotes an error notification
			if( event.getType() == 4 )
				showError(event.getSource() + " " + event.getMessage());
			else
				System.out.println(event.getSource() + " " + event.getMessage());
		}
	}

    /**
     * One shared instance that is registered with every import or export handler and every zip
     * store that this class creates.
     */
    private static QuickAndDirtyNotificationListener qdListener = new QuickAndDirtyNotificationListener();

    /**
     * Sets the FT client system property to true only when it is unset, so a value given on the
     * JVM command line is kept; it then fills the command table by reflective lookup of each
     * command method.
     */
    public XQCommandLine()
    {
        // by default disable FT client tunnel unless specified in system
        // properties

        if(System.getProperty("bradetec.mf.disableFTClient") == null)
        {
            System.setProperty("bradetec.mf.disableFTClient", "true");
        }

        // A Hashtable is used, so a null Method could not be stored; if any getDeclaredMethod call
        // fails, the exception skips every registration after it and those commands become
        // unknown.
        m_commands = new Hashtable<String, Method>();
        try
        {
            // Every command method takes no parameters, which is why the lookups pass a null
            // parameter list; the commands read their input from m_arguments instead.
            m_commands.put("dump", m_AdminclassObject.getDeclaredMethod("dump", (Class[])null));
            m_commands.put("exit", m_AdminclassObject.getDeclaredMethod("exit",  (Class[])null));
            m_commands.put("bye", m_AdminclassObject.getDeclaredMethod("exit", (Class[])null));
            m_commands.put("help", m_AdminclassObject.getDeclaredMethod("help", (Class[])null));
            m_commands.put("?", m_AdminclassObject.getDeclaredMethod("help", (Class[])null));
            // import and importnv differ only in whether internalImport is asked to validate the
            // input file.
            m_commands.put("import", m_AdminclassObject.getDeclaredMethod("Import", (Class[])null));
            m_commands.put("importnv", m_AdminclassObject.getDeclaredMethod("ImportNV", (Class[])null));
            m_commands.put("export", m_AdminclassObject.getDeclaredMethod("Export", (Class[])null));
            m_commands.put("add", m_AdminclassObject.getDeclaredMethod("add", (Class[])null));
            m_commands.put("delete", m_AdminclassObject.getDeclaredMethod("delete", (Class[])null));
            m_commands.put("list", m_AdminclassObject.getDeclaredMethod("list", (Class[])null));
            m_commands.put("connect", m_AdminclassObject.getDeclaredMethod("connect", (Class[])null));
            m_commands.put("disconnect", m_AdminclassObject.getDeclaredMethod("disconnect", (Class[])null));
            m_commands.put("container", m_AdminclassObject.getDeclaredMethod("container", (Class[])null));
            m_commands.put("createmap", m_AdminclassObject.getDeclaredMethod("createmap", (Class[])null));
            m_commands.put("applymap", m_AdminclassObject.getDeclaredMethod("applymap", (Class[])null));
            m_commands.put("diff", m_AdminclassObject.getDeclaredMethod("diff", (Class[])null));
            m_commands.put("mqdepends", m_AdminclassObject.getDeclaredMethod("mqdepends", (Class[])null));
            m_commands.put("mqrevdepends", m_AdminclassObject.getDeclaredMethod("mqrevdepends", (Class[])null));
            m_commands.put("impact", m_AdminclassObject.getDeclaredMethod("impact", (Class[])null));
            m_commands.put("merge", m_AdminclassObject.getDeclaredMethod("merge", (Class[])null));
            m_commands.put("set", m_AdminclassObject.getDeclaredMethod("set", (Class[])null));
            m_commands.put("props", m_AdminclassObject.getDeclaredMethod("props", (Class[])null));
            m_commands.put("esbcontainer", m_AdminclassObject.getDeclaredMethod("esbcontainer", (Class[])null));
        }
        catch (NoSuchMethodException e)
        {
            showError(e);
        }
    }

    //  Getting a Command

    public void getCommand()
    {
        // Wraps standard input in a reader using the platform default charset and runs the same
        // loop as for a script file.
        getCommand(new BufferedReader(new InputStreamReader(System.in)));
    }

    /**
     * For each line it resets the per-line state, prints the prompt, reads a line, splits it on
     * whitespace while rejoining quoted runs, passes each word to dealWithInput, and finally
     * invokes the chosen command. A MethodError from the command is printed as a plain message,
     * while any other failure is printed with its stack trace.
     */
    public void getCommand(BufferedReader reader)
    {
        // Reset on entry so a later call to this method runs its own loop after an earlier one
        // ended.
        m_bye = false;
        while (!m_bye)
        {
            cleanInput();
            prompt();

            try
            {
                String line = reader.readLine();
                // End of input, or a line that is exactly exit or bye after trimming, calls exit,
                // which ends the JVM with System.exit, so the tokenizing below never runs for such
                // a line.
                if (line == null || "exit".equals(line.trim()) || "bye".equals(line.trim()))
                {
                    m_bye = true;
                    exit();
                }
                String spaceDelims = " \n\t\r";  //  Delimiters for tokenizing an input line
                // Delimiters are returned as tokens; they are skipped below, but keeping them lets
                // the quote handling pull a quoted run, blanks included, out of the same
                // tokenizer.
                StringTokenizer inputTokenizer = new StringTokenizer(line, spaceDelims, true);
                boolean unbalancedQuote = false;
                while (inputTokenizer.hasMoreElements() && !m_help && !unbalancedQuote)
                {
                    // Passing the whitespace set here restores it after a previous quoted run was
                    // read with the quote character as the only delimiter, since nextToken with a
                    // delimiter argument changes the set for later calls too.
                    String token = inputTokenizer.nextToken(spaceDelims);
                    // Each delimiter comes back as a one-character token, which indexOf finds in
                    // the delimiter string, so blanks, tabs and line ends are skipped.
                    if (spaceDelims.indexOf(token) != -1)
                        continue;
                    // first check that there is no unbalanced quote
                    int lastIndex;

                    // Counts the quote characters in this word; an odd count means a quoted run
                    // continues into later words. For the line add file "my file.txt" x, the word
                    // "my has one quote, the next read with the quote as delimiter returns the
                    // text up to the closing quote including the blank, and the closing quote is
                    // appended, giving one token "my file.txt".
                    if( (lastIndex = token.indexOf( "\"" )) != -1){
                            int countDoubleQuotes = 1;
                            while((lastIndex = token.indexOf( "\"", lastIndex + 1 )) != -1){
                                countDoubleQuotes++;
                            }
                            // If the line ends before a closing quote is found, unbalancedQuote
                            // stops the loop and the line is rejected without running any command.
                            if(countDoubleQuotes % 2 != 0)
                                if(inputTokenizer.hasMoreTokens()){
                                    // get more string
                                    token = token + inputTokenizer.nextToken("\"");
                                    if(inputTokenizer.hasMoreTokens() && "\"".equals(inputTokenizer.nextToken())){
                                        token += "\"";
                                    }
                                    else{
                                        unbalancedQuote = true;
                                    }
                                }
                                else{
                                    unbalancedQuote = true;
                                }
                    }
                    try
                    {
                        // A false return means the first word was not a command; break drops the
                        // rest of the line and m_commandMethod stays null, so nothing is invoked.
                        if ( !unbalancedQuote && !dealWithInput(token) )
                        {
                            break;
                        }
                    }
                    catch (NoSuchMethodException ne)
                    {
                        // Only the reflective lookup of help inside dealWithInput throws this, and
                        // the loop continues with the next token after printing it.
                        showError(ne);
                    }
                }
                // The marker text is printed as it stands and the command is skipped, even if a
                // command name was already recognised on this line.
                if(unbalancedQuote){
                    System.out.println("UNBALANCED_QUOTES");
                }
                else if (m_commandMethod != null)
                {
                    try
                    {
                        // All commands take no arguments, so a null argument array is passed; they
                        // read their input from the static m_arguments filled while tokenizing.
                        m_commandMethod.invoke(m_AdminclassObject, (Object[])null);
                    }
                    catch (InvocationTargetException ie)
                    {
                        // If we got an InvocationTargetException, then we were able to call the selected method and it did something bad.
                        // Let's see what.. if its "MethodError" then we want to print out the specific error.

                        Throwable ex = ie.getTargetException();
                        if (ex instanceof MethodError)
                            showError(ex);
                        else
                            //  Any other errors we pass back to the user AND show the stack trace for debugging
                            showErrorAndTrace(ex);
                    }
                    // If there was some other exception, then an actual method somewhere did something bad so let's show it.
                    catch (Exception e)
                    {
                        showErrorAndTrace(e);
                    }
                }
            }
            catch (IOException e)
            {
                // The exception message is appended directly after the text, without a separator,
                // and the read failure then ends the program through exit.
                showError("Cannot process the command"+e.getMessage());
                exit();
            }
        }
    }

    /**
     * Accumulates the tokens of the line into m_inputCommand. While no argument has been collected
     * it looks up the whole accumulated text as a command name, so the first word picks the
     * command. For add file x the word add selects add, the lookup of add file fails and file
     * becomes argument 0, and x goes straight to parseArgument as argument 1. It returns false
     * only when the first word is unknown.
     */
    private boolean dealWithInput(String token)
    throws NoSuchMethodException
    {
        boolean ret = true;

        // cleanInput leaves m_inputCommand empty, so the first token takes the else branch and
        // each later token is joined with one blank.
        if (m_inputCommand != null && !"".equals(m_inputCommand))
        {
            m_inputCommand += " " + token;          // Have at least one token.  Add a blank.
        }
        else
        {
            m_inputCommand = token;                 // Set the initial input command
        }
        if (m_argumentCount == 0)                // Check for arguments VS command.  If no arguments yet assume command name.
        {
            // The lookup lower-cases the text, so LIST finds the list entry; after a command has
            // been chosen the joined text such as add file matches no key, which sends the word to
            // parseArgument.
            m_newCommandMethod = m_commands.get(m_inputCommand.toLowerCase());
            if (m_newCommandMethod == null)
            {
                if (m_commandMethod != null)        // Got to evecute the command to use it
                {
                    // A command was already chosen on this line, so a word that is not a command
                    // name is its first argument, as in the word file of add file x.
                    parseArgument(token);
                }
                else
                {
                    System.out.println("Unknown command : "+m_inputCommand);
                    System.out.println("  Type 'help' to view the list of available commands");
                    // getCommand sees false and stops processing the line, so no command runs.
                    ret = false;
                }
            }
            else
            {
                m_commandMethod = m_newCommandMethod;            // Save our command handler.
            }
        }
        else                                     // Have a command.  Then the string is an argument possibly of the form "stuff"
        {
            parseArgument(token);
        }

        // This check comes after the table lookup and acts only when no command method has been
        // chosen for the line; it selects help directly, trims the help word from the accumulated
        // text and sets m_help so getCommand reads no further tokens.
        if (m_commandMethod == null && token.compareTo(m_helpString) == 0)
        {
            m_commandMethod = m_AdminclassObject.getDeclaredMethod("help", (Class[])null);   // Get a handle to our help method
            if (m_inputCommand.compareTo(m_helpString) == 0)        // If this is the string then there is no need for a command.
            {
                m_inputCommand = "";
            }
            else
            {
                m_inputCommand = m_inputCommand.substring(0, m_inputCommand.length() - 2);            // Spit off the last 2 chars " h" or "? ?"
            }
            m_help = true;                                // Flag that we used the ? or help to stop.
        }
        return ret;
    }

    /**
     * Splits one word further on commas and quotes into arguments: an unquoted comma ends an
     * argument, a quoted comma stays inside it, and a pair of surrounding quotes is removed. For
     * a,"b,c",d the results are a, b,c and d in three consecutive slots. A quoted run rejoined by
     * getCommand, such as "my file.txt", keeps its blank because blanks come back as sub-tokens
     * and are appended.
     */
    private void parseArgument(String token)
    {
        //  The argument may be of the form "stuff," "stuff separated by blanks,"
        //  It may have multiple comma separated arguments.
        StringTokenizer firstArgTokenizer = new StringTokenizer(token, ",\"\t ", true);
        while (firstArgTokenizer.hasMoreTokens())   //  While we still have arguments
        {
            // Each pass of the outer loop builds one argument; an argument that ends up empty, as
            // between the two commas of a,,b, is not stored, so a,,b yields only two arguments.
            String arg = "";
            boolean inDoubleQuotes = false;
            boolean completeToken = false;
            while (!completeToken)
            {
                String subToken = firstArgTokenizer.nextToken();
                if (subToken.compareTo(",") == 0)           //  If we see a comma, we want to save it within our arg if we are in between double quotes, otherwise we have the complete token/argument
                {                                           //      This allows people to have commas in their arguments, basically quoted arguments
                    // Inside quotes the comma is kept as part of the argument text instead of
                    // ending it.
                    if (inDoubleQuotes)
                    {
                        arg += subToken;
                    }
                    else
                    {
                        completeToken = true;
                    }
                }
                else if (subToken.compareTo("\"") == 0)     //  If we see a double quote, toggle our state of being in or not in double quotes.  This allows us to pass things
                {                                           //      inside of quoted arguments, like "i am a, quoted string, so nah" would otherwise be parsed to three arguments since the ',' char defines a new argument.
                    // The quote itself is kept in arg while toggling, so the stripping step below
                    // can tell whether the argument was wrapped in quotes.
                    inDoubleQuotes = !inDoubleQuotes;
                    arg += subToken;
                }
                else
                {
                    arg += subToken;
                }
                if (!firstArgTokenizer.hasMoreTokens())     //  If we are at the end of the token-set then we have a complete token.  This allows (incorrectly) a string such as "something, with an unballanced double quote
                {
                    completeToken = true;
                }
            }
            // The length test happens before stripping, so a quoted empty argument "" still takes
            // a slot and is stored as the empty string, which the commands then treat like a
            // missing value.
            if (arg.length() > 0)                           //  Remove quotations marks around the tokens, but keep intrisic quotes.
            {
                // Quotes are removed only when they are both the first and last characters; a
                // quote in the middle, as in a"b, stays in the argument.
                if (arg.charAt(0) == '"' && arg.charAt(arg.length() - 1) == '"')
                {
                    if (arg.length() == 2) arg = "";
                    else arg = arg.substring(1, arg.length() - 1);
                }
                m_arguments[m_argumentCount++] = arg;          //  Place this newly harvested argument into our array of them.
            }
        }
    }

    //  Support functions

    synchronized private void cleanInput()
    {
    	synchronized(this)
    	{
    		m_arguments = new String [75];
    	}
        m_argumentCount = 0;                  // No arguments collected yet
        // Clearing the command method ensures a line that fails to name a command invokes nothing.
        m_commandMethod = null;                  // No command method (callback allowed for one) yet
        m_newCommandMethod = null;                  // New Command method to check.
        m_inputCommand = "";                     // Initialize the command to empty string!
    }

    /**
     * Closes the file system when connected, reporting but otherwise ignoring a close failure, and
     * then always calls System.exit, so it never returns to the caller.
     */
    public void exit()
    {
        try
        {
            if (m_connected)
            {
                m_fs.close();
            }
        }
        catch (Exception e)
        {
            showError("Disconnect failure " + e.getMessage());
        }
        System.out.println("Shutting down...");
        System.exit(0);
    }

    /**
     * The message goes to standard output through showError and the stack trace to standard error.
     */
    private static void showErrorAndTrace(Throwable e)
    {
        showError(e);
        e.printStackTrace();
    }

    /**
     * Falls back to toString when the exception has no message, which shows at least the exception
     * class name.
     */
    private static void showError(Throwable e)
    {
        if (e.getMessage() != null)
        {
            showError(e.getMessage());
        }
        else
        {
            showError(e.toString());
        }
    }

    /*
     * We should always "showError" around an error that results in an Exception to the
     * user and not let the exceptions pass any further.  Otherwise, a normal user could
     * potentially be abusing the "failed commands" to obtain the "internal" data in the
     * stack traces. We should do our best to "catch" acceptable failures.  Then, like
     * unix commands, just stop and not pass the user error stacks.
     */
    private static void showError(String s)
    {
        // Errors are written to standard output with a fixed prefix, so they appear in order with
        // the normal output of the command.
        System.out.println("*Error*: " + s);
    }

    /*
     * throwError - This should only be used to catch method errors (for example, not connected).  This will result
     * in the method calling this function to return immediately.  The error itself will be handled within our
     * getCommand method and Java Reflection API as the "root cause" of the problem will be a "MethodError" error (which
     * derives directly from Error, NOT exception) being thrown.  SHOULD NEVER BE CAUGHT, except
     * in getCommand().
     */
    private static void throwError(String s)
    {
        // Never returns normally; the statements after a call to it in the calling command do not
        // run for that case.
        throw new MethodError(s);
    }

    /*
     * If an important error occurs (such as can't connect) we should STOP the entire processing of
     * the command not just one method.  Therefore, we must throw an "Error" of some sort.
     * The only thing special about this Error is it is a "method error".
     */
    static public class MethodError extends Error
    {
        /**
         * A single shared instance thrown by every command that needs a connection; only its
         * message is shown, so the stack captured when it was created does not matter.
         */
        public static final MethodError NOT_CONNECTED = new MethodError("Not Connected");

        public MethodError(String error)
        {
            super(error);
        }
    }
    //end MethodError


    //  Actual functional commands

    public static void container() {
		if(!m_connected) {
			throw MethodError.NOT_CONNECTED;
		}
		String command = m_arguments[0];
		String containerName = m_arguments[1];
		String componentName = m_arguments[2];

		// Argument checking is delegated; when it fails the usage text is printed and no container
		// action runs.
		if(!MFContainerUtility.parseContainerArgs(command, containerName, componentName)) {
			MFContainerUtility.printContainerUsage();
			return;
		}

		if("list".equalsIgnoreCase(command)) {
			containerList();
		}
		if ("suspend".equalsIgnoreCase(command)) {
			containerSuspend(containerName, componentName);
		}
		else if ("resume".equalsIgnoreCase(command)) {
			containerResume(containerName, componentName);
		}
		else if ("shutdown".equalsIgnoreCase(command)) {
			containerShutdown(containerName);
		}
		else if ("reload".equalsIgnoreCase(command)) {
			containerReload(containerName, componentName);
		}
		else if ("status".equalsIgnoreCase(command)) {
			containerStatus(containerName);
		}
	}

	/**
	 * These container helpers only forward to m_containerUtility, which connect creates only when
	 * the config manager supplies a connector client; list container also goes through
	 * containerList.
	 */
	private static void containerList() {
		m_containerUtility.printDomainState();
	}

	private static void containerStatus(String containerName) {
		m_containerUtility.printContainerState(containerName);
	}

	private static void containerResume(String containerName, String componentName) {
		m_containerUtility.resume(containerName, componentName);
	}

	private static void containerSuspend(String containerName, String componentName) {
		m_containerUtility.suspend(containerName, componentName);
	}

	private static void containerShutdown(String containerName) {
		m_containerUtility.shutdown(containerName);
	}

	private static void containerReload(String containerName, String componentName) {
		m_containerUtility.reload(containerName, componentName);
	}

	/**
	 * Takes domain, URL, user and password from the first four positions, where user and password
	 * may be null. It builds the config manager, the container utility, the file system, the URL
	 * handler settings and the container commands in that order and sets m_connected only after
	 * all succeed; an exception is printed and leaves m_connected as it was.
	 */
	public static synchronized void connect() {

        // The static fields are overwritten before the checks below, so a connect rejected for a
        // missing domain or URL still replaces the stored values.
        m_domain      = m_arguments[0];
        m_url         = m_arguments[1];
        m_user        = m_arguments[2];
        m_password    = m_arguments[3];

        if ((m_domain == null) || (m_domain.length() == 0)) {
        	showError("Domain name is not specified");
        	return;
        }

        if ((m_url == null) || (m_url.length() == 0)) {
        	showError("Broker URL is not specified");
        	return;
        }

		System.out.println("Connecting ...");

		// The same context map feeds both the config manager and the Handler overrides below, so
		// both use one set of connection values.
		Map<String, String> contextHash = Utils.createContextMap(m_domain, m_url, m_user, m_password);

		try {
			m_configManager = XQConfigManager.getInstance((Hashtable)contextHash);
			//Set the Proxy information directly so the container can find it for loadConfig
			m_configManager.setDirectoryProxy(m_url, m_password, m_user, m_domain);
			// Without a connector client, m_containerUtility keeps whatever value it held before
			// this call.
			if( m_configManager.getConnectorClient() != null ) {
				m_containerUtility = new MFContainerUtility(m_domain,
			                                              m_configManager.getConnectorClient());
			}
			m_fs = new SonicFSFileSystem((IDirectoryFileSystemService)m_configManager.getDirectoryService(), m_user);
			// Handler receives the directory service and the context map through static setters,
			// so the settings apply to the whole JVM, not just this shell.
			Handler.setDirectoryService((IDirectoryFileSystemService)m_configManager.getDirectoryService());
			Handler.setOverrideProperties(contextHash);
			DSConnectionDetails dsConnectionDetails = new DSConnectionDetails(m_domain, m_url, m_user, m_password);
			m_esbContainerCommands = new ESBContainerCommands(dsConnectionDetails, System.out);
			// Set last so that a failure in any earlier step leaves the connected flag unchanged.
			m_connected = true;
			System.out.println("    Connected to Directory Service at " + m_url);
		}
		catch (Exception e) {
			showError(e);
		}
	}

    /**
     * Throws when not connected. The flag is cleared before closing, so the shell counts as
     * disconnected even if close fails; in that case m_esbContainerCommands keeps its value
     * because its reset comes after the close. The config manager and container utility are left
     * in place.
     */
    public static void disconnect() {
        if (!m_connected) throw MethodError.NOT_CONNECTED;        //  Commands other than connect require a connection first
        m_connected = false;
        try {
            m_fs.close();
            m_esbContainerCommands = null;
        }
        catch (Exception e) {
            showError("Disconnect failure " + e.getMessage());
        }
    }

    /*
     * list - List the entries of a given type.
     */
    public static void list() {
        // With no type it prints the type names it knows. container prints the domain state, file
        // or directory lists the file system, a valid configuration type lists element names, and
        // license prints the control code for each compatible version.
        if (!m_connected) {
			throw MethodError.NOT_CONNECTED;
		}
        String type = m_arguments[0];

        if ((type == null) || (type.length() == 0))
		{
			// Printed in lower case, so the list shows xq_container, which getCanonicalType
			// accepts case-insensitively.
			System.out.println("    " + "XQ_CONTAINER".toLowerCase());
			System.out.println("    service");
			System.out.println("    serviceType");
			System.out.println("    endpoint");
			System.out.println("    endpointType");
			System.out.println("    connection");
			System.out.println("    connectionType");
			System.out.println("    process");
			System.out.println("    accessor");
			System.out.println("    license");
			return;
		}

		if ("container".equalsIgnoreCase(type)) {
			containerList();
			return;
		}

		// Canonicalizing first lets mixed-case input such as LICENSE reach the exact equals test
		// on license below and match the spelling the config layer uses.
		type = getCanonicalType(type);

		if (("file".equalsIgnoreCase(type)) || ("directory".equalsIgnoreCase(type))) {
			try {
                // The location is the second argument: null lists /Resources, a name without a
                // leading slash is placed under /Resources, so schemas becomes /Resources/schemas,
                // and /System is used as given.
                String location = m_arguments[1];

                if ( location == null ) {
                    location = RESOURCE_STR;
                }
                else {
                    if ( location.charAt(0) != '/' ) {
                        location = RESOURCE_STR + "/" + location;
                    }
                }

				System.out.println("File listing from Directory Service. Location = " + location);
				String[] result = m_fs.list(location);

				for(int i=0; i<result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
			catch (SonicFSException e) {
				showError("Failed to generate list. " + e.getMessage());
			}
		}
		else if (isValidType(type)) {
			System.out.println("Listing from Directory Service. Type = " + type);

			try {
				// Entries whose value is empty are skipped, so only names with a non-empty value
				// are printed.
				Map<String, String> elementsName = m_configManager.listElementsName(type);

				System.out.println("Results...");
				if (!type.equals("license")) {
					for (Map.Entry<String, String> entry : elementsName.entrySet())
					{
						if (entry.getValue().length() > 0) {
							System.out.println("    " + entry.getKey());
						}
					}
				}
				else {
					// for license, fetch for the control code for each compatible version
					Iterator iter = Version.getCompatibleVersions().iterator();
					while(iter.hasNext()) {
						String sVersion = (String)iter.next();
						try {
							XQLicenseHelper xqCHelper = new XQLicenseHelper(m_configManager, sVersion);
							System.out.println("Displaying control code for version " + sVersion +"..");
							System.out.println("Control Code = " + xqCHelper.getLicenseKey());
							System.out.println("");
						}
						//if control code doesn't exist for the given version, nothing needs to be done
						catch (Exception e) {
						}
					}
				}
			}
			catch (XQConfigurationException e) {
				showError("Failed to generate list. " + e.getMessage());
			}
		}
		else {
			showError("'" + type + "' is not a valid type");
			return;
		}
	}

	/**
	 * Matches the input case-insensitively against the known type names and returns the spelling
	 * the config layer expects, so ENDPOINTTYPE becomes endpointType; an unknown value such as
	 * file is returned unchanged.
	 */
	private static String getCanonicalType(String type) {
        if (type.equalsIgnoreCase("XQ_CONTAINER"))         return "XQ_CONTAINER";
        else if (type.equalsIgnoreCase("service"))            return "service";
        else if (type.equalsIgnoreCase("serviceType"))       return "serviceType";
        else if (type.equalsIgnoreCase("endpoint"))           return "endpoint";
        else if (type.equalsIgnoreCase("endpointType"))      return "endpointType";
        else if (type.equalsIgnoreCase("connection"))         return "connection";
        else if (type.equalsIgnoreCase("connectionType"))    return "connectionType";
        else if (type.equalsIgnoreCase("process"))            return "process";
        else if (type.equalsIgnoreCase("accessor"))           return "accessor";
        else if (type.equalsIgnoreCase("license"))                return "license";
		else return type;
	}

    /*
     * import - Given an element type, a file name, and a override flag.  If no override flag given, then override is false.
     */

	private static void internalImport(boolean validate) {

		if (!m_connected) throw MethodError.NOT_CONNECTED;

		String type = m_arguments[0];
		String filename = m_arguments[1];

		// fail if type is not specified
		if ((type == null) || (type.length() == 0))
		{
			showError("Type is not specified");
			return;
		}

		// archive and fs are checked before type validity because they are not configuration
		// types, and they skip the file name check here; importFS checks position 1 itself.
		if(("archive").equalsIgnoreCase(type)) {
			importArchive();
			return;
		} else if(("fs").equalsIgnoreCase(type)) {
			importFS();
			return;
		}
		// check type
		else if (!isValidType(type))
		{
			// provide a hint for this particular case.
			if ("container".equals(type))
			{
				showError("Importing type \"container\" is not supported. Try using type \"xq_container\".");
			}
			else
			{
				showError("'" + type + "' is not a valid type");
			}

			return;
		}

		// fail if file name is not specified
		else if ((filename == null) || (filename.length() == 0))
		{
			showError("File name is not specified");
			return;
		}

		try
		{
			boolean overwrite = false;
			// Only the word override, in any case, turns on overwriting; a missing third argument
			// is null and leaves it off.
			String szOver = m_arguments[2];
			if (OVERRIDE.equalsIgnoreCase (szOver))
				overwrite = true;

			/*
			 * must use canonical type instead of alias
			 */
			type = getCanonicalType(type);

			File file = new File(filename);

	        System.out.println("Importing into Directory Service...");
	        System.out.println("    type     = " + type);
	        System.out.println("    file     = " + file.getAbsolutePath());
			System.out.println("    override = " + overwrite);

			IConfiguration component = XQConfigHelper.createConfigObject(m_configManager, type);

            // If we aren't overwriting, then do a NameIsUnique based on the name in the file.
			component.initFromDSFile(file.getAbsolutePath(), validate, !overwrite);

			// Fill out any contained component references so we get properly loaded components with links to their referenced objects.
			component.initFromDS(component.getElement());

			// The user's override choice reaches the config layer through initFromDSFile above;
			// the overwrite flag here comes from isNewElement instead, and a false result means
			// the name already exists and nothing was bound.
			if( !bindComponent(type, component, !component.isNewElement()) )
			{
				showError("Configuration already exists. Specify override to overwrite existing configuration.");
			}
		}
		catch (XQConfigurationException e)
		{
			showError(e);
		}
	}

	/**
	 * The plain file-system importer is used for import fs.
	 */
	private static void importFS()
	{
		importFS(new FSToDSImportHandler());
	}

	/**
	 * The zip importer is passed where an FSToDSImportHandler is expected, so it is a subtype and
	 * shares the whole import sequence below.
	 */
	private static void importArchive()
	{
		importFS(new ZipToDSImportHandler());
	}

	/**
	 * Reads the source path from position 1, a settings argument from position 2 and an optional
	 * skipcleanup from position 3. The settings argument is override, skipcleanup, or the path of
	 * an import properties file; position 3 is checked only after a properties file. The handler
	 * is then opened, connected and run, and closed in finally unless skipcleanup was given. For
	 * import archive x.zip props.xml skipcleanup, the properties are loaded and the handler is
	 * left open.
	 */
	private static void importFS(FSToDSImportHandler handler)
	{
		String srcArchivePath = m_arguments[1];
		String importSettingsArgument = m_arguments[2];
		String skipCleanupArgument = m_arguments[3];
		boolean skipCleanup = false;
		File importPropertiesFile = null;

		if((srcArchivePath == null) || (srcArchivePath.length() == 0))
		{
			showError("Source archive path is not specified");
			return;
		}

		try
		{
			handler.addNotificationListener(qdListener);

			if ((importSettingsArgument != null) && (importSettingsArgument.length() != 0))
			{
				// A shortcut for overriding global settings for overwriting.
				if ("override".equalsIgnoreCase(importSettingsArgument))
				{
					// override sets the handler's global overwrite setting and reads no properties
					// file.
					handler.getProperties().setGlobalOverwrite(true);
				}
				else
				if("skipcleanup".equalsIgnoreCase(importSettingsArgument))
				{
					skipCleanup = true;
				}
				else
				{
					importPropertiesFile = new File(importSettingsArgument);

					// Returning from inside the try still runs the finally block, so the handler
					// is closed when the properties file is missing.
					if(!importPropertiesFile.exists())
					{
						showError("Import properties file " + importPropertiesFile + " does not exist");
						return;
					}

					handler.openPropertiesFile(importSettingsArgument);

					if("skipcleanup".equalsIgnoreCase(skipCleanupArgument))
					{
						skipCleanup = true;
					}
				}
			}

			// The source is opened before connecting, and the import runs only after both steps
			// succeed.
			handler.open(srcArchivePath);
			handler.connectToDS(m_configManager.getDirectoryService(), m_domain, m_user);
			handler.importToDS();
        }
        catch (Exception e)
        {
        	showErrorAndTrace(e);
        }
        finally
        {
			 if(handler != null && !skipCleanup)
				 // I don't think we care which exception gets thrown - the show about is over
			 {
				 try
				 {
					 // Close failures are ignored, so the error already printed from the try block
					 // remains the one the user sees.
					 handler.close();
				 }
				 catch (Exception e2) {}
			 }
        }

		return;
	}

	/**
	 * Runs the import with XML validation of the input file.
	 */
	public static void Import()
	{
		internalImport(true);
	}

	/**
	 * Runs the same import without validating the input file.
	 */
	public static void ImportNV()
	{
		internalImport(false);
	}

    /*
     * isValidType - Best way to check a "String" for validity as a type is to ask our config helper if this "thing" is valid.
     */
    public static boolean isValidType(String type)
    {
        // A type is valid if and only if the config helper maps it, in any casing, to a non-empty directory.
        String directory = XQConfigHelper.getDirectory(getCanonicalType(type));
        return ((directory != null) && (directory.length() != 0));
    }

    /*
     * export - Export comes in two flavors:
     *
     * Export a given type to a file with a name including override.
	 *
	 * Export the boot file for a specified XQ_CONTAINER.
     */
    public static void Export() {

		if (!m_connected) throw MethodError.NOT_CONNECTED;

		String type = m_arguments[0];

        if ((type == null) || (type.length() == 0)) {
			// throwError raises MethodError, so the command ends here when no type is given.
			throwError("Type is not specified");
		}

		if(("archive").equalsIgnoreCase(type)) {
			exportArchive();
			return;
		} else if(("fs").equalsIgnoreCase(type)) {
			exportFS();
			return;
		} else if (("directory").equalsIgnoreCase(type)) {
			exportDirectory();
			return;
		}

		if (("license").equalsIgnoreCase(type)) {
			exportLicense();
			return;
		}

		// check type
		if (!("bootfile").equalsIgnoreCase(type) && !("file").equalsIgnoreCase(type) && !isValidType(type)) {
			showError("'" + type + "' is not a valid type");
			return;
		}

        String name = m_arguments[1];
		String filename = m_arguments[2];

        // fail if name is not specified
        if ((name == null) || (name.length() == 0)) {
            showError("Name is not specified");
            return;
        }

		if (("bootfile").equalsIgnoreCase(type))
		{
			exportBootfile(name, filename);
		}
		else
		{
            exportComponent(name, type, filename);
		}
	}

	/**
	 * Position 1 must be the word container, in any case, and position 2 may give a version. Since
	 * m_arguments always has 75 slots, the length test passes and a missing version reads as null,
	 * which falls to the current major.minor version below.
	 */
	private static void exportLicense() {

        String container = m_arguments[1];
		String version = null;
		//if version is not specified, exportLicense will query for the major.minor version
		if (m_arguments.length > 2) {
	        version = m_arguments[2];
		}

        // fail if container is not specified
        if ((container == null) || (container.length() == 0) || !"container".equalsIgnoreCase(container)) {
            showError("Container is not specified");
            return;
        }
		if (version == null)
		{
			version = Version.getMajorMinorVersion();
		}
		System.out.println("Displaying control code for version " + version +" +...");
		try {
			XQLicenseCodeConfig component = null;
			//control code for 5.0 versions is stored directly on the container level
			if (version.startsWith("5.0")) {
				component = (XQLicenseCodeConfig)m_configManager.lookup("controlcode", "license/sonicxq/container");
			}
			else {
				// Versions other than 5.0 are looked up under the container path followed by a
				// slash and the version, so each version keeps its own control code.
				component = (XQLicenseCodeConfig)m_configManager.lookup("controlcode", "license/sonicxq/container/" + version);
			}
			// When no element is found nothing is printed after the header line.
			if (component != null) {
				System.out.println("Control Code = " + component.getControlCode());
			}
		}
		catch (Exception e) {
			showError(e);
		}
	}


	/**
	 * export from a CLC domain to zip file
	 *
	 */
	private static void exportArchive()
	{
		String targetArchivePath = m_arguments[1];
		String exportPropertiesArgument = m_arguments[2];
		String skipCleanupArgument = m_arguments[3];
		boolean skipCleanup = false;
		DSToZipExportHandler handler = null;

		if((targetArchivePath == null) || (targetArchivePath.length() == 0))
		{
			showError("Target archive path is not specified");
			return;
		}

		if((exportPropertiesArgument == null) || (exportPropertiesArgument.length() == 0))
		{
			showError("export properties argument is not specified");
			return;
		}

		// If we're creating a new archive, don't try to add files to an old one.

		try
		{
			// handler is assigned inside the try, so the finally block skips close if construction
			// fails and leaves it null.
			handler = new DSToZipExportHandler();
			handler.addNotificationListener(qdListener);

			if("all".equalsIgnoreCase(exportPropertiesArgument))
			{
				handler.newZip();
				handler.getExportProperties().addRoot(RootArtifact.ROOT);
			}
			else
			if(exportPropertiesArgument.endsWith(".xai") || exportPropertiesArgument.endsWith("xml"))
			{
				handler.newZip();

				ExportPropertiesArtifact exportProperties = handler.getExportProperties();
				exportProperties.init(new File(exportPropertiesArgument));
			}
			else
			{
				handler.open(exportPropertiesArgument, false);
			}

			if("skipcleanup".equalsIgnoreCase(skipCleanupArgument))
			{
				skipCleanup = true;
			}

			// The connection values recorded by connect are copied into the export properties
			// before rebuild runs.
			handler.getExportProperties().setDomain(m_domain);
			handler.getExportProperties().setURL(m_url);
			handler.getExportProperties().setUser(m_user);
			handler.getExportProperties().setPassword(m_password);

			handler.rebuild();
			handler.saveZipAs(targetArchivePath);
        }
        catch (Exception e)
        {
        	showErrorAndTrace(e);
        }
        finally
        {
			 if(handler != null && !skipCleanup)
				 // I don't think we care which exception gets thrown - the show about is over
			 {
				 try
				 {
					 handler.close();
				 }
				 catch (Exception e2) {}
			 }
        }

		return;
	}

	/**
	 * export from a CLC domain to directory -- which is the term for Filesystem in CLC
	 *
	 */
	private static void exportFS()
	{
		String targetFSPath = m_arguments[1];
		String exportPropertiesArgument = m_arguments[2];
		String skipCleanupArgument = m_arguments[3];
		boolean skipCleanup = false;
		DSToFSExportHandler handler = null;

		if((targetFSPath == null) || (targetFSPath.length() == 0))
		{
			showError("Target FS path is not specified");
			return;
		}

		if((exportPropertiesArgument == null) || (exportPropertiesArgument.length() == 0))
		{
			showError("export properties argument is not specified");
			return;
		}

		try
		{
			handler = new DSToFSExportHandler();
			handler.addNotificationListener(qdListener);

			if("all".equalsIgnoreCase(exportPropertiesArgument))
			{
				handler.open(targetFSPath, true);
				handler.getExportProperties().addRoot(RootArtifact.ROOT);
			}
			else
			if(exportPropertiesArgument.endsWith(".xai") || exportPropertiesArgument.endsWith("xml"))
			{
				handler.open(targetFSPath, true);

				ExportPropertiesArtifact exportProperties = handler.getExportProperties();
				File exportPropertiesFile = new File(exportPropertiesArgument);
				exportProperties.init(exportPropertiesFile);
			}
			else
			{
				handler.open(exportPropertiesArgument, false);
			}

			if("skipcleanup".equalsIgnoreCase(skipCleanupArgument))
			{
				skipCleanup = true;
			}

			handler.getExportProperties().setDomain(m_domain);
			handler.getExportProperties().setURL(m_url);
			handler.getExportProperties().setUser(m_user);
			handler.getExportProperties().setPassword(m_password);

			handler.rebuild();
			handler.save();
        }
        catch (Exception e)
        {
        	showErrorAndTrace(e);
        }
        finally
        {
			 if(handler != null && !skipCleanup)
				 // I don't think we care which exception gets thrown - the show about is over
			 {
				 try
				 {
					 handler.close();
				 }
				 catch (Exception e2) {}
			 }
        }

		return;
	}

	/**
	 * Takes a directory-service source from position 1 and a local target from position 2. The
	 * target may be missing, but if it exists it must not be a file. The first error found is
	 * printed with a usage hint.
	 */
	private static void exportDirectory() {

	   String source = m_arguments[1];
	   String target = m_arguments[2];
	   String error = null;
	   File targetDir = null;

	   if ((source == null) || (source.length() == 0)) {
		  error = "Source directory not specified";
	   }
	   else if ((target == null) || (target.length() == 0)) {
		  error = "Target directory not specified";
	   }
	   else {
		  //If the target exists, it has to be a directory.
		  targetDir = new File(target);
		  if (targetDir.exists() && targetDir.isFile()) {
			 error = "Target (" + target + ") is not a directory";
		  }
	   }

	   if (error != null) {
		  showError(error + ".  Use export directory <source> <target>");
		  return;
	   }

	   exportDirectoryContents(source, targetDir);
	}//End export directory

	/**
	 * Lists the source and walks it recursively: entries ending in a slash are directories, and
	 * every other entry is written through exportComponent as a file. A failure inside a
	 * subdirectory is caught by that recursive call, so the remaining entries of the parent are
	 * still exported.
	 */
	private static void exportDirectoryContents(String source, File targetDir) {
		System.out.println("Exporting from Directory Service. Source = " + source);

		try {
			String[] list = m_fs.list(source);
			for(int i=0; i<list.length; i++) {
				String sourceItem = buildPath(source, "/", list[i]);
				// Local paths use the platform separator, while directory-service paths always use
				// a slash.
				String targetItem = buildPath(targetDir.getAbsolutePath() , File.separator, list[i]);

				if (list[i].endsWith("/")) { //It is a directory
					exportDirectoryContents(sourceItem, new File(targetItem));
				}
				else { //It is a file
					// The local directory is created only when a file is about to be written, so
					// an empty source directory creates nothing locally.
					if (!targetDir.exists()) targetDir.mkdirs();
					exportComponent(sourceItem, "file", targetItem);
				}
			}
		}
		catch (Exception e) {
			showError("Failed to export directory. " + e.getMessage());
		}
	}

	/**
	 * Adds the separator only when the parent does not already end with it; for example both
	 * /Resources and /Resources/ with child a give /Resources/a.
	 */
	private static String buildPath(String parent, String separator, String child) {
		if (parent.endsWith(separator)) {
			return parent + child;
		}
		else {
			return parent + separator + child;
		}
	}

	/**
	 * Without a file name the output is boot plus the container name plus .xml in the working
	 * directory, so c1 gives bootc1.xml. The boot file text comes from m_containerUtility, and any
	 * failure is printed with its message.
	 */
	private static void exportBootfile(String name, String filename)
	{
		try
        {
            File file = null;
            if ((filename != null) && (filename.length() != 0))
            {
                file = new File(filename);
            }
            else
            {
                file = new File("boot" + name + ".xml");
            }

            System.out.println("Creating container bootfile...");
            System.out.println("    name = " + name);
            System.out.println("    file = " + file.getAbsolutePath());

            String dump = m_containerUtility.getBootfile(name);
            write(file, dump);
        }
        catch (Exception e)
        {
            showError("Error creating container bootfile " + e.getMessage());
        }
	}

	/**
	 * Requires a file name. type file reads raw bytes from the file system, placing names without
	 * a leading slash under /Resources. Every other type is looked up as a configuration under its
	 * canonical type and written as serialized XML.
	 */
	private static void exportComponent(String name, String type, String filename)
	{
		try
        {
            if ((filename == null) || (filename.length() == 0))
            {
                showError("File is not specified");
                return;
            }
            File file = new File(filename);

            System.out.println("Exporting from Directory Service...");
            System.out.println("    type = " + type);
            System.out.println("    name = " + name);
            System.out.println("    file = " + file.getAbsolutePath());

            // files are read from SonicFS rather than looked up as configurations
            if ("file".equalsIgnoreCase(type)) {
                String sonicfsName = name;
                if (name.charAt(0) != '/') {
                    sonicfsName = RESOURCE_STR + "/" + name;
                }

                write(file, m_fs.getContentBytes(sonicfsName));
            }
            else {
                XQConfiguration component = (XQConfiguration)m_configManager.lookup(name, getCanonicalType(type));

                write(file, component.serializeToXML());
            }
        }
        catch (Exception e)
        {
            showError(e);
        }
	}

	/**
	 * Writes the bytes unchanged, which suits binary files read from the file system.
	 */
	private static void write(File file, byte[] data)
	throws IOException
	{
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		out.write(data);
		out.flush();
		out.close();
	}

	/**
	 * FileWriter encodes the text with the platform default charset.
	 */
	private static void write(File file, String data)
	throws IOException
	{
		Writer writer = new BufferedWriter (new FileWriter(file));
		writer.write(data);
		writer.flush();
		writer.close();
	}

    /*
     * add - Check for license or file
     */
    public static void add()
    {
        if (!m_connected)
            throw MethodError.NOT_CONNECTED;
        String mode = m_arguments[0];

        // fail if mode is not specified
        if ((mode == null) || (mode.length() == 0))
        {
            showError("Mode not specified. Use add < file | license>");
            return;
        }

        if (("file").equalsIgnoreCase(mode))
        {
            addFile();
        }
        else if (("license").equalsIgnoreCase(mode))
        {
            addLicense();
        }
        else if (("directory").equalsIgnoreCase(mode))
        {
            addDirectory();
        }
        else
        {
            showError("Invalid mode. Use add < file | license>");
        }
    }

    /*
     * addfile - Do all of the add file here.  The checks for file not disconnected and the add itself are the same as for others.
     */
    private static void addFile()
    {
        if (!m_connected) throw MethodError.NOT_CONNECTED;
        String name = m_arguments[1];
        String filename = m_arguments[2];
        String error = null;

        // fail if name and/or file name is not specified
        if ((name == null) || (name.length() == 0))
        {
            showError("Name is not specified");
            return;
        }

        if ((filename == null) || (filename.length() == 0))
        {
            showError("File name is not specified");
            return;
        }

        else if ((error = validateName(name)) != null)
        {
            showError("Name is invalid - " + error);
            return;
        }

        try
        {
            boolean overwrite = false;
            String szOver = m_arguments[3];
            if (OVERRIDE.equalsIgnoreCase (szOver)) overwrite = true;

            File file = new File(filename);

            // If this is a text file validate it.
            String extension = getExtension(file.getName());
            // isText treats a file without an extension as text, but the extension test skips
            // validation for it, so such a file is added without validation.
            boolean isText = isText(extension);
            if ((extension != null) && (isText))
            {
                XmlValidator validator = XmlValidatorFactory.getXmlValidator(extension);
                String errors = validator.validate(file);
                if (errors != null)
                {
                    System.out.println("Error validating file:" +name +" as XML.");
                    System.out.println("Validation Errors: " +errors);
                    return; // Do not continue if file FAILED to validate.
                }
                // else no validation errors
            }
            // DO NOT ELSE here.
            System.out.println("Adding file into Directory Service...");
            System.out.println("    name     = " + name);
            System.out.println("    file     = " + file.getAbsolutePath());
            System.out.println("    override = " + overwrite);
            if (!isText) System.out.println("    binary   = true");

            String sonicfsName = name;
            if (name.charAt(0) != '/')
            {
                sonicfsName = RESOURCE_STR + "/" + name;
            }

            // create target directory if it doesn't exist
            m_fs.createDirectoryPath(sonicfsName.substring(0, sonicfsName.lastIndexOf('/')));

            // Without override createFile is used, and a file that already exists is reported
            // through the handler below.
            if (overwrite)
                m_fs.updateFile(sonicfsName, file, true);
            else
                m_fs.createFile(sonicfsName, file);
        }
        catch (SAXException saxe)
        {
            showError("Error validating file as XML.");
            String message = saxe.getMessage();
            if ((message != null) && (message.trim().length() > 0))
            {
                System.out.println("Validation Errors: " +message);
            }
        }
        catch (SonicFSException fse)
        {
            String errMsg = fse.getMessage();
            int idx = errMsg.indexOf("already exists");
            if (idx > -1)
            {
                // "Failed to create <name>, it already exists" is shown as "Unable to create ..."
                errMsg = "Unable" + errMsg.substring(errMsg.indexOf("Failed")+"Failed".length(), errMsg.length());
                System.out.println(errMsg);
            }
            else
            {
                showError(errMsg);
            }
        }
        catch (Exception e)
        {
            // Any other failure prints only its message, without the error prefix.
            System.out.println(e.getMessage());
        }
    }

    /*
     * addDirectory - The checks for directory not disconnected and the add itself are the same as for others.
     */
    private static void addDirectory()
    {
        if (!m_connected) throw MethodError.NOT_CONNECTED;
        String name = m_arguments[1];
        String dirname = m_arguments[2];
        String error = null;

        // fail if name and/or file name is not specified
        if ((name == null) || (name.length() == 0))
        {
            showError("Name is not specified");
            return;
        }

        if ((dirname == null) || (dirname.length() == 0))
        {
            showError("Directory name is not specified");
            return;
        }

        else if ((error = validateName(name)) != null)
        {
            showError("Name is invalid - " + error);
            return;
        }

        try
        {
            File dir = new File(dirname);
            if (dir.isDirectory())
            {
                String sonicfsName = name;
                if (name.charAt(0) != '/')
                {
                    sonicfsName = RESOURCE_STR + "/" + name;
                }
                addDirectory(dir, sonicfsName);
            }
            else
            {
                showError("Error adding directory.");
                showError("Source is not a directory: " +dirname);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Creates storePath, then copies each entry: subdirectories recurse and files are always
     * overwritten. A file that fails validation is skipped and the loop moves on, but an exception
     * stops the remaining entries of this directory. A failure inside a subdirectory is caught by
     * its own call, so the parent continues.
     */
    private static void addDirectory(File dir, String storePath)
    {
        File[] files = dir.listFiles();
        try
        {
            // create target directory if it doesn't exist
            m_fs.createDirectoryPath(storePath);
            for (int i=0; i<files.length; i++)
            {
                File file = files[i];
                // Paths in the directory service are joined with a slash on every platform.
                String filename = storePath +"/" +file.getName();
                if (files[i].isDirectory())
                {
                    addDirectory(file, filename);
                }
                else
                {
                    String extension = getExtension(file.getName());
                    String errors = null;
                    boolean isText = isText(extension);
                    if ((extension != null) && (isText))
                    {
                        XmlValidator validator = XmlValidatorFactory.getXmlValidator(extension);
                        errors = validator.validate(file);
                        if (errors != null)
                        {
                            showError("Error validating file as XML.");
                            System.out.println("Validation Errors: " +errors);

                            // Do NOT continue with this file that did NOT validate.
                        }
                    }

                    if (errors == null)
                    {
                        System.out.println("Adding file into Directory Service...");
                        System.out.println("    name     = " + filename);
                        System.out.println("    file     = " + file.getAbsolutePath());
                        if (!isText) System.out.println("    binary  = true");
                        m_fs.updateFile(filename, file, true);
                    }
                }
            }
        }
        catch (SAXException saxe)
        {
            showError("Error validating file as XML.");
            String message = saxe.getMessage();
            if ((message != null) && (message.trim().length() > 0))
            {
                System.out.println("Validation Errors: " +message);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Scans arguments up to the first null slot and returns true if any starts with a dash; for
     * example createmap -xar a.zip -map m.xml selects the parser syntax, while createmap a.zip
     * m.xml does not.
     */
    private static boolean checkForMinusArgs() {
		for(int i=0; i<m_arguments.length; i++) {
			if (m_arguments[i] == null) {
				return false;
			} else if (m_arguments[i].startsWith("-")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Supports two syntaxes. With dash options, CommandLineParser must yield exactly one store and
	 * a map file, with an optional rules file. Positionally it takes an archive, a map file and an
	 * optional rules file, opening the archive as a zip store. Without a rules file the default
	 * rules file is taken from the installation directory, and the rules file must exist before
	 * the map is created.
	 */
	public static void createmap()
	{
		IArtifactStorage sourceStore = null;
		try
		{
			String mapFileName = null;
			String rulesFileName = null;
			if( checkForMinusArgs() )
			{
				CommandLineParser parser = new CommandLineParser();
				if( parser.parse(m_arguments, 1) == false )
				{
					showError(parser.getLastError());
					return;
				}
				IArtifactStorage[] stores = parser.getStores();
				if( stores.length != 1 )
				{
					showError("Only one store should be specified");
					return;
				}
				sourceStore = stores[0];

				mapFileName = parser.getMapFile();
				rulesFileName = parser.getRulesFile();
				if( mapFileName == null || mapFileName.length() == 0 )
				{
					showError("Map file is not specified");
					return;
				}
			}
			else
			{
				String archiveName = m_arguments[0];
				mapFileName = m_arguments[1];
				rulesFileName = m_arguments[2];
				if( archiveName == null || archiveName.length() == 0 ||
					mapFileName == null || mapFileName.length() == 0 )
				{
					showError("Usage: createMap <input archive file> <output map file> [rules file]");
					return;
				}
				sourceStore = new ZipArtifactStorage();
				sourceStore.addNotificationListener(qdListener);
				((ZipArtifactStorage)sourceStore).openArchive(archiveName, false);
			}
			File rulesFile = null;
			if( rulesFileName != null )
				rulesFile = new File( rulesFileName );
			else
			{
				// Without a rules file, the default is taken from the installation's deploy
				// directory. If bradetec.home is not set, the path begins with "null".
				String xqHome = System.getProperty("bradetec.home", null);
				// For example, with the home property set to /opt/x the path is /opt/x/ESB, then
				// the major.minor version, then /deploy/DefaultTailorRules.xml.
				String defaultRulesFilePath = xqHome + "/ESB" + Version.getMajorMinorVersion() + "/deploy/DefaultTailorRules.xml";
				rulesFile = new File( defaultRulesFilePath );
			}
			if( rulesFile.exists() == false )
			{
				showError("Rules file '" + rulesFile.getPath() +"' not found");
				return;
			}
			CreateMapAction.createMap(sourceStore, new File(mapFileName), rulesFile);
		}
		catch( Exception e )
		{
			showError(e);
		}
		finally
		{
			// Only zip stores opened here are closed; errors on close are ignored so they do not
			// replace an earlier message.
			if( sourceStore instanceof ZipArtifactStorage )
			{
				try
				{
					((ZipArtifactStorage)sourceStore).closeArchive();
				}
				catch( Exception e )
				{}
			}
		}
	}

	/**
	 * Supports two syntaxes. With dash options, the parser must yield exactly two stores, a map
	 * file and an optional log. Positionally it takes the source archive, map, destination archive
	 * and optional log. The map file must exist, the log defaults to logfile.xml, and a zip
	 * destination is saved after the map is applied.
	 */
	public static void applymap()
	{
		IArtifactStorage sourceStore = null;
		IArtifactStorage destStore = null;
		try
		{
			String mapFileName = null;
			String logFileName = null;
			if( checkForMinusArgs() )
			{
				CommandLineParser parser = new CommandLineParser();
				if( parser.parse(m_arguments, 1) == false )
				{
					showError(parser.getLastError());
					return;
				}
				IArtifactStorage[] stores = parser.getStores();
				if( stores.length != 2 )
				{
					showError("Two stores must be specified");
					return;
				}
				sourceStore = stores[0];
				destStore = stores[1];

				mapFileName = parser.getMapFile();
				logFileName = parser.getLogFile();
			}
			else
			{
				String sourceName = m_arguments[0];
				mapFileName = m_arguments[1];
				String destName = m_arguments[2];
				logFileName = m_arguments[3];
				if( sourceName == null || sourceName.length() == 0 ||
					destName == null || destName.length() == 0 )
				{
					showError("Usage: applyMap <input archive file> <input map file> <output archive file> [log file]");
					return;
				}
				sourceStore = new ZipArtifactStorage();
				sourceStore.addNotificationListener(qdListener);
				((ZipArtifactStorage)sourceStore).openArchive(sourceName, false);
				destStore = new ZipArtifactStorage();
				destStore.addNotificationListener(qdListener);
				((ZipArtifactStorage)destStore).openArchive(destName, true);
			}
			// This check applies to both syntaxes, so a parser command without a map option fails
			// here.
			if( mapFileName == null || mapFileName.length() == 0 )
			{
				showError("Map file must be specified");
				return;
			}
			if( logFileName == null )
			{
				logFileName = new String("logfile.xml");
			}
			File mapFile = new File(mapFileName);
			if( mapFile.exists() == false )
			{
				showError("Map file '" + mapFile.getName() +"' not found");
				return;
			}
			ApplyMapAction.applyMap(sourceStore, destStore, mapFile, new File(logFileName));

			// Only a zip destination needs an explicit save to write its archive.
			if( destStore instanceof ZipArtifactStorage )
			{
				((ZipArtifactStorage)destStore).saveArchive();
			}
		}
		catch( Exception e )
		{
			showError(e);
		}
		finally
		{
			// Each store is released according to its type: zip stores are closed and
			// directory-service stores get disconnectIfLocal. Failures are ignored so that every
			// store gets its turn.
			if( sourceStore instanceof ZipArtifactStorage )
			{
				try
				{
					((ZipArtifactStorage)sourceStore).closeArchive();
				}
				catch( Exception e )
				{}
			}
			if( destStore instanceof ZipArtifactStorage )
			{
				try
				{
					((ZipArtifactStorage)destStore).closeArchive();
				}
				catch( Exception e )
				{}
			}
			if( sourceStore instanceof DSArtifactStorage )
			{
				try
				{
					((DSArtifactStorage)sourceStore).disconnectIfLocal();
				}
				catch( Exception e )
				{}
			}
			if( destStore instanceof DSArtifactStorage )
			{
				try
				{
					((DSArtifactStorage)destStore).disconnectIfLocal();
				}
				catch( Exception e )
				{}
			}
		}
	}

    /*
     * diff - Diff related artifacts from different stores.
     */
    public static void diff( )
    {
        // diff, impact and merge share doDiff and differ only in the action object passed in.
        doDiff(new DiffAction());
    }

    public static void impact( )
    {
        doDiff(new ImpactAnalysisAction());
    }

    public static void merge( )
    {
        doDiff(new MergeAction());
    }

    /**
     * Parses the arguments, requires two stores, or three when the tool also implements
     * IArtifactMerge, and applies the verbose flag, output file and optional traversal mode. It
     * then runs the tool and writes the report. The parser's stores are closed in finally on every
     * path, including early returns.
     */
    public static void doDiff( IArtifactDiff diffTool )
    {
        CommandLineParser parser = new CommandLineParser();
        try
        {
            try
            {
                boolean parseSuccessful = parser.parse(m_arguments, 2);
                if( parseSuccessful == false )
                {
                    showError(parser.getLastError());
                    return;
                }
            }
            catch( Exception e )
            {
                showError(e);
                return;
            }

            IArtifactStorage[] stores = parser.getStores();
            // Two stores pass for any tool; three pass only for a merge tool, so diff with three
            // stores is rejected. Any other count is rejected for every tool.
            if( (stores.length != 2) &&
                ((diffTool instanceof IArtifactMerge) == false || stores.length != 3 ))
            {
                showError("Unexpected number of stores: " + stores.length + " stores were specified");
                return;
            }

            try
            {
                diffTool.setVerbose(parser.getVerbose());

                String outFilename = parser.getOutputFile();
                if( outFilename == null )
                    outFilename = diffTool.getDefaultOutputFilename();

                File diffFile = new File( outFilename );

                if( parser.getTraversalMode() != null)
                {
                    diffTool.setTraversalMode(IArtifactDiff.TraversalMode.getTraversalMode(parser.getTraversalMode()));
                }

                // A count of three can only reach here for a merge tool, which makes the cast
                // safe.
                if( stores.length == 2 )
                    runRequest(diffTool, stores[0], stores[1], parser);
                else
                    runRequest((IArtifactMerge)diffTool, stores[0], stores[1], stores[2], parser);

                diffTool.generateReport(diffFile);

                System.out.println("See " + diffFile.getAbsolutePath() + " for results");
            }
            catch( Exception e )
            {
                showError(e);
            }
        }
        finally
        {
            try
            {
                parser.closeStores();
            }
            catch( Exception e )
            {}
        }
    }

    // We have this split out for merge to use. We could probably clean it up by introducing
    // a hierarchial model of the diff tool family.
    protected static void runRequest( IArtifactDiff diffTool, IArtifactStorage soureStore, IArtifactStorage targetStore,
                                      CommandLineParser parser ) throws Exception
    {
        diffTool.setHeader(parser.getStoreName(soureStore), parser.getStoreName(targetStore));
        diffTool.run(soureStore, targetStore);
    }

    // This is used for merge, which has a different number of store parameters because it has
    // a destination. It overloads runRequest above and is only used for merge
    protected static void runRequest( IArtifactMerge mergeTool, IArtifactStorage soureStore, IArtifactStorage targetStore,
                                      IArtifactStorage destinationStore, CommandLineParser parser ) throws Exception
    {
        mergeTool.setHeader(parser.getStoreName(soureStore), parser.getStoreName(targetStore),
                            parser.getStoreName(destinationStore));
        mergeTool.run(soureStore, targetStore, destinationStore);
    }

    /**
     * mqdepends and mqrevdepends share doDepends and differ only in the action passed in.
     */
    public static void mqdepends( )
    {
        doDepends(new DependencyAction());
    }

    public static void mqrevdepends( )
    {
        doDepends(new RevDependencyAction());
    }

    /**
     * Parses the arguments, applies an optional artifact filter from the include options, and
     * requires exactly one store. It then runs the tool and writes the report to the -out file or
     * the tool's default. The parser's stores are closed in finally on every path.
     */
    public static void doDepends( IArtifactDepends dependsTool )
    {
        CommandLineParser parser = new CommandLineParser();
        try
        {
            try
            {
                if( parser.parse(m_arguments, 1) == false )
                {
                    showError(parser.getLastError());
                    return;
                }
            }
            catch( Exception e )
            {
                showError(e);
                return;
            }

            Map includeArtifacts = parser.getArtifactFilter();
            if (includeArtifacts != null)
            {
                // setArtifactList takes a Hashtable, so the map from the parser is cast to one.
                dependsTool.setArtifactList((Hashtable)includeArtifacts);
            }

            IArtifactStorage[] stores = parser.getStores();
            String outFilename = parser.getOutputFile();
            if( outFilename == null )
                outFilename = dependsTool.getDefaultOutputFilename();

            if( stores.length != 1 )
            {
                showError("Expected one store but " + stores.length + " were specified");
                return;
            }

            try
            {
                dependsTool.setHeader(parser.getStoreName(stores[0]));
                dependsTool.run(stores[0]);

                File dependsFile = new File( outFilename );
                dependsTool.generateReport(dependsFile);

                System.out.println("See " + dependsFile.getAbsolutePath() + " for results");
            }
            catch( Exception e )
            {
                showError(e);
            }
        }
        finally
        {
            try
            {
                parser.closeStores();
            }
            catch( Exception e )
            {}
        }
    }

    // Get the extension from a filename
    private static String getExtension(String filename)
    {
        int index = filename.lastIndexOf(".");
        if (index == -1) return null;
        else return filename.substring(index+1);
    }

    // Determine if is is text. This method assumes that if it is not a PMF binary,
    // it is a text file.
    private static boolean isText(String ext)
    {
        if (ext == null) return true;
        else
        {
            return (BINARY_EXTS.indexOf(BINARY_EXT_SEP + ext.toLowerCase() + BINARY_EXT_SEP) < 0);
        }
    }

    /**
     * Add the license.
     */

    private static void addLicense()
    {
        if (!m_connected) throw MethodError.NOT_CONNECTED;
        String container = m_arguments[1];
        String controlCode = m_arguments[2];
		String version = null;
		//if version is not specified, addLicense will add control code for the current major.minor version
		if (m_arguments.length > 3) {
	        version = m_arguments[3];
		}

        // fail if container is not specified
        if ((container == null) || (container.length() == 0))
        {
            showError("Container is not specified");
            return;
        }

        if ((controlCode == null) || (controlCode.length() == 0))
        {
            showError("Control code is not specified");
            return;
        }

        // More than two dot-separated parts is rejected, so 5.0.1 fails while 5 and 5.0 pass; this
        // check runs before the container word is tested.
        if( (version != null) && (new StringTokenizer(version, ".")).countTokens() > 2) {
            showError("Version parameter only supports \"major.minor\" format e.g. 5.0");
            return;
        }

        else if ("container".equalsIgnoreCase(container))
        {
            System.out.println("Adding license into Directory Service...");
            System.out.println("    control code = " + controlCode);
            if (version == null) {
	           version = Version.getMajorMinorVersion();
			}

			try
			{
                XQLicenseHelper.checkLicense( controlCode, version );
				XQLicenseCodeConfig component = new XQLicenseCodeConfig(m_configManager);
				component.setControlCode(controlCode, version);
				//control code for 5.0 versions is stored directly on the container level
				if (version.startsWith("5.0")) {
					// The overwrite flag comes from isNewElement; the boolean result of
					// bindComponent is not used, so nothing is printed when the binding is
					// refused.
					bindComponent("license/sonicxq/container", component, !component.isNewElement());
				}
				else {
					bindComponent("license/sonicxq/container/" + version, component, !component.isNewElement());
				}
			}
			catch (Exception e) {
                System.out.println(e.getMessage());
			}
        }
        else
        {
            showError("Container must be specified");
        }
    }

    /*
     * set
     */
    public static void set()
    {
        if (!m_connected)
            throw MethodError.NOT_CONNECTED;

        String type = m_arguments[0];
        String key = m_arguments[1];
        String value = m_arguments[2];

        // fail if type is not specified
        if ((type == null) || (type.length() == 0) || !"global".equalsIgnoreCase(type))
        {
            showError("Type is not specified or is not = global.");
            return;
        }
        if ((key == null) || (key.length() == 0))
        {
            showError("Key is not specified.");
            return;
        }
        if ((value == null) || (value.length() == 0))
        {
            showError("Value is not specified.");
            return;
        }
        try
        {
            XQGlobalConfig config = null;
            boolean newConfig = false;
            try
            {
                config = m_configManager.lookupGlobalConfig();
            }
            catch (Exception e)
            {
                config = new XQGlobalConfig(m_configManager);
                config.createElement("settings");
                newConfig = true;
            }
            boolean valid = false;
            try
            {
                Method[] methods = XQGlobalConfig.class.getMethods();
                for (int i = 0; i < methods.length; i++)
                {
                    // Only method names that begin with set are considered, and the rest of the
                    // name is compared with the key ignoring case, so key foo matches a method
                    // named setFoo.
                    int setIndex = methods[i].getName().indexOf("set");
                    if (setIndex == 0)
                    {
                        String attrName = methods[i].getName().substring(3);
                        if (attrName.equalsIgnoreCase(key))
                        {
                            Class[] params = methods[i].getParameterTypes();
                            if (params != null && params.length > 0)
                            {
                                String accessorPrefix = "get";
                                Object[] inputParams = new Object[1];
                                if ("boolean".equals(params[0].getName()))
                                {
                                    // Boolean.valueOf gives true only for the text true in any
                                    // case, so any other value sets false; getters for boolean
                                    // settings use the is prefix.
                                    inputParams[0] = Boolean.valueOf(value);
                                    accessorPrefix = "is";
                                }
                                else if ("int".equals(params[0].getName()))
                                {
                                    // A non-numeric value makes Integer.valueOf throw, the catch
                                    // below swallows it, and the key is reported as not valid.
                                    inputParams[0] = Integer.valueOf(value);
                                }
                                else
                                {
                                    inputParams = new Object[]{value};
                                }
                                System.out.println("Current values:");
                                // The getter name is built from the key as typed, and
                                // getDeclaredMethod matches case exactly, so a key foo looks for
                                // getfoo. If that getter does not exist, the exception is
                                // swallowed before the setter runs.
                                Method accessorMethod = XQGlobalConfig.class.getDeclaredMethod(accessorPrefix + key);
                                System.out.println("    " + key + " = " + accessorMethod.invoke(config));

                                System.out.println("Setting global value.. " + key + " = " + value);
                                methods[i].invoke(config, inputParams);
                                valid = true;
                            }
                        }
                    }
                }
            }
            catch (Throwable e)
            {
            }
            if (valid)
            {
                System.out.println("Successfully set the global value!");
            }
            else
            {
                System.out.println("Key or value is not valid");
            }
            // The configuration is bound whether or not the key was valid, overwriting unless it
            // was newly created, under its own type.
            bindComponent(null, config, !newConfig);
        }
        catch (Exception e)
        {
            showError(e);
        }
    }

	/* Default overwrite mode is "false"
	 * if overwrite is requested:
	 * if name exists, overwrite and do not complain
	 * if name doesn't exist, it is still an overwrite, and we will do so silently.
	 */

    /*
     * delete - Given a DLType or any other type of Directory Service type and an name, we remove the specified component from
     * the persistence store (Directory Service).  Other delete methods may require a name and filename... and require an override.
     */
    public static void delete()
    {
        if (!m_connected) throw MethodError.NOT_CONNECTED;        //  Commands other than connect require a connection first
        String type = m_arguments[0];
        String name = m_arguments[1];
        String error = null;

        // fail if type and/or name is not specified
        if ((type == null) || (type.length() == 0))
        {
            showError("Type is not specified");
            return;
        }

        if ((name == null) || (name.length() == 0))
        {
            showError("Name is not specified");
            return;
        }

        else if ((error = validateName(name)) != null)
        {
            showError("Name is invalid - " + error);
            return;
        }

        System.out.println("Deleting from Directory Service...");
        System.out.println("    type = " + type);
        System.out.println("    name = " + name);

        try
        {
            // file
            if (("file").equalsIgnoreCase(type))
            {
                String sonicfsName = name;
                if (name.charAt(0) != '/')
                {
                    sonicfsName = RESOURCE_STR + "/" + name;
                }

                m_fs.deleteFile(sonicfsName);
            }

            // directory
            else if (("directory").equalsIgnoreCase(type))
            {
                String sonicfsName = name;
                if (name.charAt(0) != '/')
                {
                    sonicfsName = RESOURCE_STR + "/" + name;
                }
                m_fs.deleteDirectoryPath(sonicfsName);
            }

            // type check
            else if (isValidType(type))
            {
                //  Get the canonical type name.
                type = getCanonicalType(type);
                m_configManager.deleteElement(name, type);
            }
            else
            {
                showError("'" + type + "' is not a valid type");
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Type, name and file name are all optional; the output defaults to dump.txt. Without a type,
     * the name is used as the path; with a type, the path is built from the name and the canonical
     * type. When both are empty the root path is dumped.
     */
    public static void dump()
    {
        if (!m_connected) throw MethodError.NOT_CONNECTED;

        try
        {
            String type = m_arguments[0];
            String name = m_arguments[1];
            String filename = m_arguments[2];
            String error = null;

            if ((type == null) || (type.length() == 0))
            {
                type = "";
            }

            if ((name == null) || (name.length() == 0))
            {
                name = "";
            }
            else if ((error = validateName(name)) != null)
            {
                // MethodError is an Error, so it escapes the surrounding catch of Exception and
                // aborts the command.
                throwError("Name is invalid - " + error);
            }
            File file = null;
            if ((filename != null) && (filename.length() != 0))
            {
                file = new File(filename);
            }
            else
            {
                // default to dump.txt if none specified
                file = new File("dump.txt");
            }

            System.out.println("Dump Directory Service entry...");
            System.out.println("    type = " + type);
            System.out.println("    name = " + name);
            System.out.println("    file = " + file.getAbsolutePath());
            IDirectoryAdminService dsProxy = m_configManager.getDirectoryService();
            String dump = null;
            String fullname = type.length() == 0 ? name : XQConfigHelper.buildPath(name, getCanonicalType(type));

            if( "".equals(fullname) )
            {
                fullname = "/";
            }

            // export as a directory, or as a single element if that fails
            try
            {
               // The path is first exported as a directory, and only if that throws is it exported
               // as a single element; a failure of the second export reaches the outer catch.
               dump = dsProxy.exportDirectoryToXML(fullname);
            }
            catch (Exception e)
            {
               dump = dsProxy.exportElementToXML(fullname);
            }

            FileWriter writer = new FileWriter(file);
            writer.write(dump);
            writer.flush();
            writer.close();

        }
        catch (Exception e)
        {
            showError("Error dumping Directory Service entry " + e.getMessage());
        }
    }

    /*
     * props
     */
    public static void props() {
        if( !m_connected) {
			throw MethodError.NOT_CONNECTED;
		}

        String cmd = m_arguments[0];
        String file = m_arguments[1];
        String key = m_arguments[2];

        if ((cmd == null) || (cmd.length() == 0)) {
            throwError("Command is not specified");
        }

		if ((file == null) || (file.length() == 0)) {
		    throwError("File is not specified");
		}

		Properties p = new Properties();

		try {
			String content = m_fs.getContent(file);
			if(content != null && content.length() > 0) {
				// A missing or unreadable file is treated as empty, so set or merge on a new path
				// creates the file; Properties.load with a stream decodes the bytes as ISO 8859-1.
				p.load(new ByteArrayInputStream(content.getBytes()));
			}
		}
		catch(Exception e){
			// no file, empty file, no problem.
		}

		boolean writeBack = false;
		if("set".equalsIgnoreCase(cmd)) {
			if(!isDefined(key)) {
				throwError("Key is not specified");
			}

			// The text is split at the first equals sign, so a=b=c stores key a with value b=c. A
			// value containing a comma must be quoted, because parseArgument splits on unquoted
			// commas.
			int i = (key).indexOf('=');

			if (i == -1) {
				throwError("<key>=<value> is not specified");
			}

			String realKey = key.substring(0, i);
			String realVal = key.substring(i+1);

			p.put(realKey, realVal);
			writeBack = true;
		}
		else if("delete".equalsIgnoreCase(cmd)) {
			if(!isDefined(key)) {
				throwError("Key is not specified");
			}

			// Deleting a key that is not present changes nothing and skips the write-back.
			if(p.containsKey(key)) {
				p.remove(key);
				writeBack = true;
			}
			else {
				System.out.println("Property key='"+ key +"' is not defined in the properties file");
			}
		}
		else if("get".equalsIgnoreCase(cmd)) {
			// With a key only that property is printed; without one every property is listed, in
			// no set order.
			if(isDefined(key)) {
				String value = (String)p.get(key);
				if(isDefined(value)) {
					System.out.println("Property key='"+key+"' value='"+value+"'");
				}
				else {
					System.out.println("Property key='"+key+"' is not defined");
				}
			}
			else {
				System.out.println("Properties...");

				for (Iterator iter = p.keySet().iterator(); iter.hasNext();)
				{
					String temp = (String) iter.next();
					System.out.println("    key='" + temp + "' value='" + p.get(temp) + "'");
				}
			}
		}
		else if("merge".equalsIgnoreCase(cmd)) {
			if(!isDefined(key)) {
				throwError("local file isn't specified");
			}

			Properties localProp = new Properties();
			try {
				localProp.load(new FileInputStream(key));
			}
			catch(Exception e) {
				throwError("Failed to read local properties file: " + e.getMessage());
			}

			// putAll lets the local file win for keys present in both, while remote keys missing
			// locally are kept.
			p.putAll(localProp);
			writeBack = true;
		}
		else {
			throwError("props command only supports set, get, delete and merge operations");
		}

		if(writeBack) {
			try {
			   ByteArrayOutputStream os = new ByteArrayOutputStream();
			   // Properties.store also writes a date comment line at the top of the stored file.
			   p.store(os, null);

					m_fs.updateFile(file, os.toByteArray(), true);
				}
				catch(Exception e) {
					// A write failure only prints a stack trace and is not reported through
					// showError.
					e.printStackTrace();
				}
			}
    }

	/**
	 * The component is written into its element first. It is then bound under typeOverride if one
	 * is given, otherwise under its own type. It returns false only when overwrite is off and the
	 * name already exists. In that case nothing is bound.
	 */
	private static boolean bindComponent(String typeOverride, IConfiguration component, boolean overwrite)
		throws XQConfigurationException
	{
		component.writeToDS();

		// The override lets addLicense bind under a container path, while import and set pass
		// their type or null to use the component's own type.
		String type = typeOverride != null ? typeOverride : component.getType();

		if (overwrite)
		{
			m_configManager.writeComponentToDS(component, component.getName(), type);
			return true; // We successfully bound it.
		}
		else if (!m_configManager.doesElementExist(component.getName(), type))
		{
			// New element, bind for real.
			m_configManager.writeComponentToDS(component, component.getName(), type);
			return true; // We successfully bound it.
		}
		else
		{
			// There is already one and we specified not to overwrite it.
			return false; // We did NOT successfully bind it.
		}
	}

	private static boolean isDefined(String val)
	{
		return (val != null && (val.length() > 0));
	}

    /**
     * Printed without a newline and flushed so the prompt shows before readLine blocks.
     */
    private static void prompt()
    {
        if (SHOW_PROMPT)
        {
            System.out.print(m_promptWord);
            System.out.flush();
        }
    }

    /**
     * Returns null when the name is acceptable, otherwise the message for the first rule broken.
     * The length must be 1 to 128, and a dollar sign is rejected only as the first character, so
     * a$b passes and $ab does not.
     */
    private static String validateName(String name)
    {
        String error = null;

        if ((name == null) || (name.length() <= 0) || (name.length() > 128))
        {
            error = "Length is not valid";
        }

        else if (name.indexOf("$") == 0)
        {
            error = "Cannot contain '$'";
        }

        else if (name.indexOf("\\") >= 0)
        {
            error = "Cannot contain '\\'";
        }

        else if (name.indexOf("::") >= 0)
        {
            error = "Cannot contain '::'";
        }

        else if (name.indexOf(".*.") >= 0)
        {
            error = "Cannot contain '.*.'";
        }

        else if (name.indexOf(".#.") >= 0)
        {
            error = "Cannot contain '.#.'";
        }

		else if (name.indexOf("<") >= 0)
		{
			error = "Cannot contain '<'";
		}

		else if (name.indexOf(">") >= 0)
		{
			error = "Cannot contain '>'";
		}

		else if (name.indexOf("&") >= 0)
		{
			error = "Cannot contain '&'";
		}

		return error;
    }

    /**
     * Prints usage text only; names such as createMap and applyMap work as typed because
     * dealWithInput lower-cases the command before the lookup.
     */
    public static void help()
    {
        System.out.println(SCRIPT_NAME + " available commands :");
        System.out.println("");
        System.out.println("  Basic Commands:");
        System.out.println("    connect <domain> <url> [username] [password] [managementNode]");
        System.out.println("    disconnect");
        System.out.println("    exit | bye");
        System.out.println("    help");
        System.out.println("");
        System.out.println("  SonicFS Maintenance Commands:");
        System.out.println("    add file <name> <filename> [override]");
        System.out.println("    add directory <ds directory> <source-directory>");
        System.out.println("    delete file <name>");
        System.out.println("    delete directory <directory>");
        System.out.println("    export file <name> <filename>");
        System.out.println("    export directory <ds-directory> <target-directory>");
        System.out.println("");
        System.out.println("  ESB Type Maintenance Commands:");
        System.out.println("    add license container <control-code> [version]");
        System.out.println("    container list");
        System.out.println("    container [suspend|resume|reload] <container-name> <component-name>");
        System.out.println("    container [shutdown|status] <container-name>");
        System.out.println("    dump [type] [name] [filename]");
        System.out.println("    delete <type> <name>");
        System.out.println("    import <type> <filename> [override]");
        System.out.println("    export <type> <name> <filename>");
        System.out.println("    export bootfile <container-config-name> [filename]");
        System.out.println("    export license container [version]");
        System.out.println("    set global <key> <value>");
        System.out.println("    list [type]");

        System.out.println("");
        System.out.println("  Deployment Tool Commands:");
        System.out.println("    Where <<type>> is one of:");
        System.out.println("        -fs <file-path>");
        System.out.println("        -xar <archive-path>");
        System.out.println("        -ds <domain> <url> [username] [password]");

        System.out.println("    export archive <target-archive> [source-archive | export-prop-file | all]");
        System.out.println("    import archive <source-archive> [import-prop-file | override]");
        System.out.println("    export fs <target-path> [source-path | export-prop-file | all]");
        System.out.println("    import fs <source-path> [import-prop-file | override]");
        System.out.println("    createMap <input-archive> <map-file> [rules-file]");
        System.out.println("    applyMap <input-archive> <map-file> <output-archive> [log-file]");
        System.out.println("    createMap <<input-store>> -map <map-file> [-rules <rules-file>]");
        System.out.println("    applyMap <<input-store>> <<output-store>> -map <map-file> [-log <log-file>]");
        System.out.println("    diff <<source-store>> <<target-store>> [-out output-file(.xml)] [-v]");
        System.out.println("    impact <<source-store>> <<target-store>> [-out output-file(.xml)] [-v]");
        System.out.println("    merge <<source-store>> <<target-store>> [<<destination-store>>]");
        System.out.println("        [-out output-file(.xml)] [-v]");
        System.out.println("    mqdepends <<source-store>> [-out output-file(.xml)]");
        System.out.println("        [-include <artifact-list> | -includeFile <artifact-file>]");
        System.out.println("    mqrevdepends <<source-store>> [-out output-file(.xml)]");
        System.out.println("        [-include <artifact-list> | -includeFile <artifact-file>]");

        System.out.println("");
        System.out.println("  ESB Container commands:");
        System.out.println("    Notes:");
        System.out.println("        'mf_container_name' In case the MF and ESB container names are different");
        System.out.println("        'mf_container_path' The DS path of the MF Container i.e. /Containers/dev_ESBCore,");
        System.out.println("        use full path if container is not in /Containers/, typing just the container name will");
        System.out.println("        assume the container is inside /Containers/");
        System.out.println("    esbcontainer start <container_name> [<mf_container_name>]");
        System.out.println("    esbcontainer abort <container_name> [<mf_container_name>]");
        System.out.println("    esbcontainer start_mf <mf_container_path>");
        System.out.println("    esbcontainer shutdown_mf <mf_container_path>");
    }

    /*
     * This method starts, aborts or shuts down containers
     * esbcontainer (start|abort) <container_name> ["<mf_container_name>]"
     */
    public static void esbcontainer() {
        String subCommand = m_arguments[0];
        String containerName = m_arguments[1]; //container name or the MF container path
        String mfContainerName = m_arguments[2];

        try {
            if( null == m_esbContainerCommands ) {
                throw new IllegalArgumentException("You must be connected to the Domain first.");
            }

            if( null == containerName ) {
                throw new IllegalArgumentException("The container is required");
            }

            IESBContainerInfo containerInfo = new ESBContainerInfo(mfContainerName, //Not necessary for these actions
                                                                   containerName,
                                                                   m_esbContainerCommands.getConnectionDetails());
            if( "start".equals(subCommand) ) {
                m_esbContainerCommands.start(containerInfo);
            }
            else if( "abort".equals(subCommand) ) {
                m_esbContainerCommands.abort(containerInfo);
            }
            else if( "start_mf".equals(subCommand) ) {
                containerInfo.setMFContainerLocation(containerName);
                m_esbContainerCommands.startMFContainer(containerInfo);
            }
            else if( "shutdown_mf".equals(subCommand) ) {
                containerInfo.setMFContainerLocation(containerName);
                m_esbContainerCommands.shutdownMFContainer(containerInfo);
            }
            else {
                showError("Sub command not recognized, type 'help' for hints.");
            }
        } catch(Exception e) {
            showError(e);
        }
    }

    /**
     * Each argument beginning with -s causes the next argument to be read as a script through
     * getCommand before the interactive loop on standard input starts.
     */
    public static void main(String argv[])
    {
        XQCommandLine command = new XQCommandLine();

        // argc-- > 0 visits indices from the last down to 0, so several script files run in
        // reverse order; an -s with no following argument fails on the array index, and the
        // exception is printed.
        for( int argc = argv.length; argc-- > 0; )
        {
            if( argv[argc].startsWith("-s") )
            {
                try
                {
                    //  See if this is a command file to parse.  If so, read its commands through getCommand(BufferedReader).
                    command.getCommand(new BufferedReader(new InputStreamReader(new FileInputStream(argv[argc+1]))));
                }
                catch(Exception e)
                {
                    e.printStackTrace();  // can't do anything better than this
                }
            }
        }

        // Now that we are setup, let's just go get command lines.
        command.getCommand();
    }
}
