/*
 * Edits a duration property through a time-code text field that is bounded by a minimum and a
 * maximum number of seconds. A value can arrive as null, as a numeric string of seconds, or as a
 * Long of milliseconds. It is always read back as a Long of milliseconds. The inner panel creates
 * the time-code editor and stores its text field in the outer class's shared field. The outer
 * constructor then registers itself as a document listener on that field, so every edit fires a
 * property change.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.util.swing.TimeCodeCellEditor;

/**
 * Property editor allowing editing of hour/minute/second time values
 * 
 */
public class HourMinuteSecondPropertyEditor extends PropertyEditorSupport implements DocumentListener
{
	private final EditorComponent editorComponent;
	private JTextField stringRenderer;

	public HourMinuteSecondPropertyEditor()
	{
		// The default range runs from 0 to 86400 seconds, one full day.
		this(ConfigUI.getDomainContext(), null, 0, (24*60*60));
	}


	/**
	 * @param configManager
	 * @param toolTipText
	 * @param minSeconds
	 * @param maxSeconds
	 */
	public HourMinuteSecondPropertyEditor(XQConfigManager configManager, String toolTipText, int minSeconds, int maxSeconds)
	{
		// The panel must be built first, because its constructor assigns stringRenderer; before
		// this call the field is still null and no listener or tooltip would be attached.
		editorComponent = new EditorComponent(minSeconds, maxSeconds);
		if( ( stringRenderer != null ) ) {
			stringRenderer.getDocument().addDocumentListener(this);
			stringRenderer.setToolTipText(toolTipText);
		}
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
		editorComponent.setValue( o );
	}


	/**
	 * @return java.lang.Object
	 */
	public Object getValue()
	{
		return editorComponent.getValue();
	}

	public void setAsText(String text) {
		// Text input through the property-editor API is rejected with a localized message.
		throw new IllegalArgumentException(GuiUtil.getMessage("HourMinuteSecondPropertyEditor.notsupported"));
	}

	final class EditorComponent
			extends JPanel
	{
		private final TimeCodeCellEditor editor;

		EditorComponent( int minSeconds, int maxSeconds )
		{
			editor = TimeCodeCellEditor.makeInstance( minSeconds, maxSeconds );
			stringRenderer = (JTextField) editor.getComponent();
			setLayout(new BorderLayout());
			// Placing the field at WEST keeps it at its preferred width instead of stretching
			// across the panel.
			add( stringRenderer, BorderLayout.WEST );
		}


		/* (non-Javadoc)
		 * @see javax.swing.JComponent#setEnabled(boolean)
		 */
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			stringRenderer.setEnabled(b);
		}


		void setValue( Object o )
		{
			// Null means zero seconds. Values that are neither String nor Long leave the editor's
			// current time untouched.
			if( o == null ) {
				editor.setTimeInSeconds( Double.parseDouble("0" ) );
			} else if( o instanceof String ) {
				editor.setTimeInSeconds( Double.parseDouble( (String) o ) );
			} else if( o instanceof Long ) {
				long l = ((Long) o).longValue();
				// Milliseconds are converted with integer division, so 90500 becomes 90 seconds
				// and the remainder is dropped.
				editor.setTimeInSeconds( Double.parseDouble( ""+(l/1000L) ) );
			}
		}


		Object getValue()
		{
			double time = editor.getTimeInSeconds();
			// The cast applies before the multiplication, so 90.7 seconds truncates to 90 and
			// returns 90000 milliseconds.
			long l = (long) time*1000;
			return new Long( l );
		}
	}


	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e)
	{
		checkDoc();
	}


	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e)
	{
		checkDoc();
	}


	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e)
	{
		checkDoc();
	}


	private void checkDoc()
	{
		// Fires on every insert, removal or attribute change, without checking whether the current
		// text forms a valid time.
		firePropertyChange();
	}
}
