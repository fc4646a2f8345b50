package com.bradetec.xqimpl.tools.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

/** A form field of the explorer takes either a plain value or a variable such as ${system:...}. */
public class VariableFieldTest
{
    /**
     * A plain number must not count as a variable. Only the ${system:...} form switches the field,
     * and getValue returns that text as given, not its value.
     */
    @Test
    public void variableValueSwitchesFieldToVariableModeAndPlainValueDoesNot()
    {
        JTextField plain = new JTextField();
        SFCViewComponent field = new SFCViewComponent(plain);

        field.setViewAspectValue("42");
        assertFalse(field.isValidVariableSubstitution());

        field.setViewAspectValue("${system:user.home}");
        assertTrue(field.isValidVariableSubstitution());
        assertEquals("${system:user.home}", field.getValue());

        // reset also takes the field out of variable mode.
        field.reset();
        assertFalse(field.isValidVariableSubstitution());
    }
}
