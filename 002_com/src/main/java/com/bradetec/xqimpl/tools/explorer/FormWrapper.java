package com.bradetec.xqimpl.tools.explorer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 *	This JPanel wraps information from another JComponent. It also listens for 
 *  focus gained events on contained components and then scrolls parent to show the
 *	newly focused component.
 */

class FormWrapper extends JPanel implements FocusListener {

	/**
	 * Every component given this panel as focus listener, including nested children; removeAll
	 * detaches the listener from each of them.
	 */
	ArrayList watchedComponents = new ArrayList();

	public void removeAll() {
		//instead of overriding removeFocusListener on every component we add
		// when components are removed we remove the focus listener.
		//If we ever find that we remove components individually we can override
		// removeFocusListener in JComponent.
		super.removeAll();
		// The list is cleared once the listener is detached, so it holds only the
		// components added since the last rebuild.
		for (int ii = 0, len = watchedComponents.size(); ii < len; ii += 1) {
			Component comp =
				(Component) (watchedComponents.get(ii));
			comp.removeFocusListener(this);
		}
		watchedComponents.clear();
	}

    /**
     * Inserts the specified component to this container at the end.
     * @param comp
     * @return
     */
    public Component add(Component comp) {
        Component compAdded = super.add(comp);
        // Only children present at add time are registered; components added to a nested container
        // afterwards get no focus listener.
        becomeFocusListenerOf(comp);
        return compAdded;
    }
	
	/** 
	* Insert the specified component to this container at position index
	*/
    public Component add(Component comp, int index) {
        Component compAdded = super.add(comp, index);
        becomeFocusListenerOf(comp);
        return compAdded;
    }

    /**
     * Inserts the specified component to this container at the end, using the
     * specified constraints object for the layout calculations.
     * @param comp
     * @param constraints
     */
    public void add(Component comp, Object constraints) {
        super.add(comp, constraints);
        becomeFocusListenerOf(comp);
    }
    
    /** 
     * Inserts the specified component to this container at position index,
     * using the specified constraints object for the layout calculations.
     * @param comp
     * @param constraints
     * @param index
     */
    public void add(Component comp, Object constraints, int index) {
        super.add(comp, constraints, index);
        becomeFocusListenerOf(comp);
    }

    /**
     * Recurses through the whole subtree so a focus change anywhere inside an added container
     * scrolls this panel.
     */
    void becomeFocusListenerOf(Component comp) {
        comp.addFocusListener(this); // here is where focus listener is added.
        watchedComponents.add(comp);
        if (comp instanceof Container) {
            Container cont = (Container) comp;
            int num = cont.getComponentCount();
            for (int ii = 0; ii < num; ii += 1) {
                becomeFocusListenerOf(cont.getComponent(ii));
            }
        }
    }

    // FocusListener method
    public void focusLost(FocusEvent e) {
        // do nothing
    }

    // FocusListener method
    public void focusGained(FocusEvent e) {
        Component comp = (Component) (e.getSource());
        if (comp != null) { // scroll the component into view
            Dimension d = comp.getSize();
            Rectangle r = new Rectangle(0, 0, d.width, d.height);
            // Bounds are converted from the component's own coordinates into this panel's, because
            // scrollRectToVisible expects a rectangle in the caller's space.
            r = SwingUtilities.convertRectangle(comp, r, this);
            scrollRectToVisible(r);
        }
    }
}
