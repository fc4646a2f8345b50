package com.bradetec.esb.expression.def.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionType;
import com.bradetec.esb.expression.def.PropsExpressionDef;
import com.bradetec.esb.expression.def.SystemPropertyExpressionDef;

import org.junit.Test;

/**
 * Reading and writing the expressions an itinerary's parameters hold, as the process editor
 * and the deployment tools do.
 */
public class ExpressionDefParsingTest
{
    private final ELExpressionDefProcessFactory m_factory = new ELExpressionDefProcessFactory();

    @Test
    public void systemPropertyExpressionIsReadAndWrittenBack()
    {
        String expression = "${system['user.dir']}";
        ExpressionDefProcessor processor = m_factory.getExpressionDefProcessor(expression);
        ExpressionDef def = processor.getExpressionDef(expression, false);

        assertEquals(ExpressionType.SYSTEM, def.getType());
        assertEquals("user.dir", ((SystemPropertyExpressionDef)def).getPropertyName());
        assertEquals(expression, m_factory.getExpressionDefProcessor(def).getStringRepresentation(def));
    }

    @Test
    public void propertiesFileExpressionNamesFileAndProperty()
    {
        String expression = "${xq:getPropertiesDynamic('sonicfs:///app.properties')['timeout']}";
        ExpressionDef def = m_factory.getExpressionDefProcessor(expression).getExpressionDef(expression, false);

        assertEquals(ExpressionType.PROPS, def.getType());
        PropsExpressionDef props = (PropsExpressionDef)def;
        assertTrue(props.isDynamic());
        assertEquals("timeout", props.getPropertyName());
    }

    @Test
    public void propertiesFileNamedByAnEmbeddedFunctionCall()
    {
        String expression = "${xq:getProperties(xq:strConcat('sonicfs:///', 'app', '.properties'))['timeout']}";
        ExpressionDef def = m_factory.getExpressionDefProcessor(expression).getExpressionDef(expression, false);

        assertEquals("timeout", ((PropsExpressionDef)def).getPropertyName());
        assertEquals(expression, m_factory.getExpressionDefProcessor(def).getStringRepresentation(def));
    }

    @Test
    public void onlySupportedSchemesAreExpressions()
    {
        assertTrue(m_factory.isValidExpression("${esbmsg.parts[0]}"));
        assertTrue(m_factory.isValidExpression(" ${mapctx.source} "));
        assertFalse(m_factory.isValidExpression("${esbmsgx.parts[0]}"));
        assertFalse(m_factory.isValidExpression("system['user.dir']"));
        assertFalse(m_factory.isValidExpression(null));
        assertNull(m_factory.getExpressionDefProcessor("${unknown['x']}"));
    }

    @Test
    public void plainTextStaysText()
    {
        assertEquals("hello", ExpressionDefProcessorBase.getExpressionObjOrStr(" hello "));
        assertTrue(ExpressionDefProcessorBase.getExpressionObjOrStr("system['a']") instanceof SystemPropertyExpressionDef);
    }
}
