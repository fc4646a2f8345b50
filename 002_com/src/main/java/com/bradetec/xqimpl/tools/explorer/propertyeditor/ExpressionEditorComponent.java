package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;
import com.bradetec.esb.expression.def.PropsExpressionDef;
import com.bradetec.esb.expression.def.el.ELExpressionDefProcessFactory;
import com.bradetec.esb.expression.def.el.ExpressionDefProcessorBase;
import com.bradetec.esb.expression.def.el.PropsExpressionDefProcessor;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.IPluginContext;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import modelobjects.layout.PartitionLayout;

/**
 * This is the base class for editor control for editing property values.
 */
public abstract class ExpressionEditorComponent extends JPanel{

	private JTextField expTxtField;
	private JButton menuBtn;
	protected JPopupMenu optionsMenu;
	protected IPluginContext pluginContext;
	
	public ExpressionEditorComponent(IPluginContext pluginContext){
		this.pluginContext = pluginContext;
		// createControl runs before any subclass constructor body, so subclass fields are not yet
		// set at this point; buildMenu itself is only called later, on a button click.
		createControl();
	}

	/**
	 * Subclasses must implements this method to build functionality specific menu items for this
	 * editor.
	 */
	public abstract void buildMenu(); 
	
	
	private void createControl(){
		
		
		//textfield shows the expression.
		expTxtField = new JTextField();
		
		//button to list the menu items such as "open project properties file".
		menuBtn = new JButton(ResourceManager.getIcon(this.getClass(),"triangle"));

		menuBtn.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The menu is rebuilt on every click so subclasses can reflect the current
						// expression text; buildMenu must assign optionsMenu before the show call
						// below.
						buildMenu();
						JButton selectedBtn = (JButton)e.getSource();
						Point p = selectedBtn.getMousePosition();
						
						// getMousePosition returns null when the pointer is not over the button,
						// for example when it is fired from the keyboard, so the screen location
						// is used instead.
						if(p == null) p = selectedBtn.getLocationOnScreen();
						
						optionsMenu.show(selectedBtn, new Double(p.getX()).intValue() , new Double(p.getY()).intValue());
					}
				}
		);
		menuBtn.setMargin(new Insets(1,4,1,4));

		// "r,p" lays out the text field and the button in a single row; the text field takes the
		// stretchable first slot and the button keeps its preferred size.
		PartitionLayout pl = new PartitionLayout(false, "r,p", 0);
		this.setLayout(pl);
		this.add(expTxtField);
		this.add(menuBtn);
		
	}

	/**
	 * return the internal text field component, use addDocumentListener to add a DocumentListener to the text component.
	 * @return
	 */
	public JTextField getEditorComponent(){
		return expTxtField;
	}
	
	
	/**
	 * get expression Value
	 * @return
	 */
	public String getValue(){
		return expTxtField.getText(); 
	}
	
	/**
	 *  set expression value in this editor.
	 * @param value
	 */
	public void setValue(String value){
		this.expTxtField.setText(value);
	}
	
	/**
	 * set focus to the expression textfield
	 */
	public void setFocus(){
		this.expTxtField.requestFocus();
	}
	
	/**
	 * get the properties file path
	 * @return
	 */
	public String getPropertyFilePath() {
		// An empty string is returned when the expression is not a property-file expression or
		// cannot be parsed.
		String path = "";
		try {
			ExpressionDefProcessorFactory expressionDefFactory = new ELExpressionDefProcessFactory();
			ExpressionDefProcessor expressionDefProcessor = expressionDefFactory.getExpressionDefProcessor(getValue());
			ExpressionDef expressionDef = expressionDefProcessor.getExpressionDef(getValue(), false);
			
			// Only property expressions carry a file name; for any other processor the empty path
			// is kept.
			if (expressionDefProcessor instanceof PropsExpressionDefProcessor) {
				path =ExpressionDefProcessorBase.getString(((PropsExpressionDef)expressionDef).getPropertyFileName());
			}
		} catch (Exception e) {
			// catch the exceptions here so no error will thrown if the expression is an invalid one.
		}
		return path;
	}
	
	/**
	 * Final, so no subclass can skip disabling the inner text field and the menu button along with
	 * the panel.
	 */
	public final void setEnabled(boolean enable){
		super.setEnabled(enable);
		this.expTxtField.setEnabled(enable);
		// setEditable is cleared as well, so a disabled field also rejects typed input.
		this.expTxtField.setEditable(enable);
		this.menuBtn.setEnabled(enable);
	}
	
	/**
	 * add a DocumentListener to the expression textfield
	 * @param dl
	 */
	public void addDocumentListener(DocumentListener dl){
		this.expTxtField.getDocument().addDocumentListener(dl);
	}
 }
