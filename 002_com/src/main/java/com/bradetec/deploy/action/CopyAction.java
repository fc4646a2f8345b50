/*
 * Copies a fixed set of artifacts from a source storage to a destination, handing each artifact's
 * content to an artifact filter that writes it. run copies every artifact that is not a zip file
 * at once, after an optional XML check. It stores zip file artifacts only after all the others.
 * validateFile may parse .xml and .xsl files. On a parse failure it asks the user in a Swing
 * dialog and keeps the answer in system properties, so later failures can reuse it. The static
 * copyTo helpers build an action and pass it to the source's performActionTo.
 */
package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactFilter;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.SystemArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.filter.PassThruArtifactFilter;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.xqimpl.util.ClassUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * A class implementing the Copy action on an IArtifactStore.
 *     
 */
public class  CopyAction extends AbstractAction
{
    /**
     * A single pass-through filter instance is shared by every action built with the one-argument
     * constructor.
     */
    private final static IArtifactFilter S_PASS_THRU_FILTER = new PassThruArtifactFilter();

    private IArtifact[] m_artifact;
    protected IArtifactFilter m_filter;

    public CopyAction(IArtifact [] artifacts) 
    {
        this(artifacts, S_PASS_THRU_FILTER);
    }

    public CopyAction(IArtifact [] artifacts, IArtifactFilter filter) 
    {
        super();
        m_artifact = ClassUtils.arrayCopy(artifacts);
        m_filter = filter;
    }

    public String getDescription() {return "Copy";}

    /**
     * Copies the artifacts to the destination; ZipFileArtifacts are stored last.
     */
    public void run(IArtifactStorage src, IArtifactStorage dest)
    throws Exception {
        // Both casts throw ClassCastException unless the storages are AbstractArtifactStorage,
        // which supplies _notifyMessage and getStoreName.
        AbstractArtifactStorage aSource = (AbstractArtifactStorage) src;
        AbstractArtifactStorage aDest = (AbstractArtifactStorage) dest;
        // Being a set, duplicate zip artifacts are stored once, and they are stored in the set's
        // iteration order, not the input order.
        Set zipFiles = new HashSet();
        
        for (int i=0; i<m_artifact.length; i++) {
            IArtifact current = m_artifact[i];
            
            // we remember the zip files till the end
            if (current instanceof ZipFileArtifact) {
                zipFiles.add(current);
                aSource._notifyMessage(2,
                        "Copy '" + current + "' to " + aDest.getStoreName() + " postponed");
            }
            else {              
                
            
                // if file is going to be an xml file or a xls file then validate it for xml correctness
                if (validateFile(aSource, current))
                    storeArtifact(aSource, aDest, current);
                else
                    aSource._notifyMessage(2,
                        "Skipping Copy '" + current + "' to " + aDest.getStoreName());
            }
        }
        
        Iterator zips = zipFiles.iterator();
        
        while (zips.hasNext()) {
            ZipFileArtifact zip = (ZipFileArtifact) zips.next();

            aSource._notifyMessage(
                2,
                "Copy '" + zip + "' to " + aDest.getStoreName());
            
            // Zip content is read as bytes from the source only now and skips validateFile.
            m_filter.store(zip, src.getContentsAsBytes(zip), src, dest);
        }
    }

    private boolean validateFile(AbstractArtifactStorage aSource, IArtifact current) {
        boolean result = false;
        
        String path = current.getPath();
        // if file is going to be an xml file or a xls file then validate it for xml correctness
        final String VALIDATE_XML_XSL = "bradetec.import.validate.xml.xsl";
        final String FORCE_IMPORT = "bradetec.forceimport.xml.xsl";
        final String DONT_ASK_DIALOG = "bradetec.doNotAskDialog";
        
        // The check runs only when the validate property is "true" and the path ends in .xml or
        // .xsl; for example, "conf/a.txt" falls to the else branch and returns true.
        if ( 
                Boolean.getBoolean(VALIDATE_XML_XSL)  &&
               (path != null)  &&
                (path.endsWith(".xsl") || path.endsWith(".xml")) 
           )
        {
            try {
                // Parsing into a DOM serves only as a well-formedness test; the document is
                // discarded and any exception counts as a failure.
                aSource.getContentsAsDom(current);
                result = true;
            }
            catch (Exception e) {
                 aSource._notifyMessage(2,
                            "Validation failed for file '" + current);

                 // Unless not-asking was remembered, each failure shows a dialog; ticking the box
                 // sets the property so later failures skip the dialog.
                 if (!Boolean.getBoolean(DONT_ASK_DIALOG)) {
                     // show dialog to ignore or not
                     JCheckBox dontAskBox = new JCheckBox("Don't ask this again");

                     String msg = "Validation failed for file " + current;
                     Object[] msgContent = {msg, dontAskBox};
                     int doImport = JOptionPane.showConfirmDialog(
                             null,
                             msgContent,
                             "Do you still want to import ?",
                             JOptionPane.YES_NO_OPTION);

                     if (doImport == JOptionPane.YES_OPTION)
                         result = true;

                     boolean remember = dontAskBox.isSelected();
                     // if the user decided not to be asked for the same, then remember it in the system properties
                     // as well as the reply
                     System.setProperty(DONT_ASK_DIALOG, String.valueOf(remember));
                     // The answer is stored even when the box is not ticked, but it is only read
                     // once the don't-ask property is "true".
                     System.setProperty(FORCE_IMPORT, String.valueOf(result));
                 }
                 else {
                     // get the value from the system property and use it
                     result = Boolean.getBoolean(FORCE_IMPORT);
                 }
            }
        }
        else
            result = true;
        return result;
    }
    
    private void storeArtifact(AbstractArtifactStorage source, AbstractArtifactStorage dest, IArtifact current) 
        throws Exception {
            Object data = null;
            
            try {
                // Content type follows the artifact class in this order; any other class leaves
                // data null, so the artifact is skipped below.
                if (current instanceof ESBArtifact || current instanceof ConfigBeanArtifact) 
                    data = source.getContentsAsString(current);
                else if (current instanceof SonicFSArtifact)
                    data = source.getContentsAsBytes(current);
                else if (current instanceof SystemArtifact)
                    data = ((SystemArtifact) current).getContent();
            }
            catch (Throwable e) {
                // Any Throwable while reading is only reported at level 3, leaving data null so
                // the copy is skipped rather than aborting the run.
                source._notifyMessage(3,
                        "Ignoring following error while reading '" + current + "'. Error '" + e.getMessage() + "'");
            }
            
            if (data == null) {
                source._notifyMessage(3,
                        "Skip copy of '" + current + "' artifact has no content");
                return;
            }
            
            source._notifyMessage(
                2,
                "Copy '" + current + "' to " + dest.getStoreName());

            // The filter receives a String, a byte array or the system artifact's content,
            // depending on the branch taken above.
            m_filter.store(current, data, source, dest);
    }

    public static void copyTo(IArtifactStorage from, IArtifactStorage to, IArtifact [] artifacts)
        throws Exception
    {
        // Without a filter argument the shared pass-through filter is used.
        CopyAction action = new CopyAction(artifacts);
        from.performActionTo(to, action);
    }
    
    public static void copyTo(IArtifactStorage from, IArtifactStorage to, IArtifact [] artifacts, IArtifactFilter filter)
        throws Exception
    {
        CopyAction action = new CopyAction(artifacts, filter);
        from.performActionTo(to, action);
    }
}
