/*
 * Edits an itinerary property, held as a DOM Element, through a read-only label and a pick button.
 * The inner panel stores the element unchanged and shows only whether one is defined. Pressing the
 * button finds the owning frame and checks the canEdit flag. If the flag is set, the structured
 * itinerary editor opens. If not, an information message appears, then a raw XML editor whose
 * accepted text is parsed back into an element. A non-null result replaces the value and fires a
 * property change on the outer editor. The selection label and the multiple-selection flag are
 * kept here for other code to read.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.util.DOMUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Property editor for ItineraryType.
 * 
 */
public class ItineraryPropertyEditor extends PropertyEditorSupport
{
	private final XQConfigManager configManager;
	private boolean allowMultiple;
	private String selectionTargetLabel;
	
	private final EditorComponent editorComponent;

	public ItineraryPropertyEditor( XQConfigManager configManager, String selectionTargetLabel )
	{
		this.configManager = configManager;
		this.selectionTargetLabel = selectionTargetLabel;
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
		// Text input is rejected with a localized message; values arrive only through setValue or
		// the dialogs.
		throw new IllegalArgumentException(GuiUtil.getMessage("ItineraryPropertyEditor.notsupported"));
	}

	public boolean getAllowMultipleSelection() {
		return this.allowMultiple;
	}

	public void setAllowMultipleSelection(boolean allowMultipleSelection) {
		this.allowMultiple = allowMultipleSelection;
	}

	public String getSelectionTargetLabel() {
		return this.selectionTargetLabel;
	}
	
	public void setSelectionTargetLabel( String label ) {
		this.selectionTargetLabel = label;
	}

	final public class EditorComponent
			extends JPanel
			implements ActionListener
	{
		private Object editedValue;
		private final JTextField stringRenderer;
		private final JButton dialogLauncher;

		/**
		 * Defaults to false, so unless setCanEdit(true) is called the button opens the XML text
		 * editor rather than the itinerary editor.
		 */
		private boolean canEdit;

		EditorComponent()
		{
			// the non-editable text field
			setLayout(new GridBagLayout());
			stringRenderer = new FormTextField(20);
			stringRenderer.setEditable(false);
			stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());

			// the ... button
			dialogLauncher = new JButton(GuiUtil.getMessage("ItineraryPropertyEditor.pick"));
			// The button label comes from the message bundle, so the tight margin applies only
			// when that label is the three-dot text.
			if ("...".equals(dialogLauncher.getText())) {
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
			// Starts disabled; a host must enable the panel before the button responds.
			setEnabled(false);
		}


		/* (non-Javadoc)
		 * @see javax.swing.JComponent#setEnabled(boolean)
		 */
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			stringRenderer.setEnabled(b);
			stringRenderer.setBackground(GuiUtil.getNonEditableFieldColor());
			dialogLauncher.setEnabled(b);
		}


		void setValue( Object o )
		{
			// Stored without checking its type; actionPerformed later casts it to Element.
			editedValue = o;
			if (o == null) {
				stringRenderer.setText(GuiUtil.getMessage("ItineraryPropertyEditor.undefined"));
			} else {
				stringRenderer.setText(GuiUtil.getMessage("ItineraryPropertyEditor.defined"));
			}
		}


		Object getValue()
		{
			return editedValue;
		}


		public void setToolTipText(String tip) {
			stringRenderer.setToolTipText(tip);
		}

		public boolean isCanEdit() {
			return canEdit;
		}

		public void setCanEdit(boolean canEdit) {
			this.canEdit = canEdit;
		}

		public void actionPerformed(ActionEvent ev)
		{
			GuiUtil.getMessage("ItineraryPropertyEditor.select", new Object[] {selectionTargetLabel});

			Window win = SwingUtilities.getWindowAncestor(this);

			// Climbs past any chain of dialog owners to the first window that is not a dialog.
			// That window is then cast to JFrame, and the cast throws ClassCastException for any
			// other window type.
			while (win instanceof Dialog)
				win = win.getOwner();
			JFrame parentFrame = (JFrame) win;

			Element itineraryDomTree = (Element) editedValue;
			Object newValue = null;

			StringWriter writer = new StringWriter();
			DOMUtils.serializeNodeToWriter(itineraryDomTree, writer);
			writer.flush();

			if (!canEdit) {

				JOptionPane.showMessageDialog(parentFrame, GuiUtil.getMessage("ItineraryPropertyEditor.cannotedit"), "Info", JOptionPane.INFORMATION_MESSAGE);

				// The current element is pretty-printed for the editor; if that conversion fails,
				// the editor opens with an empty string.
				XmlEditor editor = XmlEditor.getContentsEditor("process.itinerary", transformToXML(itineraryDomTree), parentFrame, true);
				editor.launchDialog();

				if (editor.getAccepted()) {

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = null;
					try {
						// Turns on the JAXP secure-processing feature before the builder is
						// created, so its processing limits apply to the parse.
						dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
						db = dbf.newDocumentBuilder();
						Document document = db.parse(new InputSource(new StringReader(editor.getContents())));
						// If parsing fails an error message is shown, newValue stays null and the
						// value is left unchanged.
						newValue = document.getDocumentElement();
					} catch (ParserConfigurationException e) {
					} catch (SAXException e) {
						// Only parse errors are shown to the user. Configuration and I/O failures
						// are caught without a message and also leave newValue null.
						JOptionPane.showMessageDialog(parentFrame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					} catch (IOException e) {
					}
				}
			} else {
				ItineraryEditor itineraryEditor = new ItineraryEditor(itineraryDomTree, configManager);
				// The itinerary editor's dialog result becomes the new value; a null result counts
				// as a cancel.
				newValue = itineraryEditor.showInDialog(parentFrame);
			}

			writer = new StringWriter();
			DOMUtils.serializeNodeToWriter((Element)newValue, writer);
			writer.flush();

			// Only a non-null result updates the label and notifies listeners, so cancelling
			// either dialog keeps the previous value.
			if( (newValue != null) ) {
				setValue(newValue);
				// fire property change
				ItineraryPropertyEditor.this.firePropertyChange();
			}
		}


		private String transformToXML(Element itineraryDomTree) {
			try {
				Transformer transformer;
				transformer = TransformerFactory.newInstance().newTransformer();
				// Leaves out the XML declaration, so the editor shows just the itinerary element.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				// Sets a four-space indent through an Apache-namespaced output property; the
				// standard INDENT key alone does not set a width.
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");

				StringWriter writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				DOMSource source = new DOMSource(itineraryDomTree, "1");
				transformer.transform(source, result);
				return writer.toString();
			}
			catch (Exception e) {
				// Any transformer failure is printed and turned into an empty string rather than
				// thrown to the caller.
				e.printStackTrace();
				return "";
			}
		}

	}
}
