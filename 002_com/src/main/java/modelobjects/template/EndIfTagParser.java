package modelobjects.template;

/** Parses <code>&lt;/IF&gt;</code>.
 */
class EndIfTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      int end = matchTag(parser.getTemplateSource(), tagPos, "/IF");
      // -1 when the tag differs or its closing '>' is missing.
      if (end == -1)
         return null;
      return new EndIfFragment(tagPos, end);
   }
}
