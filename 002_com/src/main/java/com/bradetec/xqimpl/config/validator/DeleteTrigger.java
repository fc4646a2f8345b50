/*
 * Directory trigger that, when XQ_CONTAINER elements are deleted, removes each deleted container's
 * references through ReferentialIntegrity.removeComponent. Only onDelete acts; the update, create
 * and validate callbacks accept their input and do nothing.
 */
package com.bradetec.xqimpl.config.validator;

import com.bradetec.mf.common.config.IDeltaElement;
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
     * Element types this validator is declared for; onDelete still checks the type of each element
     * itself.
     */
    private static final String TYPES_VALIDATED[] = new String []
    {
        "XQ_CONTAINER"
    };

    private static final String RELEASE_VERSION = "5.0";



    public String getReleaseVersion()
    {
        return RELEASE_VERSION;
    }
    

    public String [] getElementTypesValidated()
    {
        return TYPES_VALIDATED;
    }

    /**
     * Handles the before images in order; a DirectoryServiceException for one container stops the
     * loop and propagates, so later containers in the array are not processed.
     */
    public void onDelete( ITriggerDSContext dsContext, IDirElement beforeImages[] )
    throws DirectoryServiceException
    {
        for ( int i = 0; i < beforeImages.length; i++ )
        {
            try
            {
                if ( "XQ_CONTAINER".equals( beforeImages[i].getIdentity().getType() ))
                {
                    onDeleteOfBroker( dsContext, beforeImages[i].getIdentity().getName() );
                }
            }
            catch(ReadOnlyException e)
            {
	            // this is a validator, so the delete transaction is not read-only
	            // and this exception should never be thrown;
	            // if it is, it is converted to a RuntimeException
	            e.printStackTrace();
	            // The ReadOnlyException is printed and rethrown unchecked, which also ends the
	            // loop.
	            throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * The container's element name, taken from its identity, is the component handed to
     * removeComponent.
     */
    public void onDeleteOfBroker(ITriggerDSContext dsContext, String xqcontainerName)
        throws DirectoryServiceException, ReadOnlyException
    {
        ReferentialIntegrity.removeComponent(dsContext, xqcontainerName);
    }
    
    public void onUpdate( ITriggerDSContext dsContext, IDirElement beforeImages[], IDeltaElement afterImages[] )
    throws DirectoryServiceException 
    {
    }

    public void onCreate( ITriggerDSContext dsContext, IDirElement afterImages[] )
    throws DirectoryServiceException
    {
    }

    public void validate( IValidationDSContext dsContext, IValidationElementChange changes[] )
    throws Exception
    {
    }
}
