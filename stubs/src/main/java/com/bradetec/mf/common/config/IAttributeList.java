// Stand-in for IAttributeList of the management framework's directory service, which this project does not
// hold: an ordered list of attribute values.
package com.bradetec.mf.common.config;

import java.util.ArrayList;

public interface IAttributeList
{
    int getCount();

    Object getItem(int index);

    /** A copy of the items. */
    ArrayList getItems();

    void addBooleanItem(Boolean value) throws ReadOnlyException;

    void addReferenceItem(Reference value) throws ReadOnlyException;

    IAttributeSet addNewAttributeSetItem() throws ReadOnlyException;

    IAttributeList addNewAttributeListItem() throws ReadOnlyException;

    Object deleteAttributeItem(int index) throws ReadOnlyException;
}
