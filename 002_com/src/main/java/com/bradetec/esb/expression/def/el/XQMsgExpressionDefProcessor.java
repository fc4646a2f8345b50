/*
 * Parses and renders message expressions of the form ${esbmsg|esbpStepInMsg|esbpStepOutMsg....}
 * through an XQMsgExpressionDef. The constructor maps the scheme to a message type, and
 * getExpressionDef hands the remainder to IndexConstructProcessor with this object as the
 * callback. setSource sets a numeric subtype (0 headers, 1 parts, 5 header select, 6 part select,
 * 7 part header). setIndex(String) and setEmbeddedExpression use that subtype to decide where a
 * value goes, while setFunction can change it to 2, 3 or 4 for new or altered parts.
 * getStringRepresentation switches on the same subtype to rebuild the text.
 */
package com.bradetec.esb.expression.def.el;

import com.bradetec.esb.expression.ExpressionException;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.XQMsgExpressionDef;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XQMsgExpressionDefProcessor
extends ExpressionDefProcessorBase
implements ExpressionDefProcessor, IndexConstructProcessor.Callback
{
   /**
    * Only the two-argument constructor creates this object, so getExpressionDef needs an instance
    * built that way.
    */
   private XQMsgExpressionDef  m_expressionDef;

   // sorted, looked up with binary search; the index is the message type
   private static String[] s_expressionPrefixes =
      {
      "esbmsg",
      "esbpStepInMsg",
      "esbpStepOutMsg",
      };
   
   //                                       ${esbmsg | esbpStepOutMsg | esbpStepInMsg . parts[<any text or integer>].header['<any text>']}
   private static final String PART_HEADER_PATTERN = "parts\\[['\\w\\d]+\\]\\.header\\['(.+)'\\]";
   /**
    * Matches a whole expression. Group 1 is the message prefix and group 2 is the header name
    * between quotes, for example ${esbmsg.parts[0].header['Content-Type']} gives Content-Type. The
    * part index may hold only word characters and quotes.
    */
   private static final String FULL_PART_HEADER_PATTER = "\\$\\{(esbmsg|esbpStepOutMsg|esbpStepInMsg)\\."+ PART_HEADER_PATTERN + "\\}";
   
   public XQMsgExpressionDefProcessor()
   {
   }

   public XQMsgExpressionDefProcessor( String scheme, String remaining )
   {
      super( remaining );
      m_expressionDef = new XQMsgExpressionDef();
      // Binary search is valid because the array is sorted: esbmsg gives 0, esbpStepInMsg 1 and
      // esbpStepOutMsg 2. An unknown scheme yields a negative result, which is stored as is;
      // matchesPrefix lets a caller test the scheme beforehand.
      int xqMsgType = Arrays.binarySearch( s_expressionPrefixes, scheme );
      m_expressionDef.setXQMsgType( xqMsgType );
   }
   
   @Override
   public ExpressionDef getExpressionDef( String strExpression, boolean isRValue )
   {
      m_expressionDef.setRValue( isRValue );
      // The callbacks reached through this call set the subtype that the part-header check below
      // reads.
      IndexConstructProcessor.processIndexConstruct( m_remaining, this, true );

      // part header
      if ( m_expressionDef.getSubType() == 7 )
      {
         // The part-header name comes from matching the full expression text against the pattern,
         // using group 2. If the text does not match, the name stays unset. The pattern is
         // compiled again on each call.
         Pattern pattern = Pattern.compile( FULL_PART_HEADER_PATTER );
         Matcher matcher = pattern.matcher( strExpression );
         if ( matcher.matches() )
         {
            m_expressionDef.setPartHeaderName( matcher.group( 2 ) );
         }
      }
      return m_expressionDef;
   }

   @Override
   public String getStringRepresentation( ExpressionDef expressionDef )
   {
      assert( expressionDef instanceof XQMsgExpressionDef );
      XQMsgExpressionDef  xqMsgExpressionDef = (XQMsgExpressionDef) expressionDef;

      StringBuilder sbuf = new StringBuilder( );
      // The message type is used directly as an index into s_expressionPrefixes, so it must be 0
      // to 2.
      assert( xqMsgExpressionDef.getXQMsgType() <= 2 );
      sbuf.append( "${" )
      .append( s_expressionPrefixes[xqMsgExpressionDef.getXQMsgType()] ).append( '.' );

      if( xqMsgExpressionDef.getSubType() == 0 )
      {
         assert( isDefined( xqMsgExpressionDef.getHeaderName() ) );
         // Example: header name "h1" gives ${esbmsg.headers['h1']}. The header form never gets the
         // .each suffix.
         addIndex( sbuf, "headers", xqMsgExpressionDef.getHeaderName(), false );
      }
      else if( xqMsgExpressionDef.getSubType() == 1 )
      {
         addIndex( sbuf, xqMsgExpressionDef );
      }
      else if( xqMsgExpressionDef.getSubType() == 5 )
      {
        // As a right-hand value, a header select is written as the bare headers token and the
        // select expression is left out.
        if ( expressionDef.isRValue() )
        {
           sbuf.append( "headers" );
        }
        else
        {
           assert( isDefined( xqMsgExpressionDef.getHeaderSelectExpression() ) );
           addIndex( sbuf, "selectHeaders", xqMsgExpressionDef.getHeaderSelectExpression(), xqMsgExpressionDef.isCollection() );
        }
      }
      else if( xqMsgExpressionDef.getSubType() == 6 )
      {
         if ( expressionDef.isRValue() )
         {
            sbuf.append( "parts" );
         }
         else
         {
            assert( isDefined( xqMsgExpressionDef.getPartSelectExpression() ) );
            addIndex( sbuf, "selectParts", xqMsgExpressionDef.getPartSelectExpression(), xqMsgExpressionDef.isCollection() );
         }
      }
      else if( xqMsgExpressionDef.getSubType() == 2 )
      {
         sbuf.append( "parts[" );

         Object newPartIndex = xqMsgExpressionDef.getNewPartIndex();
         // A non-negative Integer or a nested definition counts as an insert position and produces
         // xq:newPartAt. A negative or missing index means append and produces xq:newPart.
         if ( ( ( newPartIndex instanceof Integer  ) && ( (Integer) newPartIndex >= 0 ))
               || xqMsgExpressionDef.getNewPartIndex() instanceof ExpressionDef )
         {
            FunctionDef.addFunction( sbuf, "xq:newPartAt",
                  xqMsgExpressionDef.getNewPartIndex(),
                  xqMsgExpressionDef.getNewPartContentID(),
                  xqMsgExpressionDef.getNewPartContentType() );
         }
         else
         {
            FunctionDef.addFunction( sbuf, "xq:newPart",
                  xqMsgExpressionDef.getNewPartContentID(),
                  xqMsgExpressionDef.getNewPartContentType() );
         }
         sbuf.append( "]" );
      }
      else if( xqMsgExpressionDef.getSubType() == 3 )
      {
         // Replacing a part writes the existing part first and then the new part function, giving
         // the shape parts['body'][xq:newPart(...)], with the argument text built by FunctionDef.
         addIndex( sbuf, xqMsgExpressionDef  );
         sbuf.append( "[" );
         FunctionDef.addFunction( sbuf, "xq:newPart",
               xqMsgExpressionDef.getNewPartContentID(),
               xqMsgExpressionDef.getNewPartContentType() );
         sbuf.append( "]" );
      }
      else if( xqMsgExpressionDef.getSubType() == 4 )
      {
         // Writes the existing part followed by the XML function that populateFunction chooses,
         // inside brackets.
         addIndex( sbuf, xqMsgExpressionDef  );
         sbuf.append( "[" );
         XQMsgExpressionDef.XmlManipulation xmlMan = xqMsgExpressionDef.getXMLManipulation();
         assert( xmlMan != null );
         populateFunction( sbuf, xqMsgExpressionDef );
         sbuf.append( "]" );
      }
      else if ( xqMsgExpressionDef.getSubType() == 7 )
      {
         addIndex( sbuf, xqMsgExpressionDef  );
         // The header name is written between quotes as stored. Subtype 7 falls outside the range
         // checked below, so no .content is added.
         sbuf.append( ".header['" ).append( xqMsgExpressionDef.getPartHeaderName() ).append( "']" );
      }         
      else
      {
         throw new ExpressionException( "Required information has not been populated to generate a valid XQMessage expression" );
      }

      // Only left-hand part forms (subtypes 1 to 4) address the part content. For example,
      // ${esbmsg.parts[0]} as a right-hand value becomes ${esbmsg.parts[0].content} as a left-hand
      // value, while headers, selects and part headers never get the suffix.
      if ( !xqMsgExpressionDef.isRValue() && xqMsgExpressionDef.getSubType() > 0 && xqMsgExpressionDef.getSubType() < 5 )
      {
        sbuf.append( ".content" );
      }
      
      sbuf.append( "}" );
      
      return sbuf.toString();
   }

   private void addIndex( StringBuilder sbuf, XQMsgExpressionDef xqMsgExpressionDef )
   {
      // A part name takes precedence over a part index when both are set.
      if( isDefined( xqMsgExpressionDef.getPartName() ) )
      {
         addIndex( sbuf, "parts", xqMsgExpressionDef.getPartName(), false );
      }
      else
      {
         addIndex( sbuf, "parts", xqMsgExpressionDef.getPartIndex(), false );
      }
   }
   
   /**
    * Strings are quoted, Integers are written bare, and nested definitions are rendered through
    * getString. Any other value, null included, leaves only the token with no brackets. The .each
    * suffix is appended after the index when isCollection is true.
    */
   private void addIndex( StringBuilder sbuf, String tokenName, Object indexName, boolean isCollection )
   {
      sbuf.append( tokenName );
      
      if( indexName instanceof String )
      {
         sbuf.append( "['" ).append( indexName ).append( "']" );
      }
      else if( indexName instanceof Integer )
      {
         sbuf.append( "[" ).append( indexName ).append( "]" );
      }
      else if( indexName instanceof ExpressionDef )
      {
         sbuf.append( "[" ).append( getString( indexName ) ).append( "]" );
      }
      
      if ( isCollection )
      {
         sbuf.append( ".each" );
      }

   }
   
   private void populateFunction( StringBuilder sbuf, XQMsgExpressionDef expressionDef )
   {
      XQMsgExpressionDef.XmlManipulation xmlMan = expressionDef.getXMLManipulation();
      // With an XML manipulation, a set attribute name selects xq:newXMLAttribute; otherwise
      // xq:newXMLElement is written with the delete-children flag. Without a manipulation, the
      // method falls back to xq:newPart with the content ID and type.
      if( xmlMan != null )
      {
         if( xmlMan.getNewAttributeName() != null )
         {
            FunctionDef.addFunction( sbuf, "xq:newXMLAttribute",
                  xmlMan.getTargetElementXpath(),
                  xmlMan.getNewAttributeName() );
         }
         else
         {
            FunctionDef.addFunction( sbuf, "xq:newXMLElement",
                  xmlMan.getTargetElementXpath(),
                  xmlMan.getNewElementName(),
                  xmlMan.isDeleteChildElements() );
         }
      }
      else
      {
         FunctionDef.addFunction( sbuf, "xq:newPart",
               expressionDef.getNewPartContentID(),
               expressionDef.getNewPartContentType() );
      }
   }

   @Override
   public void setIndex( int index )
   {
      // Numeric indexes always go to the part index, whatever the subtype, so a later xq:newPart
      // sees the index and chooses subtype 3.
      m_expressionDef.setPartIndex( index );
   }

   @Override
   public void setIndex( String indexName )
   {
      // Routing depends on the subtype already set by setSource. For subtypes 2, 3, 4 and 7 the
      // string index is dropped.
      if( m_expressionDef.getSubType() == 0 )
      {
         m_expressionDef.setHeaderName( indexName );
      }
      else if( m_expressionDef.getSubType() == 1 )
      {
         m_expressionDef.setPartName( indexName );
      }
      else if( m_expressionDef.getSubType() == 5 )
      {
         m_expressionDef.setHeaderSelectExpression( indexName );
      }
      else if( m_expressionDef.getSubType() == 6 )
      {
         m_expressionDef.setPartSelectExpression( indexName );
      }
   }
   
   @Override
   public void setSource( String source )
   {
      // Exact tokens set 0 or 1, and prefix checks set 5 or 6, so selectHeaders.each also gives 5.
      // A source that matches none of these leaves the subtype unchanged.
      if( "headers".equals( source ) )
      {
         m_expressionDef.setSubType( 0 );
      }
      else if( "parts".equals( source ) )
      {
         m_expressionDef.setSubType( 1 );
      }
      else if( source.startsWith( "selectHeaders" ) ) // also accepts the token followed by a suffix
      {
         m_expressionDef.setSubType( 5 );
      }
      else if( source.startsWith( "selectParts" ) )
      {
         m_expressionDef.setSubType( 6 );
      }

      if ( "bulk-headers".equals( source ) )
      {
        m_expressionDef.setSubType( 5 );
      }
      else if ( "bulk-parts".equals( source ) )
      {
        m_expressionDef.setSubType( 6 );
      }
      else if( source.matches( PART_HEADER_PATTERN ) )
      {
         m_expressionDef.setSubType( 7 );
      }
      // The .each suffix marks a collection independently of which subtype was chosen.
      if ( source.endsWith( ".each" ) )
      {
        m_expressionDef.setCollectionType( true );
      }
   }

   @Override
   public void setFunction( String function )
   {
      FunctionDef functionDef = FunctionDef.parse( function );
      String functionName = functionDef.getName();
      // Parameters are read by position, so each function needs its full argument list: three for
      // newXMLElement and newPartAt, two for newXMLAttribute and newPart.
      Object[] params = functionDef.getParams();
      
      if( "xq:newXMLElement".equals( functionName ) )
      {
         XQMsgExpressionDef.XmlManipulation xmlMan = m_expressionDef.createXMLManipulation();
         xmlMan.setTargetElementXpath( getExpressionObjOrStr( params[0] ) );
         xmlMan.setNewElementName( getExpressionObjOrStr( params[1] ) );
         // The third argument must be a String. Boolean.valueOf yields true only for "true" in any
         // letter case; any other text yields false.
         xmlMan.setDeleteChildElements( Boolean.valueOf( (String) params[2] ) );
         m_expressionDef.setSubType( 4 );
      }
      else if( "xq:newXMLAttribute".equals( functionName ) )
      {
         XQMsgExpressionDef.XmlManipulation xmlMan = m_expressionDef.createXMLManipulation();
         xmlMan.setTargetElementXpath( getExpressionObjOrStr( params[0] ) );
         xmlMan.setNewAttributeName( getExpressionObjOrStr( params[1] ) );         
         m_expressionDef.setSubType( 4 );
      }
      else if( "xq:newPart".equals( functionName ) )
      {
         m_expressionDef.setNewPartContentID( getExpressionObjOrStr( params[0] ) );
         m_expressionDef.setNewPartContentType( getExpressionObjOrStr( params[1] ) );
         Object partIndex = m_expressionDef.getPartIndex();
         // No index (null or a negative Integer) together with no part name means append, which is
         // subtype 2. An index stored earlier by setIndex, such as 1, or any part name means
         // replace that part, which is subtype 3.
         if ( ( ( partIndex == null ) || ( partIndex instanceof Integer ) && ( (Integer) partIndex < 0 ) )
               && m_expressionDef.getPartName() == null )
         {
            m_expressionDef.setSubType( 2 ); // append new part at the end
         }
         else
         {
            m_expressionDef.setSubType( 3 ); // replace the part specified by index or name
         }
      }
      else if( "xq:newPartAt".equals( functionName ) )
      {
         // The insert position may be an Integer or a nested definition. The later check in
         // getStringRepresentation accepts either one to choose xq:newPartAt.
         m_expressionDef.setNewPartIndex( getExpressionObjOrInt( params[0] ) );
         m_expressionDef.setNewPartContentID( getExpressionObjOrStr( params[1] ) );
         m_expressionDef.setNewPartContentType( getExpressionObjOrStr( params[2] ) );
         m_expressionDef.setSubType( 2 ); // insert new part at specified index
      }
      else 
      {
         //may be it is nested expression:
         setEmbeddedExpression( function );
      }
   }

   public static boolean matchesPrefix( String scheme )
   {
      // True only for an exact, case-sensitive match with one of the three schemes.
      return Arrays.binarySearch( s_expressionPrefixes, scheme ) >= 0;
   }

   /**
    * The nested text is wrapped as ${...} and parsed. When parsing returns null, the raw text is
    * stored instead. For subtypes other than 0, 1, 5 and 6, the value is dropped.
    */
   @Override
   public void setEmbeddedExpression( String expression )
   {
      // parse the embedded expression string and return the ExpressionDef object 
      ExpressionDef expressionDef = parseAsExpressionDef( "${" + expression + "}" );
      
      // assign the expressionDef to an appropriate field, if all else fails assign name value
      if( m_expressionDef.getSubType() == 0 )
      {
         m_expressionDef.setHeaderName( expressionDef != null ? expressionDef : expression );
      }
      else if( m_expressionDef.getSubType() == 1 )
      {
         m_expressionDef.setPartName( expressionDef != null ? expressionDef : expression );
      }
      else if( m_expressionDef.getSubType() == 5 )
      {
         m_expressionDef.setHeaderSelectExpression( expressionDef != null ? expressionDef : expression );
      }
      else if( m_expressionDef.getSubType() == 6 )
      {
         m_expressionDef.setPartSelectExpression( expressionDef != null ? expressionDef : expression );
      }
   }
}
