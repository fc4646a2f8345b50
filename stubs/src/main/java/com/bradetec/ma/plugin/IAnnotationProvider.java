// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): edits the annotations of a
// configured object.
package com.bradetec.ma.plugin;

import java.awt.Frame;

public interface IAnnotationProvider
{
    boolean isAnnotationSupported(String type, String configVersion, String productVersion);

    /** Returns the edited annotations, or null when the user cancelled. */
    String openAnnotationEditor(String type, String configVersion, String productVersion,
                                String annotations, Frame owner) throws Exception;
}
