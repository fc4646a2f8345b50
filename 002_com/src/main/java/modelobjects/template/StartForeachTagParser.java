package modelobjects.template;

import java.util.Map;

/** Parses <code>&lt;FOREACH name="expression" TYPE="type"&gt;</code> (TYPE optional): the
 * body up to <code>&lt;/FOREACH&gt;</code> is processed once for each element of the value,
 * with the variable set to the element.
 */
class StartForeachTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      char[] source = parser.getTemplateSource();
      int end = matchTag(source, tagPos, "FOREACH");
      if (end == -1)
         return null;
      Map attrs = attributes(source, tagPos, "FOREACH", end);
      // The one non-TYPE attribute gives the loop variable (its name lower-cased) and the
      // expression. Having none or several throws.
      String[] var = namedValue(attrs, "FOREACH");
      // TYPE is null when the tag leaves it out.
      return new StartForeachFragment(tagPos, end, var[0], (String)attrs.get("TYPE"),
                                      var[1], parseExpression(parser, var[1]));
   }
}
