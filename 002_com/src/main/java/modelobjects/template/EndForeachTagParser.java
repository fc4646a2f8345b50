package modelobjects.template;

/** Parses <code>&lt;/FOREACH&gt;</code>.
 */
class EndForeachTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      // A /FOREACH tag with attributes also matches; those attributes are never read.
      int end = matchTag(parser.getTemplateSource(), tagPos, "/FOREACH");
      if (end == -1)
         return null;
      return new EndForeachFragment(tagPos, end);
   }
}
