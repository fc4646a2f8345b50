package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.file.JSonicFileChooser;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property editor that allows the selection of resource files on remote locations described
 * by an URL.
 */
public class ResourceUrlPropertyEditor extends PropertyEditorSupport implements DocumentListener {
	
	private final XQConfigManager configManager;
    private final EditorComponent editorComponent;
    private String title;
    private final String filter;

    public ResourceUrlPropertyEditor() {
        // The default editor uses the domain context and message-bundle strings, requires a value
        // and allows a single selection.
        this(ConfigUI.getDomainContext(), 
        	 GuiUtil.getMessage("ResourceUrlChooser.xq.resource"), 
        	 GuiUtil.getMessage("ResourceUrlChooser.filter"), 
        	 GuiUtil.getMessage("ResourceUrlChooser.filter.description"),
             true
            );
    }

    public ResourceUrlPropertyEditor(XQConfigManager configManager, String title, String filter, String filterDescription, boolean valueRequired) {
        this(configManager, title, filter, filterDescription, valueRequired, false);
    }

    /**
     * valueRequired, filterDescription and multiSelect are accepted but not stored. The listener
     * makes every typed edit fire a property change.
     */
    public ResourceUrlPropertyEditor(XQConfigManager configManager, String title, String filter, String filterDescription, boolean valueRequired, boolean multiSelect) {
        this.configManager = configManager;
        this.title = title;
        this.filter = filter;
        editorComponent = new EditorComponent();
        editorComponent.m_textField.getDocument().addDocumentListener(this);
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return editorComponent;
    }

    public void setValue(Object value) {
        editorComponent.setValue(value);
    }

    public Object getValue() {
    	return editorComponent.getValue();
    }

    /**
     * Text entry through the bean API is rejected; the value only changes through the text field,
     * the chooser or setValue.
     */
    public void setAsText(String value) {
        throw new IllegalArgumentException(GuiUtil.getMessage("ResourceUrlPropertyEditor.notsupported"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void changedUpdate(DocumentEvent e) {
    	// do nothing
    }

    public void insertUpdate(DocumentEvent e) {
    	// Insert and remove both notify listeners so that listeners see each keystroke.
    	firePropertyChange();
    }

    public void removeUpdate(DocumentEvent e) {
    	firePropertyChange();
    }

    final class EditorComponent extends JPanel implements ActionListener {
    
    	protected Object m_editedValue;
    	protected JTextField m_textField;
    	protected JButton m_button;
    
    	EditorComponent() {
    		setLayout(new GridBagLayout());
    		// Starts disabled (see the end of this constructor); the caller must call
    		// setEnabled(true) before the field or button can be used.
    		m_textField = new FormTextField(20);
    		m_button = new JButton(GuiUtil.getMessage("ResourceUrlPropertyEditor.pick"));
    		// Allow the pick button to shrink.
    		if("...".equals(m_button.getText()))
    			m_button.setMargin(new Insets(1,1,1,1));
    
    		GridBagConstraints c1 = new GridBagConstraints();
    		GridBagConstraints c2 = new GridBagConstraints();
    
    		c1.gridx = 0;
    		c1.weightx = 1;
    		c1.fill = GridBagConstraints.HORIZONTAL;
    
    		// Use insets to pad the text box on the right a little so that there is
    		// some whitespace between the text box and the "..." button
    		//                           top    left   bottom   right
    		c1.insets = new Insets(0,0,0,8);
    
    		c2.gridx = 1;
    		c2.weightx = 0;
    		c2.fill = GridBagConstraints.NONE;
    
    		add(m_textField, c1);
    		add(m_button, c2);
    
    		m_button.addActionListener(this);
    
    		setEnabled(false);
    	}
    
    	public void actionPerformed(ActionEvent e) {
    		try {
    			// A fresh chooser is built on every click, so filters and the title are re-read
    			// from the current fields.
    			JSonicFileChooser chooser = new JSonicFileChooser((IDirectoryFileSystemService)configManager.getDirectoryService(), "dummyUser");
    			chooser.setDialogTitle(title);
    			// The filter string holds groups separated by ';'. Each group becomes one
    			// choosable filter, e.g. "*.xml,*.xsd;*.wsdl" gives two filters.
    			StringTokenizer st = new StringTokenizer(filter, ";");
    			while (st.hasMoreTokens()) {
    				chooser.addChoosableFileFilter(new LocalFileFilter(st.nextToken()));
    			}

    			// The text may not name a browsable directory; in that case the chooser opens at
    			// its default location rather than aborting.
    			try {
    				String path = m_textField.getText();
    				if (path != null && path.length() > 0) {
    					chooser.setCurrentDirectory(path);
    				}
    			}
    			catch (Exception ex) {
    				// ignore
    			}
    
    			int result = chooser.showOpenDialog(null);
    			// 0 means the dialog was approved
    			if (result == 0) {
    				SonicFSFile f = chooser.getSelectedFile();
    				// The stored value becomes the file's URL; the text field is updated to show it.
    				Object url = f.toURL();
    				m_textField.setText(url.toString());
    				setValue(url);
    				ResourceUrlPropertyEditor.this.firePropertyChange();
    			}
    		} catch ( Exception ex ) {
    		}
    	}
    	
    	
    	public class LocalFileFilter extends JSonicFileChooser.SonicFileFilter {
    		private final String m_filter;

    		public LocalFileFilter(String fltr) {
    			m_filter = fltr;
    		}   

    		public boolean accept(SonicFSFile f) {
    			StringTokenizer st = new StringTokenizer(m_filter, ",");
    			while (st.hasMoreTokens()) {
    				String next = st.nextToken();
    				int index = next.lastIndexOf('.');
    				// Only the part from the last '.' is matched, e.g. "*.XSD" becomes ".XSD".
    				// Entries without a dot are matched whole.
    				String filterValue = index == -1 ? next : next.substring(index);
    				// The file name is lowercased but the pattern is not, so an upper-case pattern
    				// never matches.
    				if (f.getFullName().toLowerCase().endsWith(filterValue)) 
    					return true;
    			}
    			return false;
    		}   

    		public String getDescription() {
    			return m_filter + " files";
    		}   
    	}

    	/**
    	 * Overrides the default <code>setEnabled</code> method of
    	 * <code>JComponent</code> to ensure that its children are also
    	 * enabled/disabled.
    	 * 
    	 * @param flag If true children are enabled. If false children are disabled.
    	 */
    	public void setEnabled(boolean flag) {
    		super.setEnabled(flag);
    
    		m_textField.setEnabled(flag);
    		m_button.setEnabled(flag);
    	}
    
    	/**
    	 * Defines this component's value.
    	 * 
    	 * @param value The new value of this component.
    	 */
    	void setValue(Object value) {
    		// Non-String values are stored but leave the text field showing its previous text.
    		m_editedValue = value;
    
    		if (value == null) {
    			m_textField.setText("");
    		} else  if(value instanceof String){
    			m_textField.setText((String) value);
    		} 
    		m_editedValue = value;
    	}

        /**
         * Returns the value of the property editor. 
         * If the actual text in the text field is different
         * from the actual object stored with it then it returns the text as
         * a string.
         */
    	Object getValue() {
    		String value = m_textField.getText();
    
    		// Whenever the typed text differs from the stored value's text form, the text wins
    		// and replaces it as a String.
    		if (m_editedValue == null) {
    			m_editedValue = value;
    		}
    
    		if (!m_editedValue.toString().equals(value)) {
    			m_editedValue = value;
    		}
    		return m_editedValue;
    	}
    
    	public void setToolTipText(String text) {
    		m_textField.setToolTipText(text);
    	}

    }

}
