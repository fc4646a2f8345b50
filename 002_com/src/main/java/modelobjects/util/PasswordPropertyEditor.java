package modelobjects.util;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.JPasswordField;

/**
 * Edits a password in a password field, which shows no characters; the value is the text.
 */
public class PasswordPropertyEditor extends PropertyEditorSupport
{
	private final JPasswordField field;

	public PasswordPropertyEditor(JPasswordField field)
	{
		this.field = field;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		return field;
	}

	public void setValue(Object value)
	{
		// The field is filled first, so getValue, which reads the field, agrees with the new
		// value.
		field.setText(value == null ? "" : value.toString());
		super.setValue(value);
	}

	public Object getValue()
	{
		// Always a new String read from the field; after setValue(null), this gives "", not null.
		return new String(field.getPassword());
	}

	public void setAsText(String text)
	{
		setValue(text);
	}
}
