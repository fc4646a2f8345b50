package com.bradetec.deploy.util;

import com.bradetec.sonicxq.AdditionalStringParam;
import com.bradetec.sonicxq.AdditionalXmlParam;
import com.bradetec.sonicxq.ArtifactWarningType;
import com.bradetec.sonicxq.ArtifactWarningsType;
import com.bradetec.sonicxq.ArtifactsNotFoundType;
import com.bradetec.sonicxq.ArtifactsNotInArchiveType;
import com.bradetec.sonicxq.ArtifactsNotInMapType;
import com.bradetec.sonicxq.ParamsMapType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.TailoringList;
import com.bradetec.sonicxq.TailoringLogDocument;
import com.bradetec.sonicxq.UpdatedArtifactType;
import com.bradetec.sonicxq.UpdatedArtifactsType;
import com.bradetec.sonicxq.UpdatedStringParam;
import com.bradetec.sonicxq.UpdatedXmlParam;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Collects tailoring results in memory and writes them as one XML document on write(). Parameters
 * are grouped per artifact: consecutive calls for the same type and name share one entry, and a
 * change of type or name closes the current one.
 */
public class MapLog {

    /**
     * Names of missing artifacts of one type, kept in the order they were reported, duplicates
     * included.
     */
    private class MissingArtifactEntries
    {
        public String entryType;
        public List entryNames;
    }

    private TailoringLogDocument m_logfileDoc;
    private TailoringList m_logRecord;
    private File m_outFile;
    private List m_updatedArtifactList;
    private UpdatedArtifactType m_currentArtifact;
    private List m_updatedStringParams;
    private List m_updatedXmlParams;
    private List m_additionalStringParams;
    private List m_additionalXmlParams;
    /**
     * Keyed by artifact type. Filled by addMapEntry and emptied again by foundXarArtifact, so
     * whatever is left at write() was never found.
     */
    private Map m_missingFromXarList;
    /**
     * Keyed by artifact type. Entries are only added, never removed.
     */
    private Map m_missingFromMapList;
    private Set m_mapEntryTypes;
    private XmlOptions m_opts;

    /**
     * Construct a logfile object
     *
     */
    public MapLog(File outFile) {
        // The Vector casts below depend on these lists staying Vectors.
        m_updatedArtifactList = new Vector();
        m_currentArtifact = null;
        m_updatedStringParams = new Vector();
        m_updatedXmlParams = new Vector();
        m_additionalStringParams = new Vector();
        m_additionalXmlParams = new Vector();
        m_missingFromXarList = new HashMap();
        m_missingFromMapList = new HashMap();
        m_mapEntryTypes = new HashSet();
        m_opts = new XmlOptions();
        m_opts.setSavePrettyPrint();
        m_opts.setSavePrettyPrintIndent(4);
        m_logfileDoc = TailoringLogDocument.Factory.newInstance();
        m_logRecord = TailoringList.Factory.newInstance();
        m_outFile = outFile;
    }
    
    
    /**
     * Write the log file out as an XML file.
     *
     * @throws IOException
     * @throws XmlException
     */
    public void write() throws IOException, XmlException
    {

        UpdatedArtifactType updatedParamList[];

        // write the updated param list to the document

        storeParamsForItem();
        m_currentArtifact = null;

        // Updated, missing and warning sections are only set when they have content, so empty
        // sections never appear in the output.
        if (m_updatedArtifactList.size() > 0)
        {
            UpdatedArtifactsType updatedArtifacts = UpdatedArtifactsType.Factory.newInstance();

            updatedParamList = new UpdatedArtifactType[m_updatedArtifactList.size()];
            for (int i = 0; i < m_updatedArtifactList.size(); i++)
            {
                updatedParamList[i] = (UpdatedArtifactType) ((Vector) m_updatedArtifactList).elementAt(i);
            }
            updatedArtifacts.setUpdatedArtifactArray(updatedParamList);
            m_logRecord.setUpdatedArtifacts(updatedArtifacts);
        }

        // write out entries for artifacts missing from the archive

        ArtifactsNotFoundType[] missingFromXarList = writeMissingArtifactEntries(m_missingFromXarList);

        if (missingFromXarList != null)
        {
            ArtifactsNotInArchiveType missingXarEntries = ArtifactsNotInArchiveType.Factory.newInstance();
            missingXarEntries.setArtifactNotInArchiveArray(missingFromXarList);
            m_logRecord.setArtifactsNotInArchive(missingXarEntries);
        }

        // write out entries for artifacts missing from the map file
        ArtifactsNotFoundType[] missingFromMapList = writeMissingArtifactEntries(m_missingFromMapList);

        if (missingFromMapList != null)
        {
            ArtifactsNotInMapType missingMapEntries = ArtifactsNotInMapType.Factory.newInstance();
            missingMapEntries.setArtifactNotInMapArray(missingFromMapList);
            m_logRecord.setArtifactsNotInMap(missingMapEntries);
        }

        // save the record to an xml file
        m_opts.setUseDefaultNamespace();
        m_logfileDoc.setTailoringLog(m_logRecord);
        // Each call rebuilds the sections from the collected state and overwrites the file.
        m_logfileDoc.save(m_outFile, m_opts);
    }

