package modelobjects.template;

import java.util.Map;

/** Parses <code>&lt;IF TEST="expression"&gt;</code>.
 */
class StartIfTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      char[] source = parser.getTemplateSource();
      int end = matchTag(source, tagPos, "IF");
      if (end == -1)
         return null;
      Map attrs = attributes(source, tagPos, "IF", end);
      // Without TEST this is null and parseExpression throws. Other attributes are ignored.
      String exprString = (String)attrs.get("TEST");
      return new StartIfFragment(tagPos, end, exprString, parseExpression(parser, exprString));
   }
}
