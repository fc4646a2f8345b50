package modelobjects.template;

import java.util.Map;

/** Parses <code>&lt;SUBST "expression"/&gt;</code>: the value of the expression is written,
 * or nothing if it is null.
 */
class ShortSubstTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      char[] source = parser.getTemplateSource();
      int end = matchTag(source, tagPos, "SUBST");
      // A '/' right before '>' marks the short form. SubstTagParser refuses such tags, so the two
      // never both match.
      if (end == -1 || source[end - 1] != '/')
         return null;
      Map attrs = attributes(source, tagPos, "SUBST", end);
      // The expression is the unnamed quoted value. Without one, parseExpression throws.
      String exprString = (String)attrs.get("");
      return new SubstFragment(tagPos, end, exprString, parseExpression(parser, exprString), null);
   }
}
