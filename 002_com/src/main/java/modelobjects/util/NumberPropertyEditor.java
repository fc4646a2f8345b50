package modelobjects.util;

import java.beans.PropertyEditorSupport;

/**
 * Edits a number of one type (Integer, Long, Float or Double) as text, within optional bounds.
 */
public class NumberPropertyEditor extends PropertyEditorSupport
{
	private final String name;
	private final Class numberType;
	private final Number min;
	private final Number max;

	/**
	 * @param name the name of the property, for the error messages
	 * @param min the least value allowed, or null
	 * @param max the greatest value allowed, or null
	 */
	public NumberPropertyEditor(String name, Class numberType, Number min, Number max)
	{
		this.name = name;
		this.numberType = numberType;
		this.min = min;
		this.max = max;
	}

	public String getAsText()
	{
		Object value = getValue();
		return (value == null) ? "" : value.toString();
	}

	/**
	 * Sets the value read from the text; empty text sets no value. Throws
	 * IllegalArgumentException for text that is no number of the type or is out of bounds.
	 */
	public void setAsText(String text)
	{
		// Blank or whitespace-only text clears the value instead of failing.
		if (text == null || text.trim().length() == 0)
		{
			setValue(null);
			return;
		}
		Number value;
		try
		{
			String t = text.trim();
			// Any type other than Integer, Long or Float is parsed as Double.
			if (numberType == Integer.class)
				value = Integer.valueOf(t);
			else if (numberType == Long.class)
				value = Long.valueOf(t);
			else if (numberType == Float.class)
				value = Float.valueOf(t);
			else
				value = Double.valueOf(t);
		}
		catch (NumberFormatException e)
		{
			// Decimal text for Integer or Long, and integer text that overflows, such as
			// 2147483648 for Integer, end here too.
			throw new IllegalArgumentException(name + ": not a number: " + text);
		}
		// Bounds are inclusive and compared as doubles: with min 1 and max 10, 1 and 10 pass and 0
		// fails.
		if ((min != null && value.doubleValue() < min.doubleValue())
			|| (max != null && value.doubleValue() > max.doubleValue()))
		{
			throw new IllegalArgumentException(name + ": " + text + " is not in the range "
				+ (min == null ? "" : min.toString()) + ".." + (max == null ? "" : max.toString()));
		}
		setValue(value);
	}
}