    /**
     * Writes a set of missing artifact entries.
     * Each entry contains the type of the missing artifacts and a list of
     * their names.
     * 
     * @param missingMap missing artifact entries keyed by artifact type
     * @return the entries, or null if the map is empty
     */
    public ArtifactsNotFoundType[] writeMissingArtifactEntries(Map missingMap)
    {

        ArtifactsNotFoundType[] missingFromList = null;

        if (missingMap.size() > 0)
        {
            Set keys = missingMap.keySet();
            Iterator keyIter = keys.iterator();
            // The array follows the map's iteration order, which HashMap leaves unspecified, so
            // the order of types in the output may vary between runs.
            missingFromList = new ArtifactsNotFoundType[missingMap.size()];
            for (int i = 0; i < keys.size(); i++)
            {
                String key = (String) keyIter.next();
                MissingArtifactEntries missingList = (MissingArtifactEntries) missingMap.get(key);
                // Names keep the order they were added in; a name reported twice is listed twice.
                String[] missingNames = new String[missingList.entryNames.size()];
                for (int j = 0; j < missingList.entryNames.size(); j++)
                {
                    missingNames[j] = (String) ((Vector) missingList.entryNames).elementAt(j);
                }
                ArtifactsNotFoundType missingFromEntry = ArtifactsNotFoundType.Factory.newInstance();
                missingFromEntry.setType(missingList.entryType);
                missingFromEntry.setNameArray(missingNames);
                missingFromList[i] = missingFromEntry;
            }
        }
        return missingFromList;
    }

    /**
     * Starts a new artifact entry if the given artifact differs from the current one.
     * 
     * @param objectType
     * @param objectName
     */
    public void checkForNewArtifact(String objectType, String objectName)
    {
        boolean newArtifact = false;

        if (m_currentArtifact == null)
        {
            newArtifact = true;
        }
        else
        {
            // Either a different name or a different type starts a new artifact. If the same
            // artifact comes back after another one, it gets a second entry.
            if (!m_currentArtifact.getName().equals(objectName)
                || !m_currentArtifact.getType().equals(objectType))
            {
                // Stores the pending parameters under the previous artifact before
                // m_currentArtifact is replaced.
                storeParamsForItem();
                newArtifact = true;
            }
        }
        if (newArtifact)
        {
            // The new artifact is only added to m_updatedArtifactList once parameters are stored
            // for it, so an artifact with no logged parameters never appears.
            m_currentArtifact = UpdatedArtifactType.Factory.newInstance();
            m_currentArtifact.setName(objectName);
            m_currentArtifact.setType(objectType);
        }
    }
    
    
    /**
     * Log an update to a configuration item
     *
     * @param objectType Type of the configuration item
     * @param objectName Name of the configuration item
     * @param paramName Name of the param being updated
     * @param oldValue Old value of the param being updated
     * @param newValue New value of the param being updated
     */
    public void logUpdate(String objectType, String objectName, String paramName,
                          String oldValue, String newValue)
    {

        // values can be null if the item tailoring was called but the old value was not set
        if (oldValue == null || newValue == null)
        {
            // Returns before checkForNewArtifact, so a skipped value does not start or close an
            // artifact entry.
            return;
        }

        // check to see if the value was updated
        if (oldValue.equals(newValue))
        {
            return;
        }

        checkForNewArtifact(objectType, objectName);

        UpdatedStringParam param = UpdatedStringParam.Factory.newInstance();
        param.setParamName(paramName);
        param.setOldValue(oldValue);
        param.setNewValue(newValue);
        m_updatedStringParams.add(param);

    }

