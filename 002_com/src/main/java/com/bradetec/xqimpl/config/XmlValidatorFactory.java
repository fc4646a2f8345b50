package com.bradetec.xqimpl.config;

import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XmlParseErrorHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*
* This class provides validation levels that can be applied to various XML resource types.  
* The type is determined by file extension, as follows:
*
* fileExtensions specifies a comma separated list of type extensions.
*      
* For each extension, an optional validation mode can be specified.
* For example, if the extension pfx has a validation mode in the validation.properties
* file of wellFormed, then only well formed checking is done when loading the pfx 
* properties file (only syntax checking by the XML parser).  
* If the validation mode for a particular extension is not defined in the validation.properties file, 
* then the default is none.
* 
*/
public class XmlValidatorFactory
{
    /**
     * Stays null until the first extension lookup; afterwards it is never replaced, even if
     * loading the properties failed.
     */
    private static HashMap s_modes; // map of exts --> modes
    
    private static final String PROPERTIES_FILE = "/ext/validation.properties";
    private static final String FILE_EXTENSIONS = "fileExtensions";
    private static final String MODE = ".mode";

    private static final XmlValidator s_noValidator =
        new NoValidation();

    private static final XmlValidator s_wfValidator =
        new WFValidation();

    private static final XmlValidator s_fullValidator =
        new FullValidation();

    private static final XmlValidator s_defaultValidator =
        s_noValidator;

    private static final String STRING_NONE         = "none";
    private static final String STRING_WF           = "wellFormed";
    private static final String STRING_FULL         = "fullValidation";

    static Class s_class;

    private static XmlValidator getXmlValidator(final String extension, 
            final Properties properties)
    {
        // An unrecognised or misspelt mode falls back to no validation, and matching ignores case.
        String mode = properties.getProperty(extension + MODE, STRING_NONE);
        if (mode.equalsIgnoreCase(STRING_WF))
        {
            return s_wfValidator;
        }
        else if (mode.equalsIgnoreCase(STRING_FULL))
        {
            return s_fullValidator;
        }
        else  // default is none, this is for typo protection
        {
            return s_noValidator;
        }
    }

    public static XmlValidator getXmlValidator(final String extension)
    {
        loadPropertiesIfNecessary();
        // Extensions absent from the properties file get the default validator, which is no
        // validation.
        XmlValidator vc = (XmlValidator) s_modes.get(extension);
        return vc == null ? s_defaultValidator : vc;
    }

    // 1 = well formed, 2 = full validation, anything else = default
    public static XmlValidator getXmlValidator(final int mode)
    {
        switch(mode)
        {
        case 1:     return s_wfValidator;
        case 2:     return s_fullValidator;
        default:    return s_defaultValidator;
        }
        
    }

    // make the observed code path synchronized.
    private static synchronized void loadPropertiesIfNecessary()
    {
        
        if (s_modes != null)
        {
            return;
        }
       
        // this initializes the variable, so only one object exists.
        s_modes = new HashMap();

        // parse the properties file to find out what extensions to handle
        Properties p = new Properties();
        // Lazily caches this class for the resource lookup; the path starts with "/" so it is
        // resolved from the classpath root.
        InputStream is = (s_class == null ? (s_class = classForName("com.bradetec.xqimpl.config.XmlValidatorFactory")): s_class).getResourceAsStream(PROPERTIES_FILE);
        if (is == null)
        {
            return;
        }

        try
        {
            p.load(is);
        }
        catch (IOException ioe)
        {
            System.out.println("Warning: Unable to load the validation.properties file.  Assuming no validation.");
            return;
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (Exception e)
            {
                ;
            }
        }

        String extensions = p.getProperty(FILE_EXTENSIONS);
        if (extensions == null)
        {
            return;
        }

        // Both commas and spaces separate tokens, so "xml, pfx" yields xml and pfx.
        StringTokenizer toks = new StringTokenizer(extensions, ", ");
        while (toks.hasMoreTokens())
        {
            String extension = toks.nextToken();
            XmlValidator validator = getXmlValidator(extension, p);
            s_modes.put(extension, validator);
        }
    }

    private static void parse(final DocumentBuilder parser, final File xml) throws SAXException, IOException
    {
        parser.parse(xml);
    }

    private static void parse(final DocumentBuilder parser, final String xml) throws SAXException, IOException
    {
        parser.parse(new InputSource(new StringReader(xml)));
    }

    static Class classForName(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException ex)
            {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without being declared, so
     * classForName rethrows the original error unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    private static final class FullValidation 
    implements XmlValidator
    {
        public int getValidationMode()
        {
            return 2;
        }
        
        public String validate(File xml) 
        throws ParserConfigurationException, SAXException, IOException
        {
            DocumentBuilderFactory factory = DOMUtils.getDocumentBuilderFactory(true);
            // Errors are collected by the handler rather than thrown, and returned as a string,
            // which may be null when none occurred.
            XmlParseErrorHandler eh = new XmlParseErrorHandler();
            DocumentBuilder parser = DOMUtils.getDocumentBuilder(factory, eh);
            parse(parser, xml);
            return eh.getErrors();
        }

        public String validate(String xml) 
        throws ParserConfigurationException, SAXException, IOException
        {
            DocumentBuilderFactory factory = DOMUtils.getDocumentBuilderFactory(true);
            XmlParseErrorHandler eh = new XmlParseErrorHandler();
            DocumentBuilder parser = DOMUtils.getDocumentBuilder(factory, eh);
            parse(parser, xml);
            return eh.getErrors();
        }        
    }

    private static final class WFValidation 
    implements XmlValidator
    {
        public int getValidationMode()
        {
            return 1;
        }
        
        public String validate(File xml) 
        throws ParserConfigurationException, SAXException, IOException
        {
            // Only syntax is checked; a malformed document surfaces as SAXException and a
            // well-formed one returns null.
            DocumentBuilder parser = DOMUtils.getDocumentBuilder(false);
            parse(parser, xml);
            return null;
        }        

        public String validate(String xml) 
        throws ParserConfigurationException, SAXException, IOException
        {
            DocumentBuilder parser = DOMUtils.getDocumentBuilder(false);
            parse(parser, xml);
            return null;
        }        
    }

    private static final class NoValidation 
    implements XmlValidator
    {
        public int getValidationMode()
        {
            return 0;
        }
        
        public String validate(String xml)
        {
            return null;
        }

        public String validate(File xml)
        {
            return null;
        }        
    }

}
