// Stand-in for the management console (com.bradetec.ma.gui.runtime): the property sheet of a running component.
package com.bradetec.ma.gui.runtime;

import java.awt.Frame;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;

public class ComponentPropSheet extends JPropSheetDialog
{
    public ComponentPropSheet(Frame owner, String name)
    {
        super(owner, name);
    }

    protected void initUI() throws Exception
    {
    }

    protected void initForm() throws Exception
    {
    }
}
