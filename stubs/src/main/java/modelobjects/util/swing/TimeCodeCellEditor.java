// Stand-in for the model-objects GUI library (modelobjects.util.swing): edits a time in seconds as hh:mm:ss text,
// kept within a range.
package modelobjects.util.swing;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TimeCodeCellEditor extends DefaultCellEditor
{
    private final int minSeconds;
    private final int maxSeconds;

    private TimeCodeCellEditor(JTextField field, int minSeconds, int maxSeconds)
    {
        super(field);
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
    }

    public static TimeCodeCellEditor makeInstance(int minSeconds, int maxSeconds)
    {
        return new TimeCodeCellEditor(new JTextField(8), minSeconds, maxSeconds);
    }

    public void setTimeInSeconds(double seconds)
    {
        long s = Math.max(minSeconds, Math.min(maxSeconds, (long)seconds));
        ((JTextField)getComponent()).setText(String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
    }

    /** The text read as [[hh:]mm:]ss, kept within the range; text that is no time gives the minimum. */
    public double getTimeInSeconds()
    {
        String text = ((JTextField)getComponent()).getText().trim();
        long total = 0;
        try
        {
            String[] parts = text.split(":");
            for (int i = 0; i < parts.length; i++)
            {
                total = total * 60 + Long.parseLong(parts[i].trim());
            }
        }
        catch (NumberFormatException e)
        {
            total = minSeconds;
        }
        return Math.max(minSeconds, Math.min(maxSeconds, total));
    }

    public Component getComponent()
    {
        return super.getComponent();
    }
}
