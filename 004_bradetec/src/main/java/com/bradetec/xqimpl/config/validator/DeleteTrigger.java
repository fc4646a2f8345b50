/*
 * Acts as the validator for deletes of XQ_CONTAINER elements. onDelete scans the deleted elements
 * and passes the name of each element of that type to onDeleteOfBroker, which has
 * ReferentialIntegrity remove that component through the trigger context. validate is empty, so
 * the class only reacts to deletes and never rejects a change.
 */
package com.bradetec.xqimpl.config.validator;

import com.bradetec.mf.common.config.ITriggerDSContext;
import com.bradetec.mf.common.config.IValidationDSContext;
import com.bradetec.mf.common.config.IValidationElementChange;
import com.bradetec.mf.common.config.IValidator;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.util.ReferentialIntegrity;

  public class DeleteTrigger implements IValidator
  {
    /**
     * The one type listed here matches the string onDelete tests; getElementTypesValidated hands
     * out this array itself.
     */
    private static final String[] TYPES_VALIDATED   = { 
        "XQ_CONTAINER" };

    private static final String RELEASE_VERSION     = "5.0";
    
    /**
     * This method returns the release version of the SonicESB configuration.
     */
    public String getReleaseVersion()
    {
        return RELEASE_VERSION;
    }

    /**
     * This method returns an array of element type strings that this validator
     * is interested in validating.
     */
    public String[] getElementTypesValidated()
    {
        return TYPES_VALIDATED;
    }

    public void onDelete(ITriggerDSContext context, IDirElement[] elements)
        throws DirectoryServiceException
    {
        try
        {
            for (int i = 0; i < elements.length; i++)
            {
                // Elements of any other type in the same batch are passed over without effect.
                if (elements[i].getIdentity().getType().equals("XQ_CONTAINER"))
                { 
                    // Now do a broker removal
                    String brokName = elements[i].getIdentity().getName();
                    onDeleteOfBroker(context, brokName);
                }
            }
        } catch(ReadOnlyException roe)
        {
            // ReadOnlyException is printed, then rethrown unchecked because onDelete declares only
            // DirectoryServiceException, which passes through unchanged.
            roe.printStackTrace();
            throw new RuntimeException(roe.toString());
        }
    }
    
    
    public void onDeleteOfBroker(ITriggerDSContext context, String brokerName) 
    throws DirectoryServiceException, ReadOnlyException
    {
        ReferentialIntegrity.removeComponent(context, brokerName); 
    }

    /**
     * No validation is performed.
     */
    public void validate(IValidationDSContext context,
            IValidationElementChange[] elems) throws Exception
    {
    }
  }
