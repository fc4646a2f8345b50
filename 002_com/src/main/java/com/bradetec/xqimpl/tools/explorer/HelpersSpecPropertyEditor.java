/*
 * Lets a bean property sheet edit an XML DOM element that holds a rules spec for JavaScript helper
 * files. The outer editor hands value storage and display to an inner panel. That panel turns an
 * incoming element into a RulesSpec, and turns the spec back into DOM when the value is read. The
 * panel shows only a defined or undefined label in a read-only field. Its button opens a rules
 * editor dialog, and an accepted edit replaces the spec and fires a property change on the outer
 * editor. The panel starts disabled, so a host must enable it before the button responds.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xq.service.common.RulesSpec;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Property editor for declarative rules spec editing
 * 
 */
public class HelpersSpecPropertyEditor extends PropertyEditorSupport
{
	private final XQConfigManager configManager;
	private final EditorComponent editorComponent;

	public HelpersSpecPropertyEditor()
	{
		// Takes the configuration manager from the domain context that ConfigUI provides.
		this(ConfigUI.getDomainContext());
	}


	/**
	 * @param configManager
	 */
	public HelpersSpecPropertyEditor(XQConfigManager configManager)
	{
		this.configManager = configManager;
		editorComponent = new EditorComponent();
	}


	public boolean supportsCustomEditor()
	{
		return true;
	}


	/**
	 * @return java.awt.Component
	 */
	public Component getCustomEditor()
	{
		return editorComponent;
	}


	/**
	 * @param o
	 */
	public void setValue(Object o)
	{
		// Any non-null value must be a DOM Element, or the cast throws ClassCastException.
		editorComponent.setValue((Element) o);
	}


	/**
	 * @return java.lang.Object
	 */
	public Object getValue()
	{
		return editorComponent.getValue();
	}

	public void setAsText(String text) {
		// There is no text form; values come in only through setValue or the dialog.
		throw new UnsupportedOperationException();
	}

	final class EditorComponent
			extends JPanel
			implements ActionListener
	{
		private RulesSpec rulesSpec;
		private final JTextField stringRenderer;
		private final JButton dialogLauncher;


		EditorComponent()
		{
			// the non-editable text field
			setLayout(new GridBagLayout());
			stringRenderer = new FormTextField(20);
			stringRenderer.setEditable(false);
			stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());

			// the ... button
			dialogLauncher = new JButton("...");
			if ("...".equals(dialogLauncher.getText())) {
				// Shrinks the margin to one pixel so the three-dot button stays compact beside the
				// field.
				dialogLauncher.setMargin(new Insets(1, 1, 1, 1));
			}

			GridBagConstraints c1 = new GridBagConstraints(),
											 c2 = new GridBagConstraints();
			c1.gridx = 0;
			c1.weightx = 1.0;
			c1.fill = GridBagConstraints.HORIZONTAL;
			c1.insets = new Insets(0, 0, 0, 8);
			c2.gridx = 1;
			c2.weightx = 0.0;
			c2.fill = GridBagConstraints.NONE;
			add(stringRenderer, c1);
			add(dialogLauncher, c2);

			dialogLauncher.addActionListener(this);
			// Starts disabled through the overridden setEnabled, so the field and the button are
			// disabled together.
			setEnabled(false);
		}


		/* (non-Javadoc)
		 * @see javax.swing.JComponent#setEnabled(boolean)
		 */
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			stringRenderer.setEnabled(b);
			// Reapplies the non-editable colour, because enabling or disabling a text field can
			// reset its background.
			stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());
			dialogLauncher.setEnabled(b);
		}


		void setValue(Element domTree)
		{
			// A null element gives an empty RulesSpec rather than null. After that, getValue
			// returns the empty spec's DOM instead of null, while the label reads undefined.
			rulesSpec = domTree == null ? new RulesSpec() : new RulesSpec(domTree);
			setDefined(domTree != null);
		}


		Element getValue()
		{
			return rulesSpec == null ? null : rulesSpec.toDOM();
		}


		public void setToolTipText(String tip) {
			// Routes the tooltip to the text field, which is the part users hover over.
			stringRenderer.setToolTipText(tip);
		}

		public void actionPerformed(ActionEvent ev)
		{
			CBRRulesEditor rulesEditor = new CBRRulesEditor(configManager, "Javascript Helper Files");
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			// The spec is replaced and listeners are notified only when the dialog reports
			// acceptance. A cancelled dialog leaves the spec and the label unchanged.
			if (rulesEditor.editInDialog(parentWindow, rulesSpec, false)) {
				rulesSpec = rulesEditor.getRulesSpec();
				setDefined(rulesSpec != null);
				// fire property change
				HelpersSpecPropertyEditor.this.firePropertyChange();
			}
		}


		void setDefined(boolean isDefined)
		{
			if (isDefined) {
				stringRenderer.setText(GuiUtil.getMessage("ItineraryPropertyEditor.defined"));
			} else {
				stringRenderer.setText(GuiUtil.getMessage("ItineraryPropertyEditor.undefined"));
			}
		}
	}
}
