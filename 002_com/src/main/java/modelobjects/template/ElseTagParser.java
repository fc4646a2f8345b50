package modelobjects.template;

/** Parses <code>&lt;ELSE&gt;</code>.
 */
class ElseTagParser extends TagParser
{
   TemplateFragment extractFragment(TemplateParser parser, int tagPos)
   {
      // ELSEIF gives -1, because the name must end at whitespace, '>' or '/'.
      int end = matchTag(parser.getTemplateSource(), tagPos, "ELSE");
      if (end == -1)
         return null;
      return new ElseFragment(tagPos, end);
   }
}
