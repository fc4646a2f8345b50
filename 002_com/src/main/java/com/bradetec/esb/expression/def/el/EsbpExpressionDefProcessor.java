/*
 * Turns the remainder of an esbp expression into an EsbpExpressionDef and renders such a
 * definition back into "${esbp....}" text. getExpressionDef looks for one of three keywords in the
 * remainder, sets a routing flag, and hands the remainder to IndexConstructProcessor with this
 * object as the callback. The callbacks setIndex(String), setFunction and setEmbeddedExpression
 * then use that flag to store their value as the inflight property pattern, the inflight property
 * name or the parameter name. Without a keyword, the whole remainder becomes the attribute name.
 * The flags are never cleared, so one instance serves one parse.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.def.EsbpExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;

public class EsbpExpressionDefProcessor 
   extends ExpressionDefProcessorBase
   implements ExpressionDefProcessor, IndexConstructProcessor.Callback 
{
   /**
    * Only the one-argument constructor creates this object, so getExpressionDef needs an instance
    * built that way.
    */
   private EsbpExpressionDef m_expressionDef;
   private boolean m_isInflightPropsPattern;
   private boolean m_isInflightProps;
   
   public EsbpExpressionDefProcessor()
   {
   }
   
   public EsbpExpressionDefProcessor( String remaining )
   {
      super( remaining );
      m_expressionDef = new EsbpExpressionDef();
   }
   
   @Override
   public ExpressionDef getExpressionDef( String strExpression, boolean isRValue )
   {
      m_expressionDef.setRValue( isRValue );
      // look for the property pattern first
      int dotIndex = m_remaining.indexOf( "selectInflightProperties" );
      if( dotIndex != -1 )
      {
         m_isInflightPropsPattern = true;
         IndexConstructProcessor.processIndexConstruct( m_remaining, this );
      }
      else
      {
         dotIndex = m_remaining.indexOf( "inflightProperties" );
         if( dotIndex != -1 )
         {
            m_isInflightProps = true;
            IndexConstructProcessor.processIndexConstruct( m_remaining, this );
         }
         else
         {
            dotIndex = m_remaining.indexOf( "params" );
            if( dotIndex != -1 )
            {
               IndexConstructProcessor.processIndexConstruct( m_remaining, this );
            }
            else
            {
               // No bracket construct is processed here, so rendering gives back
               // ${esbp.<remainder>} unchanged.
               m_expressionDef.setAttributeName( m_remaining );               
            }
         }
      }
      return m_expressionDef;
   }
   
   @Override
   public String getStringRepresentation( ExpressionDef expressionDef )
   {
      assert( expressionDef instanceof EsbpExpressionDef );
      EsbpExpressionDef esbpExpression = (EsbpExpressionDef) expressionDef;
      
      StringBuilder sbuf = new StringBuilder();
      sbuf.append( "${" ).append( "esbp" ).append( '.' );
      
      Object exprComponent = null;
      
      if( isDefined( exprComponent = esbpExpression.getInflightPropertyName() ) )
      {
         sbuf.append( "inflightProperties" ).append( '[' );
         
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         sbuf.append( getString( exprComponent ) );
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         
         sbuf.append( "]}" );
      }
      else if( isDefined( exprComponent = esbpExpression.getInflightPropertyPattern() ) )
      {
         sbuf.append( "selectInflightProperties" ).append( '[' );
         
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         sbuf.append( getString( exprComponent ) );
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         
         // A pattern is always written with the .each suffix, whatever the collection flag set by
         // setSource.
         sbuf.append( "].each}" );         
      }
      else if( isDefined( exprComponent = esbpExpression.getParameterName() ) )
      {
         sbuf.append( "params" ).append( '[' );
         
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         sbuf.append( getString( exprComponent ) );
         if( exprComponent instanceof String ) { sbuf.append( '\'' ); }
         
         sbuf.append( "]}" );         
      }
      else if( isDefined( exprComponent = esbpExpression.getAttributeName() ) )
      {
         sbuf.append( getString( exprComponent ) ).append( "}" );
      }
      else
      {
         throw new ExpressionException( "Required information has not been populated to generate a valid ESBP expression" );
      }
      
      return sbuf.toString();
   }
   
   /**
    * Numeric indexes are ignored, so esbp names are stored only from strings, functions or
    * embedded expressions.
    */
   @Override
   public void setIndex( int index )
   {
   }
   
   @Override
   public void setIndex( String indexName )
   {
      if( m_isInflightPropsPattern )
      {
         m_expressionDef.setInflightPropertyPattern( getExpressionObjOrStr( indexName ) );
      }
      else if( m_isInflightProps )
      {
         m_expressionDef.setInflightPropertyName( getExpressionObjOrStr( indexName ) );
      }
      else
      {
         m_expressionDef.setParameterName( getExpressionObjOrStr( indexName ) );
      }
   }
   
   @Override
   public void setSource( String source )
   {
      // The collection flag is only ever set, never cleared, and only when the source text ends in
      // .each.
      if( source.endsWith( ".each" ) )
      {
         m_expressionDef.setCollectionType( true );
      }
   }
   
   @Override
   public void setFunction( String function )
   {
      if( m_isInflightPropsPattern )
      {
         m_expressionDef.setInflightPropertyPattern( getExpressionObjOrStr( function ) );
      }
      else if( m_isInflightProps )
      {
         m_expressionDef.setInflightPropertyName( getExpressionObjOrStr( function ) );
      }
      else
      {
         m_expressionDef.setParameterName( getExpressionObjOrStr( function ) );
      }
   }

   /**
    * The nested text is parsed as a left-hand expression (isRValue false) by whichever processor
    * the shared factory picks for it. The resulting definition, not a string, is stored in the
    * field chosen by the routing flags.
    */
   @Override
   public void setEmbeddedExpression( String expression )
   {
      // make a complete expression string first
      String fullExpression = "${" + expression + "}";
      
      // parse the embedded expression string and return the ExpressionDef object 
      ExpressionDef expressionDef = s_expressionDefProcessorFactory
                                       .getExpressionDefProcessor( fullExpression )
                                       .getExpressionDef( fullExpression, false );
      
      // assign the expressionDef to an appropriate field, if all else fails assign params value as name
      if( m_isInflightPropsPattern )
      {
         m_expressionDef.setInflightPropertyPattern( expressionDef );
      }
      else if( m_isInflightProps )
      {
         m_expressionDef.setInflightPropertyName( expressionDef );
      }
      else
      {
         m_expressionDef.setParameterName( expressionDef );
      }      
   }
}
