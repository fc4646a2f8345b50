/*
 * JavaBeans property editor for a DOM Element edited as XML source text in one custom panel. The
 * text area is the only store of the value: setValue serializes the Element into it and getValue
 * parses the current text each time it is called. Every document change fires a property change,
 * so listeners hear about edits as they are typed.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.util.DOMUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.ParserConfigurationException;

import modelobjects.util.WrapperRuntimeException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlSourcePropertyEditor extends PropertyEditorSupport {

    public XmlSourcePropertyEditor() {
        super();
        // Built once here, so getCustomEditor always returns the same panel.
        editorComponent = new EditorComponent();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return editorComponent;
    }

    public void setValue(Object value) {
        // The cast rejects anything but an Element or null; the value is not kept in
        // PropertyEditorSupport's own field.
        editorComponent.setValue((Element)value);
    }

    public Object getValue() {
        return editorComponent.getValue();
    }

    public void setAsText(String value) {
        // Values have no text form here; they can only be set through setValue or the custom
        // editor.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the displayable title.
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the displayable title.
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    final class EditorComponent extends JPanel implements DocumentListener {

        EditorComponent() {
            super();
            textArea = new FormTextArea(4, 40);
            textArea.getDocument().addDocumentListener(this);

            setLayout(new BorderLayout());
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }

        public Element getValue() {
            String text = textArea.getText();
            // Empty or whitespace-only text stands for no value and gives null.
            if (null == text || 0 == text.trim().length()) {
                return null;
            }
            try {
                return parseXML(textArea.getText());
            }
            catch (Exception e) {
                // Parse failures are wrapped in an unchecked exception, so callers of getValue see
                // a runtime exception for malformed XML.
                throw new WrapperRuntimeException(e);
            }
        }

        public void setValue(Element domTree) {
            if (null == domTree) {
                textArea.setText("");
            }
            else {
                StringWriter writer = new StringWriter();
                DOMUtils.serializeNodeToWriter(domTree, writer);
                writer.flush();
                // setText replaces the document, so the listener below fires property changes
                // during a programmatic set too.
                textArea.setText(writer.toString());
            }
        }

        public void insertUpdate(DocumentEvent e) {
            XmlSourcePropertyEditor.this.firePropertyChange();
        }

        public void removeUpdate(DocumentEvent e) {
            XmlSourcePropertyEditor.this.firePropertyChange();
        }

        public void changedUpdate(DocumentEvent e) {
            XmlSourcePropertyEditor.this.firePropertyChange();
        }

        public void setEnabled(boolean b) {
            // Disabling a Swing container does not disable its children, so the text area is
            // switched explicitly.
            super.setEnabled(b);
            textArea.setEnabled(b);
        }

        private JTextArea textArea;
    }

    private EditorComponent editorComponent;
    private String title;

    protected static Element parseXML(String xmlContents)
        throws ParserConfigurationException, IOException, SAXException {
        return ResourceUtils.parseXML(xmlContents);
    }

}
