// Stand-in for the model-objects GUI library (modelobjects.util.swing): an action that takes its name, icon and
// enabled state from another action and hands actionPerformed on to it.
package modelobjects.util.swing;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RelayAction extends AbstractAction implements PropertyChangeListener
{
    private final Action target;

    public RelayAction(Action target)
    {
        this.target = target;
        putValue(NAME, target.getValue(NAME));
        putValue(SMALL_ICON, target.getValue(SMALL_ICON));
        putValue(SHORT_DESCRIPTION, target.getValue(SHORT_DESCRIPTION));
        target.addPropertyChangeListener(this);
    }

    public Action getTarget()
    {
        return target;
    }

    public boolean isEnabled()
    {
        return target.isEnabled();
    }

    public void actionPerformed(ActionEvent e)
    {
        target.actionPerformed(e);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }
}
