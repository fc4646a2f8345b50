package com.bradetec.xqimpl.tools.explorer;

/**
 * <code>TreeNodeEditorForm</code> provides the methods to save changes and 
 * discard changes made in nodes.
 *  
 */
public interface TreeNodeEditorForm
{
	/**
	 * @return whether there is any unsaved changes.
	 */
	public boolean hasUnappliedChanges();
	
	/**
	 * Save the unappied changes in this form.
	 * @return wether the save is successfully.
	 */
	public boolean saveUnappliedChanges();
	
	/**
	 * Discard the changes.
	 * @return whether the discard is successfully.
	 */
	public boolean discardUnappliedChanges();

}
