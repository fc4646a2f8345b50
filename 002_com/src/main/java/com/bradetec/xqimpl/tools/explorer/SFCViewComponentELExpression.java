/*
 * Variant of SFCViewComponent whose "..." button opens an ELExpressionDialog built with the domain
 * connection information. An approved result is placed in the text field exactly as returned, not
 * wrapped in ${...}, and a null or empty result clears the field.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.xqimpl.tools.explorer.propertyeditor.ELExpressionDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Provide access to the ELExpressionDialog usually visible when hitting the "..."
 *
 */
public class SFCViewComponentELExpression extends SFCViewComponent {
	/**
	 * Assigned only after the superclass constructor has registered the button listener; it is
	 * read when the button is clicked.
	 */
	private DomainConnectionModel connectionInfo;

	public SFCViewComponentELExpression(Component origComponent, DomainConnectionModel connectionInfo) {
		super(origComponent);
		this.connectionInfo=connectionInfo;
	}

	protected void addListeners() {
		sfcShowDialogButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                String initValue=sfcTextField.getText();
				sfcDialog = new ELExpressionDialog(initValue, connectionInfo);
				sfcDialog.setVisible(true);
				// 1 means the dialog was confirmed
				if ( ((ELExpressionDialog)sfcDialog).getReturnValue() == 1 ) {
					String value = ((ELExpressionDialog)sfcDialog).getGeneratedValue();
					if(value == null || "".equals(value))
                        sfcTextField.setText("");
					else 
                        sfcTextField.setText(value);
				}
				sfcDialog.dispose();
				sfcDialog=null;
			}
		});
	}
}
