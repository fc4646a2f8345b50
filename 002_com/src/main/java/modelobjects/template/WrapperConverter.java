package modelobjects.template;

import modelobjects.expr.PostEvalConverter;

/** Converts the template's own property adapters, when an evaluation yields one, back into
 * the objects they adapt; every other value is left as it is.
 */
class WrapperConverter implements PostEvalConverter
{
   static WrapperConverter getInstance()
   { return instance; }

   public Object postEvalConvert(Object result)
   {
      if (result instanceof BeanWrapper)
         return ((BeanWrapper)result).getBean();
      if (result instanceof DictionaryWrapper)
         return ((DictionaryWrapper)result).getDictionary();
      return result;
   }

   /**
    * There is one shared instance. It has no fields, so sharing it across evaluations carries no
    * state.
    */
   private static final WrapperConverter instance = new WrapperConverter();
}
