package modelobjects.template;

import com.bradetec.xqimpl.util.ClassUtils;

import java.util.Vector;

import modelobjects.expr.ExprParser;

/** Parses a template into tags and text fragments.
 * Compiles the expressions into parsed expression trees,
 * optionally controlling whether property names are case sensitive.
 *
 * <p>Tag types and their TagParser implementation classes:
 * <ul>
 *   <li><code>&lt;SUBST ...&gt;</code> SubstTagParser
 *   <li><code>&lt;/SUBST&gt;</code> SubstTagParser
 *   <li><code>&lt;VAR ...&gt;</code> VariableTagParser
 *   <li><code>&lt;/VAR&gt;</code> VariableTagParser
 *   <li><code>&lt;FOREACH ...&gt;</code> StartForeachTagParser
 *   <li><code>&lt;/FOREACH&gt;</code> EndForeachTagParser
 *   <li><code>&lt;IF ...&gt;</code> StartIfTagParser
 *   <li><code>&lt;ELSE&gt;</code> ElseTagParser
 *   <li><code>&lt;/IF&gt;</code> EndIfTagParser
 * </ul>
 */
public class TemplateParser
{
   /** The template top-level ID. */
   public static final String DEFAULT_TOP_LEVEL_ID = "TOP_LEVEL";

   /**
    * Create a template parser.
    * By default, property names are interpreted case-insensitively;
    * this can be changed through the expression parser.
    *
    * @param templateSource template source
    * @param tagParsers an array of tag parsers
    *        implementing the tags which can be parsed
    *        by this template parser
    */
   TemplateParser(char [] templateSource, TagParser[] tagParsers)
   {
      this(templateSource, tagParsers, DEFAULT_TOP_LEVEL_ID);
   }

   /**
    * Create a template parser.
    * By default, property names are interpreted case-insensitively;
    * this can be changed through the expression parser.
    *
    * @param templateSource template source
    * @param tagParsers an array of tag parsers
    *        implementing the tags which can be parsed
    *        by this template parser
    * @param topLevelId the ID of the top-level scope context
    */
   TemplateParser(char [] templateSource,
                  TagParser[] tagParsers,
                  String topLevelId)
   {
      // Keeps its own copies of the source and the parsers, so later changes by the caller do not
      // affect parsing.
      this.templateSource = ClassUtils.arrayCopy(templateSource);
      this.tagParsers = ClassUtils.arrayCopy(tagParsers);
      this.topLevelId = topLevelId;
      exprParser = new ExprParser();
      // Defaults to case-insensitive; defaultParseTemplateSource then sets the case rule it was
      // given.
      exprParser.setPropertyNamesAreCaseSensitive(false);
   }

   /** Get the expression's parser
    * @return the expression parser with its
    *    public settings configured for this parser
    */
   public ExprParser getExpressionParser()
   { return exprParser; }

   /////////////////////////////////////////////////////////////

   /** Parse a template into a sequence of tag fragments and text
    * strings, using default tag parsers.
    *
    * <p>Equivalent to <code>defaultParseTemplateSource(templateSource, null, false)</code>
    * @param templateSource the template source
    * @return array containing one fragment per tag and one
    * per literal string containing text between tags
    */
   public static TemplateFragment[] defaultParseTemplateSource(char[] templateSource)
   {
      return defaultParseTemplateSource(templateSource, null, false);
   }

   /** Parse a template into a sequence of tag fragments and text
    * strings, using default tag parsers and allowing the
    * case sensitivity of property names to be set.
    *
    * @param templateSource the template source
    * @param staticMethodClasses classes which can be "called thru"
    *        with "class: method-name(arg1, ...)"
    * @param caseSensitive If true, takes property names in property
    *        expressions to be case sensitive; if false, case insensitive.
    * @return array containing one fragment per tag and one
    * per literal string containing text between tags.
    */
   public static TemplateFragment[] defaultParseTemplateSource
      (char[] templateSource,
       Class[] staticMethodClasses,
       boolean caseSensitive)
   {
      // Parsers are tried in this order at each '<' and the first non-null fragment wins, so the
      // more specific tags have to come before the more general ones.
      TagParser[] tagParsers = {
         new SubstTagParser(),
         new ShortSubstTagParser(),
         new VariableTagParser(),
         new StartIfTagParser(),
         new ElseTagParser(),
         new EndIfTagParser(),
         new StartForeachTagParser(),
         new EndForeachTagParser()
      };
      TemplateParser parser = new TemplateParser(templateSource, tagParsers);
      parser.exprParser.setPropertyNamesAreCaseSensitive(caseSensitive);
      for (int i = 0; staticMethodClasses != null && i < staticMethodClasses.length; i++)
         parser.exprParser.addImportedClass(staticMethodClasses[i]);
      return parser.parse();
   }

