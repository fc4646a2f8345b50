/*
 * Text editor dialog for XML resources that adds validation buttons and, when a validator matches
 * the resource, an OK button that closes only if the content validates. The OK validator is chosen
 * by the resource name's extension, or by validation mode when validateOnExit is set; the
 * full-validation button uses mode 2, or 3 for the resource named process.itinerary, and the
 * well-formed button uses mode 1. Each button's action runs its validator on the current contents
 * and routes the outcome to success, error-string or exception hooks that the action subclasses
 * override.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XmlValidator;
import com.bradetec.xqimpl.config.XmlValidatorFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;

import modelobjects.layout.PartitionLayout;

import org.xml.sax.SAXException;

public class XmlEditor extends SimpleTextEditor {

	// Factory Method and Constructors

	public static XmlEditor getContentsEditor(String resourceName,
			String contents, Window parentWindow, boolean validateOnExit) {
		String title = GuiUtil.getMessage("XmlEditor.contents.title");
		XmlEditor editor = null;
		// Only JFrame and JDialog parents are supported; any other window, or null, makes the
		// factory return null without building an editor.
		if (parentWindow instanceof JFrame) {
			editor = new XmlEditor(resourceName, contents, (JFrame) parentWindow,
					title, validateOnExit);
		} else if (parentWindow instanceof JDialog) {
			editor = new XmlEditor(resourceName, contents,
					(JDialog) parentWindow, title, validateOnExit);
		} else {
			return null;
		}
		editor.init(parentWindow);
		return editor;
	}

	private boolean m_validateOnExit;
	private String m_resourceName;

	private XmlEditor(String resourceNameP, String contents, JFrame parentFrame,
			String title, boolean validateOnExit) {
		super(contents, parentFrame, title);
		m_resourceName = resourceNameP;
		m_validateOnExit = validateOnExit;
	}

	private XmlEditor(String resourceNameP, String contents, JDialog parentDialog,
			String title, boolean validateOnExit) {
		super(contents, parentDialog, title);
		m_resourceName = resourceNameP;
		m_validateOnExit = validateOnExit;
	}

	/** Gets validator based on resource name */
	private XmlValidator getValidator() {
		if (m_resourceName == null) {
			return null;
		}

		// The text after the last dot picks the validator, so process.itinerary gives itinerary,
		// and a name without a dot gives null.
		int index = m_resourceName.lastIndexOf(".");
		if (index == -1) {
			return null;
		}

		return XmlValidatorFactory
				.getXmlValidator(m_resourceName.substring(index + 1));
	}

	private abstract class ValidatorAction extends AbstractAction {

		protected XmlValidator m_validator;

		ValidatorAction(XmlValidator validator) {
			super();
			m_validator = validator;
		}

		// Protected Helper Methods

		protected void showError(String title, String message) {
			JOptionPane.showMessageDialog(XmlEditor.this, message, title,
					JOptionPane.ERROR_MESSAGE);
		}

		protected void showSuccess(String title, String message) {
			JOptionPane.showMessageDialog(XmlEditor.this, message, title,
					JOptionPane.INFORMATION_MESSAGE);
		}

		// Protected Default Error Handlers
		protected void handleSAXException(SAXException saxe) {
			String saxMessage = saxe.getMessage();
			// A SAX exception without a message still yields a readable failure dialog.
			String message = (saxMessage == null) ? "Content is not well-formed."
					: saxMessage;
			showError(GuiUtil.getMessage("XmlEditor.wellFormed.dialog.title"),
					GuiUtil.getMessage("XmlEditor.wellFormed.dialog.failure",
							new Object[] { message }));
		}

		/**
		 * The base IO and parser hooks do nothing, so those failures leave the dialog open and
		 * show no message.
		 */
		protected void handleIOException(IOException ioe) {
		}

		protected void handleParserException(ParserConfigurationException pce) {
		}

		// Protected Abstract Methods

		protected abstract void handleSuccess();

		/**
		 * Also empty by default, so a subclass that doesn't override it shows nothing for a
		 * returned error string, as with WellFormedAction.
		 */
		protected void handleErrors(String errors) {
		}

		// Public ActionListener Methods

		public void actionPerformed(ActionEvent e) {
			try {
				// validate returns null when the content passes and an error string otherwise; its
				// checked exceptions go to the matching hook below.
				String errors = m_validator.validate(getContents());
				if (errors == null) {
					handleSuccess();
				}

				else {
					handleErrors(errors);
				}
			} catch (IOException ioe) {
				handleIOException(ioe);
			} catch (ParserConfigurationException pce) {
				handleParserException(pce);
			} catch (SAXException saxe) {
				handleSAXException(saxe);
			}
		}
	}

	private final class ValidatingOKAction extends ValidatorAction {

		// Constructors

		ValidatingOKAction(XmlValidator validator) {
			super(validator);
		}

		// Protected Overrides

		protected void handleSuccess() {
			// Only on success is the inherited accepted flag set and the dialog hidden; any error
			// leaves it open for editing.
			accepted = true;
			setVisible(false);
		}

		protected void handleErrors(String errors) {
			showError(GuiUtil.getMessage("XmlEditor.ok.dialog.title"), GuiUtil
					.getMessage("XmlEditor.ok.dialog.failure", new Object[] {
							File.separator, errors }));
		}

		protected void handleSAXException(SAXException se) {
			// Malformed content is reported through handleErrors, so it appears under the OK
			// dialog title rather than the well-formed one.
			String message = se.getMessage();

			handleErrors(message == null ? "Content is not well-formed."
					: message);
		}

		// Empty Superclass Overrides

		protected void handleIOException(IOException ioe) {
		}

		protected void handleParserException(ParserConfigurationException pce) {
		}
	}

	private final class WellFormedAction extends ValidatorAction {

		// Constructors

		WellFormedAction() {
			super(XmlValidatorFactory.getXmlValidator(1));
		}

		// Protected Overrides

		protected void handleSuccess() {
			showSuccess(GuiUtil.getMessage("XmlEditor.wellFormed.dialog.title"),
					GuiUtil.getMessage("XmlEditor.wellFormed.dialog.success"));
		}
	}

	private final class FullValidationAction extends ValidatorAction {

		FullValidationAction() {
			// Defaults to mode 2; buildButtonBar passes its own mode instead.
			this(2);
		}

		FullValidationAction(int mode) {
			super(XmlValidatorFactory.getXmlValidator(mode));
		}

		// Protected Overrides

		protected void handleSuccess() {
			showSuccess(GuiUtil
					.getMessage("XmlEditor.fullValidation.dialog.title"), GuiUtil
					.getMessage("XmlEditor.fullValidation.dialog.success"));
		}

		protected void handleErrors(String errors) {
			showError(GuiUtil
					.getMessage("XmlEditor.fullValidation.dialog.title"), GuiUtil
					.getMessage("XmlEditor.fullValidation.dialog.failure",
							new Object[] { errors }));
		}
	}
	
	private JButton validateButton;
	private JButton wellFormedButton;
	protected JPanel buildButtonBar(){
		// Mode 2 unless the resource is exactly process.itinerary, which uses 3; the same mode
		// drives the full-validation button and, with validateOnExit, the OK button.
		int validationMode = 2;
		if ("process.itinerary".equals(m_resourceName)) {
			validationMode = 3;
		}

		// Five slots for the five components added below in order; the blank JPanel takes the
		// middle slot between the validation buttons and OK/Cancel.
		JPanel buttonBar = new JPanel(new PartitionLayout(false, "p,p,r,p,p", 4));
        
		XmlValidator validator = getValidator();
		Action okAction = null;
		// No validator for the extension means a plain OKAction, so OK closes without checking
		// even when validateOnExit is set.
		if (validator == null) {
			okAction = new OKAction();
		}else{
			if (m_validateOnExit) {
				// With validateOnExit the extension validator is replaced, so OK applies the same
				// checks as the full-validation button.
				validator = XmlValidatorFactory.getXmlValidator(validationMode);
			}
			okAction = new ValidatingOKAction(validator);
		}
		
		okButton = GuiUtil.configJButton(okAction, "com.bradetec.xqimpl.tools.explorer.gui", "XmlEditor.ok");
        cancelButton = GuiUtil.configJButton(new CancelAction(), "com.bradetec.xqimpl.tools.explorer.gui", "XmlEditor.cancel");
        validateButton = GuiUtil.configJButton(new FullValidationAction(validationMode), "com.bradetec.xqimpl.tools.explorer.gui", "XmlEditor.fullValidation");
        wellFormedButton = GuiUtil.configJButton(new WellFormedAction(), "com.bradetec.xqimpl.tools.explorer.gui", "XmlEditor.wellFormed");
        buttonBar.add(validateButton);
        buttonBar.add(wellFormedButton);
        buttonBar.add(new JPanel());
        buttonBar.add(okButton);
        buttonBar.add(cancelButton);
        
        return buttonBar;
	}
}
