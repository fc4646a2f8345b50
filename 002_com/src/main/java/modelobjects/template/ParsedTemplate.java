package modelobjects.template;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Services for parsing and caching parsed templates.
 * Abstracts the concept of a parsed template.
 * Caches parsed templates.
 */
public class ParsedTemplate
{
   /** Looks up the given template file in the cache.
    * @return the cached parsed template or null if not found
    */
   public static ParsedTemplate getParsedTemplate(File templateFile)
   {
      // The cache is keyed by File, so two different File objects for the same path are separate
      // entries.
      ParsedTemplate cached =
         (ParsedTemplate)parsedTemplateCache.get(templateFile);

      // If template was modified since last read,
      // it should be removed from cache
      // since parsedTemplate is now out of date.
      if (cached != null &&
          cached.getTemplateModTime() != templateFile.lastModified()) {
         parsedTemplateCache.remove(templateFile);
         cached = null;
      }
      return cached;
   }

   ////////////////////////////////////////////////////////////////////////////////

   /** Create a ParsedTemplate from a template file.
    * Equivalent to <code>ParsedTemplate(templateFile, staticMethodClasses, true, true)</code>.
    *
    * @param templateFile the template file
    * @param staticMethodClasses classes statically implementing methods to call thru
    * @throws IOException if file input fails
    */
   public ParsedTemplate(File templateFile, Class[] staticMethodClasses)
   throws IOException
   { this(templateFile, staticMethodClasses, true, true); }

   /** Create a ParsedTemplate from a template file.
    * Invokes <code>ParsedTemplate(templateFile, staticMethodClasses, caseSensitive, true)</code>.
    *
    * @param templateFile the template file
    * @param staticMethodClasses classes statically implementing methods to call thru
    *
    * @param caseSensitive says whether name matching is case sensitive
    * @throws IOException if file input fails
    */
   public ParsedTemplate(File templateFile, Class[] staticMethodClasses, boolean caseSensitive)
   throws IOException
   { this(templateFile, staticMethodClasses, caseSensitive, true); }

   /** Create a ParsedTemplate from a template file.
    *
    * @param templateFile the template file
    * @param staticMethodClasses classes statically implementing methods to call thru
    * @param caseSensitive says whether name matching is case sensitive
    * @param useCache says whether to use the cache
    * @throws IOException if file input fails
    */
   public ParsedTemplate(File templateFile,
                         Class[] staticMethodClasses,
                         boolean caseSensitive,
                         boolean useCache)
   throws IOException
   {
      // The reader uses the platform default charset, and the buffer is sized by the byte length
      // of the file.
      FileReader reader = new FileReader(templateFile);
      templateSourceFileName = templateFile.getPath();
      templateModTime = templateFile.lastModified();
      // The cast to int truncates the length of files over 2 GB.
      int fileSize = (int)templateFile.length();
      // The file is read to its end, and the array holds exactly the characters read.
      StringWriter writer = new StringWriter(fileSize);
      int c;

      while ((c = reader.read()) != -1) {
         writer.write(c);
      }
      writer.close();
      reader.close();
      templateSource = writer.toString().toCharArray();

      templateFragments =
         TemplateParser.defaultParseTemplateSource
            (templateSource,
             staticMethodClasses,
             caseSensitive);
      if (useCache) {
         // Registered only after a successful parse, so a failed read or parse never leaves a
         // cache entry.
         parsedTemplateCache.put(templateFile, this);
      }
   }

   /** Create a parsedTemplate from a URL.
    * Does not cache the parsed template
    * @param templateURL the URL
    * @param caseSensitive says whether name matching is case sensitive
    * @throws IOException if URL input fails
    */
   public ParsedTemplate(URL templateURL, Class[] staticMethodClasses,
                         boolean caseSensitive)
      throws IOException
   {
      // The URL stream is read one char at a time with the default charset; there is no size
      // limit. On an IOException the stream is not closed.
      InputStream inStream = templateURL.openStream();
      Reader reader = new InputStreamReader(inStream);
      StringWriter writer = new StringWriter();
      int c;

      while ((c = reader.read()) != -1) {
         writer.write(c);
      }
      writer.flush();
      writer.close();
      reader.close();

      templateSource = writer.toString().toCharArray();
      // Templates built from a URL or resource have templateModTime 0 and are never put in the
      // cache.
      templateSourceFileName = templateURL.getFile();
      templateFragments =
         TemplateParser.defaultParseTemplateSource
            (templateSource,
             staticMethodClasses,
             caseSensitive);
   }

   /** Create a ParsedTemplate from a class-loader resource.
    * Equivalent to ParsedTemplate(classLoaderResourceName, new Class[0], true).
    * Does not cache parsed templates.
    * @param classLoaderResourceName the class loader resource name
    * @throws IOException if file input fails
    */
   public ParsedTemplate(String classLoaderResourceName)
   throws IOException
   {
      this(classLoaderResourceName, new Class[0], true);
   }

   /** Create a ParsedTemplate from a class-loader resource.
    * The file name field will be set
    * to <code>"resource:" + classLoaderResourceName</code>.
    * The purpose of this dummy file name is simply to avoid
    * file name == null exceptions.
    *
    * Does not cache parsed templates.
    * @param classLoaderResourceName the class loader resource name
    * @param staticMethodClasses classes statically implementing methods to call thru
    * @param caseSensitive says whether name matching is case sensitive
    * @throws IOException if file input fails
    */
   public ParsedTemplate(String classLoaderResourceName,
                         Class[] staticMethodClasses,
                         boolean caseSensitive)
   throws IOException
   {
      InputStream inStream =
         this.getClass().getClassLoader().
            getResourceAsStream(classLoaderResourceName);
      // getResourceAsStream returns null for a missing resource, so this is turned into the usual
      // file-not-found IOException.
      if (inStream == null)
         throw new FileNotFoundException(classLoaderResourceName);
      Reader reader = new InputStreamReader(inStream);
      StringWriter writer = new StringWriter();
      int c;

      while ((c = reader.read()) != -1) {
         writer.write(c);
      }
      writer.flush();
      writer.close();
      reader.close();

      templateSource = writer.toString().toCharArray();
      templateSourceFileName = "resource:" + classLoaderResourceName;
      templateFragments =
         TemplateParser.defaultParseTemplateSource
            (templateSource,
             staticMethodClasses,
             caseSensitive);
   }

   ////////////////////////////////////////////////////////////////////////////////

   public String getTemplateSourceFileName()
   { return templateSourceFileName; }

   /**
    * Returns the internal array itself, so changes made by a caller are visible to this template.
    */
   public char[] getTemplateSource()
   { return templateSource; }

   public TemplateFragment[] getTemplateFragments()
   { return templateFragments; }

   public long getTemplateModTime()
   { return templateModTime; }

   ////////////////////////////////////////////////////////////////////////////////

   private static Map parsedTemplateCache = new Hashtable();

   private String templateSourceFileName;
   private char[] templateSource;
   private TemplateFragment[] templateFragments;
   private long templateModTime;
}
