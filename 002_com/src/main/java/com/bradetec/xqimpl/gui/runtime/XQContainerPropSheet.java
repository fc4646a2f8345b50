/*
 * Property sheet dialog for ESB Container plugins, using the runtime.xqcontainer component sheet
 * key.
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.gui.runtime.ComponentPropSheet;
import com.bradetec.ma.gui.util.JMAFrame;

public class XQContainerPropSheet extends ComponentPropSheet {

    public XQContainerPropSheet(JMAFrame frame) {
        super(frame, "runtime.xqcontainer");
    }
}
