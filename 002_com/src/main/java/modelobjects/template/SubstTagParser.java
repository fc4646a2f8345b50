package modelobjects.template;

import java.util.Map;

/** Parses <code>&lt;SUBST "expression"&gt;default text&lt;/SUBST&gt;</code>: the value of the
 * expression is written, or the default text if the value is null.
 */
class SubstTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      char[] source = parser.getTemplateSource();
      int end = matchTag(source, tagPos, "SUBST");
      if (end == -1 || source[end - 1] == '/')
         return null;
      String rest = new String(source, end + 1, source.length - end - 1);
      // Ignoring case, the first </SUBST> after the tag ends the body, so one SUBST cannot sit
      // inside another's default text.
      int close = rest.toUpperCase().indexOf("</SUBST>");
      if (close == -1)
         throw new IllegalArgumentException("missing </SUBST>");
      Map attrs = attributes(source, tagPos, "SUBST", end);
      String exprString = (String)attrs.get("");
      String defaultValue = (close == 0) ? null : rest.substring(0, close);
      // The end is the closing '>'. With '>' at 10 and close 0, </SUBST> spans 11..18 and the end
      // is 18.
      return new SubstFragment(tagPos, end + close + "</SUBST>".length(),
                               exprString, parseExpression(parser, exprString), defaultValue);
   }
}
