/*
 * Tabbed property dialog for a container: initUI lays out a General tab and a Resources tab, and
 * initForm binds the widgets to config paths through adapters. The intra-container flag and both
 * connection fields are bound with EditRule.NEVER, while the name field gets no edit rule. The
 * flag is held as a string in the model, so its checkbox adapter goes through
 * StringToBooleanConverter.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.config.JClassesPanel;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeDescription;

import javax.swing.JPanel;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

public class XQContainerPropSheet extends JConfigTabbedDialog
{
    private javax.swing.JTextField m_name = new javax.swing.JTextField();
    
    private javax.swing.JTextField m_jmsConnection = new javax.swing.JTextField();
    private javax.swing.JTextField m_httpConnection = new javax.swing.JTextField();
    private javax.swing.JCheckBox m_intraContainer = new javax.swing.JCheckBox();
    
    /**
     * One classes panel serves the Resources tab; initUI and initForm both pass it this dialog.
     */
    private JClassesPanel m_classes = new JClassesPanel( null );
    
	public XQContainerPropSheet( JMAFrame parent, IAttributeDescription metaData )
	{
		super( parent, "xqcontainer", metaData );
	}

	/**
	 * {@inheritDoc}
	 */
	public void initUI() throws Exception
	{
        m_classes.initUI( this );
        
	    addTabPanel( "General", JPartitionPanel.wrap( makeGeneralPanel() ) );
	    addTabPanel( "Resources", m_classes );
	}

	/**
	 * {@inheritDoc}
	 */
	public void initForm() throws Exception
	{
        // The classes panel is bound before the General fields, in the same order in which initUI
        // built the tabs.
        m_classes.initForm( this );
	    // General tab
	    createJTextFieldAdapter( ConfigBeanModel.NAME, m_name, null );
        // The checkbox needs a converter because the model holds the flag as a string while the
        // checkbox works with Booleans.
        createJCheckBoxAdapter( XQContainerPlugin.INTRA_CONTAINER_MESSAGING, m_intraContainer, new StringToBooleanConverter() ).setEditRule( EditRule.NEVER );
        createJTextFieldAdapter( XQContainerPlugin.JMS_CONNECTION, m_jmsConnection, null ).setEditRule( EditRule.NEVER );
        createJTextFieldAdapter( XQContainerPlugin.HTTP_CONNECTION, m_httpConnection, null ).setEditRule( EditRule.NEVER );
	}

	private JPanel makeGeneralPanel()
	{
		JPartitionPanel generalPanel = new JPartitionPanel( "Container Information" );
		
		// Rows appear in this order, and each is labelled from the resources for its config path.
		generalPanel.addRow( getResourceLabel( ConfigBeanModel.NAME ), m_name );
		generalPanel.addRow( getResourceLabel( XQContainerPlugin.INTRA_CONTAINER_MESSAGING ), m_intraContainer );
		generalPanel.addRow( getResourceLabel( XQContainerPlugin.JMS_CONNECTION ), m_jmsConnection );
		generalPanel.addRow( getResourceLabel( XQContainerPlugin.HTTP_CONNECTION ), m_httpConnection );
		return generalPanel;
	}
	
	 /**
	  * Maps the model's string flag to a Boolean for the checkbox and back, with true and false as
	  * the only view strings.
	  */
	 public class StringToBooleanConverter implements ViewValueConverter
	    {
	        
	        public String[] getViewStringValues()
	        {
	            return new String[]{"true", "false"};
	        }
	        
	        public Class getModelClass()
	        {
	            return String.class;
	        }
	        
	        public Class getViewClass()
	        {
	            return Boolean.class;
	        }
	        
	        public boolean isViewValueToModelSupported()
	        {
	            return true;
	        }
	        
	        public Object viewValueToModel( Object viewValue )
	            throws ViewValueConversionException
	        {
	            if ( viewValue instanceof Boolean )
	            {
	                Boolean bv = (Boolean)viewValue;
	                // Boolean.TRUE is stored as the string true and Boolean.FALSE as false; any
	                // other view value throws.
	                return bv.toString();
	            }
	            else
	            {
	                throw new ViewValueConversionException( "value not true or false");
	            }
	        }
	        
	        public Object modelValueToView( Object modelValue )
	            throws ViewValueConversionException
	        {
	            if ( modelValue == null)
	            {
	                // If no flag has been set, it should be considered false
	                return Boolean.FALSE;
	            }
	            else if ( modelValue instanceof String )
	            {
	                // new Boolean(String) is true only for true in any letter case, so TRUE gives
	                // true while yes or 1 give false.
	                return new Boolean( (String)modelValue );
	            }
	            else
	            {
	                // Non-string model values are rejected, unlike null, which maps to false.
	                throw new ViewValueConversionException( "value not a String");
	            }
	            
	        }
	    }

}
