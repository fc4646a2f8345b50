package com.bradetec.xqimpl.tools.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modelobjects.framework.EditForm;

/**
 * This listens for "activeEditForm" changes and swaps the new form's component into a wrapper
 * panel. A null form leaves the wrapper empty.
 */
public class FormManagerWatcher implements PropertyChangeListener {

    /** Adapt an EditFormManager to watch for "activeEditForm" PropertyChanges
     * to a JScrollPane.
     */
    public FormManagerWatcher (JScrollPane scroller) {
        this(scroller, false);
    }

    /**
     * @param useCenter when true the EditForm's formComponent is added
     * in the Center, otherwise it is added to the North.
     */
    public FormManagerWatcher (JScrollPane scroller, boolean useCenter) {
        this.scroller = scroller;
        this.useCenter = useCenter;
        wrapper = new FormWrapper();
        wrapper.setLayout( new BorderLayout() );
        // The wrapper becomes the scroller's view. Later form swaps only replace the wrapper's
        // children.
        scroller.setViewportView (wrapper);
    }

    /** Adapt an EditFormManager to watch for "activeEditForm" PropertyChanges
     * to a generic JPanel
     */
    public FormManagerWatcher (JPanel panel) {
        this(panel, false);
    }

    /**
     * @param useCenter when true the EditForm's formComponent is added
     * in the Center, otherwise it is added to the North.
     */
    public FormManagerWatcher (JPanel panel, boolean useCenter) {
        scroller = null;
        this.useCenter = useCenter;
        wrapper = new FormWrapper();
        wrapper.setLayout (new BorderLayout());
        // There is no scroller in this case, so propertyChange revalidates the wrapper itself
        // before repainting.
        panel.add (wrapper);
    }

    public void propertyChange (PropertyChangeEvent propChangeEvent) {
        // All other property names are ignored.
        if (propChangeEvent.getPropertyName().equals("activeEditForm")) {
            EditForm newEditForm = (EditForm)propChangeEvent.getNewValue();
            Component formComponent = (newEditForm == null)? null : newEditForm.getFormComponent();
            wrapper.removeAll();
            if (formComponent != null) {
                if (useCenter)
                    wrapper.add (formComponent, BorderLayout.CENTER);
                else
                    wrapper.add (formComponent, BorderLayout.NORTH);
            }

            // The scroll pane must be revalidated so that it picks up the new form's preferred
            // size and updates its scrollbars.
            if (scroller != null) {
                scroller.invalidate();
                scroller.validate();
            } else {
                wrapper.revalidate();
            }

            wrapper.repaint();
            
        }
        return;
    }

    private boolean useCenter;
    private JScrollPane scroller;
    private JPanel wrapper;

}