   /** Parse the template.
    * @return array containing one fragment per tag and one
    * per literal string containing text between tags.
    */
   public TemplateFragment[] parse()
   {
      char[] source = templateSource;
      int sourceLength = templateSource.length;
      Vector frags = new Vector();
      int pos = 0;
      // Process tags until there are no more
      while (pos < sourceLength) {
         TemplateFragment specialFrag = getNextFragment(pos, source, sourceLength);
         // If there is another tag, process the prior literal block (if any) and the tag.
         if (specialFrag != null) {
            int startPos = specialFrag.getStartPosition();
            int endPos = specialFrag.getEndPosition();
            // Process block of literal text prior to the tag
            if (startPos > pos) {
               // Fragment positions are inclusive: the literal ends one char before the tag.
               LiteralFragment literalFrag = new LiteralFragment(pos, startPos-1);
               frags.addElement(literalFrag);
               // Some tags also mark the whitespace at the end of the preceding literal as
               // ignored, by adding a fragment just after that literal.
               if (specialFrag.ignorePrecedingWhitespace()) {
                  IgnoreLiteralFragment ignoreFrag
                     = literalFrag.makeIgnoredTrailingWhitespaceFragment(source);
                  if (ignoreFrag != null)
                     frags.addElement(ignoreFrag);
               }
            }
            frags.addElement(specialFrag);
            // endPos is inclusive, so the scan resumes at the first character after the tag.
            pos = endPos+1;
         }
         // No more tags --- either point to final literal text or nothing
         else {
            // Generate a literal fragment for the remaining text.
            if (pos < sourceLength) {
               LiteralFragment literalFrag = new LiteralFragment(pos, sourceLength-1);
               frags.addElement(literalFrag);
            }
            break;
         }
      }
      // Copy Vector contents into result array
      int numFrags = frags.size();
      TemplateFragment[] parsedTemplate = new TemplateFragment[numFrags];
      frags.copyInto(parsedTemplate);
      // Post-parse analysis of the various fragments,
      // most importantly to verify that tag are properly nested.
      // For example, this analysis links each &lt;/FOREACH&gt; fragment
      // with the appropriate &lt;FOREACH ...&gt; fragment.
      for (int i=0 ; i<numFrags ; i++) {
         parsedTemplate[i].postParseAnalyze(source, parsedTemplate, i);
      }
      return parsedTemplate;
   }

   public String getTopLevelId()
   { return topLevelId; }

   public char[] getTemplateSource()
   { return templateSource; }

   /** The line number is one plus the number of preceding newlines.
    *
    * @return the line number of the fragment whose start position is given.
    * For finding the line number where a fragment ends, one adjusts the start
    * pos accordingly.
    */
   public static int lineNumber(char[] source, int position)
   {
      int result = 1;
      // A position past the end is clamped, so the count never reads beyond the array.
      int n = Math.min(source.length, position);
      for (int i=0 ; i<n ; i++)
         if (source[i] == '\n')
            result++;
      return result;
   }


   /** Returns the fragment for the next tag in the source
    * @return null if no more tags
    */
   private TemplateFragment getNextFragment(int startPos, char[] source, int sourceLength)
   {
      TagParser[] tagParsers = this.tagParsers;
      int numTagParsers = tagParsers.length;

      int tagPos = nextTagPos(startPos, source, sourceLength);
      while (tagPos != -1) {
         for (int p=0 ; p<numTagParsers ; p++) {
            try {
               TemplateFragment frag = tagParsers[p].extractFragment(this, tagPos);
               if (frag != null) {
                  return frag;
               }
            }
            catch(RuntimeException rte) {
               System.err.println("***************************************************");
               System.err.println("ERROR parsing tag on line " + lineNumber(source, tagPos) + ": "
                  + rte);
               break;
            }
         }
         // A '<' that no parser accepts is left as literal text, and the search continues one char
         // further on.
         tagPos = nextTagPos(tagPos+1, source, sourceLength);
      }
      return null;
   }

   /** Scan for next '<' character
    * @return -1 if no more
    */
   private static int nextTagPos(int startPos, char[] source, int sourceLength)
   {
      for (int i=startPos; i<sourceLength; i++)
         if (source[i] == '<')
            return i;
      return -1;
   }

   /////////////////////////////////////////////////////////////////
   // Properties
   private char[] templateSource;
   private TagParser[] tagParsers;
   private String topLevelId;
   private ExprParser exprParser;
}