    /**
     * Log an update to a configuration item
     * 
     * Only parameters that have been updated are written to the log file
     * 
     * @param objectType Type of the configuration item
     * @param objectName Name of the configuration item
     * @param paramName Name of the param being updated
     * @param oldValue Old value of the param being updated
     * @param newValue New value of the param being updated
     * 
     * @see #logAdditional
     */
    public void logUpdate(String objectType, String objectName, String paramName,
                          ParamsType.XmlParam oldValue, ParamsMapType.XmlParam newValue)
    {
        // values can be null if the item tailoring was called but the old/new value was not set
        if (oldValue == null || newValue == null)
        {
            return;
        }

        // check to see if the value was updated
        if (firstChildXml(oldValue).equals(firstChildXml(newValue)))
        {
            return;
        }

        checkForNewArtifact(objectType, objectName);

        UpdatedXmlParam param = UpdatedXmlParam.Factory.newInstance();
        param.setParamName(paramName);

        // save the old parameter as XML

        XmlCursor sourceParamCursor = oldValue.newCursor();

        // Skip empty parameters
        if (sourceParamCursor.toFirstChild())
        {
            UpdatedXmlParam.OldValue oldParam = UpdatedXmlParam.OldValue.Factory.newInstance();

            // Copy XML to target parameter
            XmlCursor targetParamCursor = oldParam.newCursor();
            // Positions the cursor inside the empty target so that copyXml places the copied
            // element as its content.
            targetParamCursor.toFirstContentToken();

            sourceParamCursor.copyXml(targetParamCursor);

            param.setOldValue(oldParam);
        }

        // save the new parameter as XML

        sourceParamCursor = newValue.newCursor();

        // Skip empty parameters
        if (sourceParamCursor.toFirstChild())
        {
            UpdatedXmlParam.NewValue newParam = UpdatedXmlParam.NewValue.Factory.newInstance();

            // Copy XML to target parameter
            XmlCursor targetParamCursor = newParam.newCursor();
            targetParamCursor.toFirstContentToken();

            sourceParamCursor.copyXml(targetParamCursor);

            param.setNewValue(newParam);
        }
       
        // The param is added even if both values were empty, leaving an entry with only its name.
        m_updatedXmlParams.add(param);
    }


    /**
     * Log the value of a parameter that was not updated but was being referenced. This will record
     * values that are set but not updated, e.g, values taken from the remap file, values checked to
     * determine if they need to be remapped, values that do not match the remap criteria.
     * 
     * @param objectType Type of the configuration item
     * @param objectName Name of the configuration item
     * @param paramName Name of the param being updated
     * @param newValue New value of the param being updated
     * 
     * @see #logUpdate
     */
    public void logAdditional(String objectType, String objectName, String paramName,
                              String newValue)
    {
        // Unlike logUpdate, this logs every call, including a null value or one equal to an
        // earlier value.
        checkForNewArtifact(objectType, objectName);

        AdditionalStringParam param = AdditionalStringParam.Factory.newInstance();
        param.setParamName(paramName);

        param.setNewValue(newValue);
        m_additionalStringParams.add(param);
    }

    /**
     * Log an XML parameter that was not updated but was used by the map file. This
     * will record values taken from the map file, values checked to determine if they need to be
     * remapped, values that do not match the remap criteria.
     * 
     * @param objectType Type of the configuration item
     * @param objectName Name of the configuration item
     * @param paramName Name of the param being updated
     * @param newValue New value of the param being updated
     * 
     * @see #logUpdate
     */
    public void logAdditional(String objectType, String objectName, String paramName,
                              ParamsMapType.XmlParam newValue)
    {
        checkForNewArtifact(objectType, objectName);

        AdditionalXmlParam param = AdditionalXmlParam.Factory.newInstance();
        param.setParamName(paramName);
       
        // save the new parameter as XML

        XmlCursor sourceParamCursor = newValue.newCursor();

        // Skip empty parameters
        if (sourceParamCursor.toFirstChild())
        {
            AdditionalXmlParam.NewValue newParam = AdditionalXmlParam.NewValue.Factory.newInstance();

            // Copy XML to target parameter
            XmlCursor targetParamCursor = newParam.newCursor();
            targetParamCursor.toFirstContentToken();

            sourceParamCursor.copyXml(targetParamCursor);

            param.setNewValue(newParam);
        }

        m_additionalXmlParams.add(param);
    }


    // returns the XML text of the first child element, or an empty string if there is none
    private String firstChildXml(XmlObject param)
    {
        XmlCursor cursor = param.newCursor();
        String text = cursor.toFirstChild() ? cursor.xmlText() : "";
        cursor.dispose();
        return text;
    }

