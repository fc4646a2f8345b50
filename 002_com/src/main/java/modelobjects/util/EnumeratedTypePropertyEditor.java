package modelobjects.util;

import java.beans.PropertyEditorSupport;
import java.util.Arrays;
import java.util.List;

/**
 * Edits a value chosen from a fixed list: each model value is shown by the view string at the
 * same position.
 */
public class EnumeratedTypePropertyEditor extends PropertyEditorSupport
{
	private final String name;
	private final List viewValues;
	private final List modelValues;

	public EnumeratedTypePropertyEditor(String name, List viewValues, List modelValues)
	{
		this.name = name;
		this.viewValues = viewValues;
		this.modelValues = modelValues;
	}

	public EnumeratedTypePropertyEditor(String name, Object[] viewValues, Object[] modelValues)
	{
		this(name, Arrays.asList(viewValues), Arrays.asList(modelValues));
	}

	public String[] getTags()
	{
		// The tags are the view strings in list order; toArray fails if a view value is not a
		// String.
		return (String[]) viewValues.toArray(new String[viewValues.size()]);
	}

	public String getAsText()
	{
		// A value not in the model list shows as null; with duplicates, the first position wins.
		int i = modelValues.indexOf(getValue());
		return (i < 0) ? null : (String) viewValues.get(i);
	}

	public void setAsText(String text)
	{
		int i = viewValues.indexOf(text);
		// Text must match a view string exactly, case included.
		if (i < 0)
			throw new IllegalArgumentException(name + ": not one of " + viewValues + ": " + text);
		setValue(modelValues.get(i));
	}
}
