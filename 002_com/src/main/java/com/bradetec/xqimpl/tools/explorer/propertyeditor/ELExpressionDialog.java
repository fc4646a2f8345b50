/*
 * Concrete expression dialog that converts the form's selections into expression text and back,
 * using an EL processor factory. updateGeneratedValue reads the type combo and the input that type
 * uses. It builds the matching expression definition and asks the factory's processor for its
 * string form, which it stores in both the read-only field and generatedValueString.
 * setGeneratedValue works the other way: the factory picks a processor for the given text, and the
 * processor's class decides which of the three types gets selected. The parsed definition then
 * fills the controls.
 */
package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.esb.expression.def.ContainerPropertyExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDef;
import com.bradetec.esb.expression.def.ExpressionDefProcessor;
import com.bradetec.esb.expression.def.ExpressionDefProcessorFactory;
import com.bradetec.esb.expression.def.PropsExpressionDef;
import com.bradetec.esb.expression.def.SystemPropertyExpressionDef;
import com.bradetec.esb.expression.def.el.ContainerPropertyExpressionDefProcessor;
import com.bradetec.esb.expression.def.el.ELExpressionDefProcessFactory;
import com.bradetec.esb.expression.def.el.ExpressionDefProcessorBase;
import com.bradetec.esb.expression.def.el.PropsExpressionDefProcessor;
import com.bradetec.esb.expression.def.el.SystemPropertyExpressionDefProcessor;
import com.bradetec.ma.gui.domain.DomainConnectionModel;

public class ELExpressionDialog extends ExpressionDialog
{
    
    private transient ExpressionDefProcessorFactory expressionDefFactory;
    
    public ELExpressionDialog( DomainConnectionModel connectionInfo )
    {
        super(connectionInfo);
        
        expressionDefFactory = new ELExpressionDefProcessFactory();
    }
    
    public ELExpressionDialog( String defValue, DomainConnectionModel connectionInfo )
    {
        super(defValue,connectionInfo);
        
        expressionDefFactory = new ELExpressionDefProcessFactory();
    }
    
        
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.tools.explorer.propertyeditor.ExpressionDialog#updateGeneratedValue()
     */
    public void updateGeneratedValue()
    {
        // The selected text is matched against typeModel by position: 0 is a properties file, 1 a
        // system property, 2 a container deployment parameter. A value matching none leaves output
        // empty.
        String mappingType = (String)mapperType.getSelectedItem();
        String property = "";
        
        String output = "";
        
        // Reset values
        generatedValue.setText(""); 
        // Clearing first means every early return below leaves both the field and
        // getGeneratedValue empty, rather than showing the previous expression.
        generatedValueString = "";
        
        if (mappingType.equals(typeModel[0]))
        {
            // If nothing selected ignore event.
            if (variableChooser.getSelectedItem() == null || variableChooser.getItemCount() < 1)
                return;
            
            // Properties file property
            String file = propFileField.getText();
            property = (String)variableChooser.getSelectedItem();
            boolean isDynamic = dynamicCheckBox.isSelected();
            
            // Both the file and the property must be non-empty; otherwise output stays empty and
            // an empty string is written back at the end.
            if ((file != null && !"".equals(file)) && (property != null && !"".equals(property)))
            {
                PropsExpressionDef propsExpression = new PropsExpressionDef();
                propsExpression.setDynamic(isDynamic);
                propsExpression.setPropertyFileName(file);
                propsExpression.setPropertyName(property);
                
                // The factory picks the processor from the definition object. Its string form is
                // what getGeneratedValue hands back after the dialog is approved.
                ExpressionDefProcessor expressionDefProcessor = expressionDefFactory.getExpressionDefProcessor(propsExpression);
                output = expressionDefProcessor.getStringRepresentation(propsExpression);
            }
        }
        else if (mappingType.equals(typeModel[1]))
        {
            // If nothing selected ignore event.
            if (variableChooser.getSelectedItem() == null || variableChooser.getItemCount() < 1)
                return;
            
            // System property
            property = (String)variableChooser.getSelectedItem();
            // A system property needs only its key; no file or dynamic flag is involved.
            SystemPropertyExpressionDef sysPropExpression = new SystemPropertyExpressionDef();
            sysPropExpression.setPropertyName(property);
            
            ExpressionDefProcessor expressionDefProcessor = expressionDefFactory.getExpressionDefProcessor(sysPropExpression);
            output = expressionDefProcessor.getStringRepresentation(sysPropExpression);
        }
        else if (mappingType.equals(typeModel[2]))
        {
            // If property is invalid ignore event.
            property = containerDeployPropField.getText();

            // Whitespace-only input counts as empty, but a non-blank value is passed on untrimmed,
            // so " a " keeps its spaces.
            if (property == null || property.trim().length() <= 0)
                return;
            
            ContainerPropertyExpressionDef contPropExpression = new ContainerPropertyExpressionDef();
            contPropExpression.setPropertyName(property);
            
            ExpressionDefProcessor expressionDefProcessor = expressionDefFactory.getExpressionDefProcessor(contPropExpression);
            output = expressionDefProcessor.getStringRepresentation(contPropExpression);
        }
        
        generatedValue.setText(output);
        generatedValueString = output;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.tools.explorer.propertyeditor.ExpressionDialog#setGeneratedValue(java.lang.String)
     */
    public void setGeneratedValue( String genValue ) 
    {
        try
        {
            // Null or blank text leaves the controls at their defaults.
            if (genValue == null || genValue.trim().length() <= 0)
            {
                return;
            }
            
            // Here the factory is given the raw text, so it chooses the processor by examining the
            // expression rather than a definition object.
            ExpressionDefProcessor expressionDefProcessor = expressionDefFactory.getExpressionDefProcessor(genValue);
            
            ExpressionDef expressionDef = expressionDefProcessor.getExpressionDef(genValue, false);
            
            if (expressionDefProcessor instanceof PropsExpressionDefProcessor)
            {
                // The type must be selected first. When the selection changes, the combo's
                // listener runs updateMappingUI, which clears the file field, the chooser and the
                // dynamic box. The parsed values therefore have to be written after it.
                mapperType.setSelectedItem(typeModel[0]);
                propFileField.setText(ExpressionDefProcessorBase.getString(((PropsExpressionDef)expressionDef).getPropertyFileName()));
                // Loads the file's keys so the property name set next can match an entry. The
                // chooser is not editable, so a name missing from the loaded items leaves the
                // current selection unchanged.
                updateFileProperties();
                variableChooser.setSelectedItem(((PropsExpressionDef)expressionDef).getPropertyName());
                dynamicCheckBox.setSelected(((PropsExpressionDef)expressionDef).isDynamic()); 
            }
            else if (expressionDefProcessor instanceof SystemPropertyExpressionDefProcessor)
            {
                mapperType.setSelectedItem(typeModel[1]);
                variableChooser.setSelectedItem(((SystemPropertyExpressionDef)expressionDef).getPropertyName());
            }
            else if (expressionDefProcessor instanceof ContainerPropertyExpressionDefProcessor)
            {
                // Setting the parameter text fires the field's document listener, which recomputes
                // the generated value.
                mapperType.setSelectedItem(typeModel[2]);                    
                containerDeployPropField.setText(ExpressionDefProcessorBase.getString(((ContainerPropertyExpressionDef)expressionDef).getPropertyName()));
            }
            
        }
        catch (Exception e)
        {
        }
    }
}
