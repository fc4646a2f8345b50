package modelobjects.template;

import java.util.Map;

/** Parses <code>&lt;VAR name="expression" TYPE="type"&gt;</code> (TYPE optional): sets the
 * variable to the value of the expression.
 */
class VariableTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      char[] source = parser.getTemplateSource();
      int end = matchTag(source, tagPos, "VAR");
      if (end == -1)
         return null;
      Map attrs = attributes(source, tagPos, "VAR", end);
      // There must be exactly one non-TYPE attribute: its lower-cased name is the variable and its
      // value is the expression. TYPE is null when left out.
      String[] var = namedValue(attrs, "VAR");
      return new VariableFragment(tagPos, end, var[0], (String)attrs.get("TYPE"),
                                  var[1], parseExpression(parser, var[1]));
   }
}