    // store the collected parameters in the current artifact and clear the parameter lists
    private void storeParamsForItem()
    {

        // Don't store empty items
        if (   m_updatedStringParams.size() == 0
            && m_additionalStringParams.size() == 0
            && m_updatedXmlParams.size() == 0
            && m_additionalXmlParams.size() == 0)
        {
            return;
        }

        if (m_updatedStringParams.size() > 0)
        {
            UpdatedStringParam[] updatedParamList;

            updatedParamList = new UpdatedStringParam[m_updatedStringParams.size()];
            for (int i = 0; i < m_updatedStringParams.size(); i++)
            {
                updatedParamList[i] = (UpdatedStringParam) ((Vector) m_updatedStringParams).elementAt(i);
            }
            m_currentArtifact.setUpdatedStringArray(updatedParamList);
        }
        // Each list is cleared straight after use, so no parameter is attached to two artifacts.
        m_updatedStringParams.clear();

        // write the additional param list to the document
        if (m_additionalStringParams.size() > 0)
        {
            AdditionalStringParam[] additionalParamList = new AdditionalStringParam[m_additionalStringParams.size()];
            for (int i = 0; i < m_additionalStringParams.size(); i++)
            {
                additionalParamList[i] = (AdditionalStringParam) ((Vector) m_additionalStringParams).elementAt(i);
            }
            m_currentArtifact.setAdditionalStringArray(additionalParamList);
        }
        m_additionalStringParams.clear();
        
        if (m_updatedXmlParams.size() > 0)
        {
            UpdatedXmlParam[] updatedParamList;

            updatedParamList = new UpdatedXmlParam[m_updatedXmlParams.size()];
            for (int i = 0; i < m_updatedXmlParams.size(); i++)
            {
                updatedParamList[i] = (UpdatedXmlParam) ((Vector) m_updatedXmlParams).elementAt(i);
            }
            m_currentArtifact.setUpdatedXmlArray(updatedParamList);
        }
        m_updatedXmlParams.clear();

        // write the additional param list to the document
        if (m_additionalXmlParams.size() > 0)
        {
            AdditionalXmlParam[] additionalParamList = new AdditionalXmlParam[m_additionalXmlParams.size()];
            for (int i = 0; i < m_additionalXmlParams.size(); i++)
            {
                additionalParamList[i] = (AdditionalXmlParam) ((Vector) m_additionalXmlParams).elementAt(i);
            }
            m_currentArtifact.setAdditionalXmlArray(additionalParamList);
        }
         m_additionalXmlParams.clear();
        
        // Reached only when at least one list had entries, which keeps artifacts with no
        // parameters out of the log.
        m_updatedArtifactList.add(m_currentArtifact);
    }

    /**
     * Records an artifact that has no entry in the map file. These records are never removed.
     */
    public void missingFromMap(String objectType, String objectName)
    {
        MissingArtifactEntries missingEntryList = (MissingArtifactEntries) m_missingFromMapList.get(objectType);
        if (missingEntryList == null)
        {
            missingEntryList = new MissingArtifactEntries();
            missingEntryList.entryType = objectType;
            missingEntryList.entryNames = new Vector();
            m_missingFromMapList.put(objectType, missingEntryList);
        }
        missingEntryList.entryNames.add(objectName);
    }

    /**
     * Registers an artifact expected in the archive. It stays reported as missing until
     * foundXarArtifact removes it.
     */
    public void addMapEntry(String objectType, String objectName)
    {

        MissingArtifactEntries missingEntryList = (MissingArtifactEntries) m_missingFromXarList.get(objectType);
        if (missingEntryList == null)
        {
            missingEntryList = new MissingArtifactEntries();
            missingEntryList.entryType = objectType;
            missingEntryList.entryNames = new Vector();
            m_missingFromXarList.put(objectType, missingEntryList);
        }
        missingEntryList.entryNames.add(objectName);
        m_mapEntryTypes.add(objectType);
    }

    /**
     * Each type must be registered with addMapEntry first, otherwise this throws. A name not in
     * the list is ignored, and each call removes only one occurrence of a duplicated name.
     */
    public void foundXarArtifact(String objectType, String objectName) throws Exception
    {
        MissingArtifactEntries missingEntryList = (MissingArtifactEntries) m_missingFromXarList.get(objectType);
        if (missingEntryList == null)
        {
            if (m_mapEntryTypes.contains(objectType))
            {
                return;
            }
            String errorMsg = new String("MapLog: expected item list not found: ");
            errorMsg = errorMsg + objectType;
            throw new Exception(errorMsg);
        }

        missingEntryList.entryNames.remove(objectName);
        if (missingEntryList.entryNames.size() == 0)
        {
            // Drops the emptied type so that write() reports no empty type entry.
            m_missingFromXarList.remove(objectType);
        }

    }

    /**
     * Replaces any earlier warnings, and is written even when the list is empty. Every element
     * must be an ArtifactWarningType or toArray throws.
     */
    public void addWarnings(List warningArrayList)
    {
        ArtifactWarningsType warnings = ArtifactWarningsType.Factory.newInstance();
        ArtifactWarningType[] warningArray = (ArtifactWarningType[]) warningArrayList.toArray(new ArtifactWarningType[]{});
        warnings.setArtifactWarningArray(warningArray);
        m_logRecord.setArtifactWarnings(warnings);
    }
}
