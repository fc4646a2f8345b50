package modelobjects.template;

import java.util.HashMap;
import java.util.Map;

import modelobjects.expr.Expression;

/** Recognises one kind of tag at a '&lt;' of the template source and makes its fragment.
 * Tags are written <code>&lt;NAME attr="value" ...&gt;</code>; tag and attribute names are
 * matched ignoring case, values are quoted with " or ' (so that an expression can hold the
 * other quote and a '&gt;'), and an unnamed value is kept under the name "".
 */
abstract class TagParser
{
   /** Returns the fragment of the tag that starts at tagPos, or null if the tag there is not
    * of this parser's kind.
    */
   abstract TemplateFragment extractFragment(TemplateParser parser, int tagPos);

   /** Returns the position of the '&gt;' that ends the tag named tagName starting at tagPos
    * (for example "IF" or "/IF"), or -1 if no such tag starts there.
    */
   static int matchTag(char[] source, int tagPos, String tagName)
   {
      int pos = tagPos + 1;
      int n = tagName.length();
      // This checks that the name fits before reading it, so a '<' near the end of the source
      // returns -1 instead of overrunning.
      if (pos + n > source.length)
         return -1;
      if (!new String(source, pos, n).equalsIgnoreCase(tagName))
         return -1;
      pos += n;
      // The name must end at whitespace, '>' or '/', so IF does not match IFX or IFDEF.
      if (pos >= source.length || !(Character.isWhitespace(source[pos]) || source[pos] == '>' || source[pos] == '/'))
         return -1;
      char quote = 0;
      for ( ; pos < source.length; pos++) {
         char c = source[pos];
         // A '>' inside quotes does not end the tag. An unclosed quote gives -1.
         if (quote != 0) {
            if (c == quote)
               quote = 0;
         }
         else if (c == '"' || c == '\'')
            quote = c;
         else if (c == '>')
            return pos;
      }
      return -1;
   }

   /** Reads the attributes of the tag between the tag name and the '&gt;' at endPos.
    */
   static Map attributes(char[] source, int tagPos, String tagName, int endPos)
   {
      Map result = new HashMap();
      int pos = tagPos + 1 + tagName.length();
      while (pos < endPos) {
         // '/' is skipped like whitespace, so a self-closing mark is never read as a name.
         while (pos < endPos && (Character.isWhitespace(source[pos]) || source[pos] == '/'))
            pos++;
         if (pos >= endPos)
            break;
         String name = "";
         if (source[pos] != '"' && source[pos] != '\'') {
            int start = pos;
            while (pos < endPos && source[pos] != '=' && !Character.isWhitespace(source[pos]))
               pos++;
            // Names are upper-cased, so callers look up TYPE or TEST whatever case the template
            // used.
            name = new String(source, start, pos - start).toUpperCase();
            while (pos < endPos && Character.isWhitespace(source[pos]))
               pos++;
            if (pos >= endPos || source[pos] != '=')
               throw new IllegalArgumentException("attribute " + name + " has no value");
            pos++;
            while (pos < endPos && Character.isWhitespace(source[pos]))
               pos++;
         }
         if (pos >= endPos || (source[pos] != '"' && source[pos] != '\''))
            throw new IllegalArgumentException("unquoted value in tag " + tagName);
         char quote = source[pos++];
         int start = pos;
         while (pos < endPos && source[pos] != quote)
            pos++;
         // A repeated name keeps the last value.
         result.put(name, new String(source, start, pos - start));
         pos++;
      }
      return result;
   }

   /** Parses an attribute value as an expression with the parser's settings. */
   static Expression parseExpression(TemplateParser parser, String exprString)
   {
      if (exprString == null)
         throw new IllegalArgumentException("missing expression");
      return parser.getExpressionParser().parse(exprString);
   }

   /** Returns the one attribute that is not TYPE: its name and its value. */
   static String[] namedValue(Map attributes, String tagName)
   {
      String[] result = null;
      for (java.util.Iterator it = attributes.keySet().iterator(); it.hasNext(); ) {
         String name = (String)it.next();
         if ("TYPE".equals(name))
            continue;
         // An unnamed value gives no variable name, so it is refused as well.
         if (result != null || "".equals(name))
            throw new IllegalArgumentException(tagName + " takes one name=\"expression\" attribute");
         // Names were upper-cased when read, so the variable name is always lower case: Item
         // becomes item.
         result = new String[] { name.toLowerCase(), (String)attributes.get(name) };
      }
      if (result == null)
         throw new IllegalArgumentException(tagName + " takes one name=\"expression\" attribute");
      return result;
   }
}
