package com.bradetec.deploy.util;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.ZipContentArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.compare.AbstractFileComparator;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.traversal.ExtnPropertiesTraverser;
import com.bradetec.sonicxq.ArtifactWarningType;
import com.bradetec.sonicxq.BasicClassLoading;
import com.bradetec.sonicxq.ClassLoading;
import com.bradetec.sonicxq.ClassPathReplaceMappingType;
import com.bradetec.sonicxq.ClassPathReplaceMapsType;
import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.ConnectionMapType;
import com.bradetec.sonicxq.ConnectionMapsType;
import com.bradetec.sonicxq.DecisionType;
import com.bradetec.sonicxq.DevMappingType;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.EndpointMapType;
import com.bradetec.sonicxq.EndpointMapsType;
import com.bradetec.sonicxq.EndpointRefMapType;
import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.EndpointRefTypeEnumeration;
import com.bradetec.sonicxq.EndpointSchemaType;
import com.bradetec.sonicxq.ExitEndpointMapType;
import com.bradetec.sonicxq.ExitEndpointsMapType;
import com.bradetec.sonicxq.FanoutType;
import com.bradetec.sonicxq.ItineraryStepMapType;
import com.bradetec.sonicxq.ItineraryStepsMapType;
import com.bradetec.sonicxq.ItineraryType;
import com.bradetec.sonicxq.ParamsMapType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.ProcessDocument;
import com.bradetec.sonicxq.ProcessMapType;
import com.bradetec.sonicxq.ProcessMapsType;
import com.bradetec.sonicxq.PropertyReplaceMappingType;
import com.bradetec.sonicxq.PropertyReplaceMapsType;
import com.bradetec.sonicxq.ServiceDocument;
import com.bradetec.sonicxq.ServiceMapType;
import com.bradetec.sonicxq.ServiceMapsType;
import com.bradetec.sonicxq.StepType;
import com.bradetec.sonicxq.StringReplaceMapsType;
import com.bradetec.sonicxq.TailoringMapsDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;

/**
 * Nothing clears the replacement tables, path updates or warnings between ApplyMapFile calls, so a
 * second call on the same instance starts with whatever the first call left in them.
 */
public class MapApplicator 
{	
     /**
      * Source storage: artifact contents are read from it, and when it is a FileArtifactStorage it
      * also supplies file extensions. The target storage is passed per call instead.
      */
     private IArtifactStorage m_store;
     /**
      * Starts as the parsed map file; convertMap may replace it with the XSLT-upgraded document,
      * and all later reads go through this field.
      */
     private TailoringMapsDocument m_map = null;
     /**
      * Created at the start of ApplyMapFile and written once at its end; every update, found or
      * missing map entry and warning goes through it.
      */
     private MapLog m_logFile = null;
     /**
      * These four arrays stay null when the map has no matching section, and every reader checks
      * for null. Entries are looked up by exact, case-sensitive name.
      */
     private ProcessMapType[] m_mapProcesses = null;
     private ServiceMapType[] m_mapServices = null;
     private EndpointMapType[] m_mapEndpoints = null;
     private ConnectionMapType[] m_mapConnections = null;
     /**
      * Collected by addWarning during processing and handed to the log only if non-empty, just
      * before the log is written.
      */
     private List<ArtifactWarningType> m_warnings = new ArrayList<ArtifactWarningType>();
     /**
      * Ordered list built by initStringReplacements: entries with an order value come first in
      * ascending order, then unordered ones. It stays null when the map has no string replacement
      * section.
      */
     private StringReplacements[] m_stringReplacements = null;
	/**
	 * Outer key is an artifact name, or GENERIC_ARTIFACT_NAME for groups without one; the inner
	 * map goes from property name to its new value.
	 */
	private Map<String, HashMap<String, String>> m_propertyReplacements = new HashMap<String, HashMap<String, String>>();
	/**
	 * Outer key is a service name, or GENERIC_ARTIFACT_NAME; the inner map goes from a classpath
	 * entry to its new entry, where a blank new entry means the entry is removed.
	 */
	private Map<String, HashMap<String, String>> m_classPathReplacements = new HashMap<String, HashMap<String, String>>();
	/**
	 * Keyed by the lower-cased sonicfs URL of an old path. The first mapping recorded for a path
	 * is kept, and a later, different target only produces a warning.
	 */
	private Map<String, UrlPathUpdate> m_urlPathUpdates = new HashMap<String, UrlPathUpdate>();

     /**
      * Type labels written into log entries and warnings to say which kind of map item or artifact
      * an entry concerns.
      */
     public String processId = "Process";
     public String serviceId = "Service";
     public String endpointId = "Endpoint";
     public String connectionId = "Connection";
     public String propertiesId = "Properties";
     public String classpathId = "Classpath";

     /**
      * Compared against lower-cased strings in updateArtifactPath, pathFormToURLForm and
      * urlFormToPathForm, so the prefix is matched without regard to case.
      */
     public static String SonicFSURL = "sonicfs:///";	// Note: has 3 slashes.
     /**
      * Loaded as a class loader resource by convertMap; an exception is raised if it cannot be
      * found.
      */
     public static String mapVersionXSLT = "style/MapUpgradeTo70.xsl";
     /**
      * One stringReplaceMap entry: oldValue is searched for and replaced by newValue. A null
      * artifactName applies the entry to every non-zip artifact. orderValue is set only when the
      * entry carries an order and is otherwise 0.
      */
     public class StringReplacements
     {
          public String artifactName;
          public String oldValue;
          public String newValue;
          public int orderValue;
     }
     
	/**
	 * Records where an old sonicfs path was sent, along with the artifact and property that sent
	 * it, so a conflicting later mapping can name the first one in its warning.
	 */
	public class UrlPathUpdate
	{
		private final String artifact;
		private final String propName;
		private final String oldUrlPath;
		private final String newUrlPath;
		
		UrlPathUpdate(String artifact, String propName, String oldUrlPath, String newUrlPath)
		{
			this.artifact = artifact;
			this.propName = propName;
			this.oldUrlPath = oldUrlPath;
			this.newUrlPath = newUrlPath;
		}
	}
	
    public class PropertyReplacement
    {
   	 public String propertyName;
   	 public String newValue;
    }
    
   /**
    * One pending edit of a properties file: the position of the key and of the value in the raw
    * text, and the value text to be swapped out.
    */
   private class PropertyReplacementInfo implements Comparable<PropertyReplacementInfo>
   {
   	private final String propName;
   	private final String oldValue;
   	private final String newValue;
   	/**
   	 * Both are character offsets into the original properties text; oldValueIdx is where the value
   	 * starts after the key and its separator.
   	 */
   	private final int propNameIdx; 
   	private final int oldValueIdx;
   	
   	private PropertyReplacementInfo(String propName, int propNameIdx, String oldValue, int oldValueIdx, String newValue)
   	{
   		this.propNameIdx = propNameIdx;
   		this.oldValueIdx = oldValueIdx;
   		this.propName = propName;
   		this.oldValue = oldValue;
   		this.newValue = newValue;
   	}

		@Override
		public int compareTo(PropertyReplacementInfo that)
		{
			// Orders edits by the key position so doPropertyReplacements can copy the text left to
			// right. Offsets are non-negative string indexes, so the subtraction cannot overflow.
			return (this.propNameIdx - that.propNameIdx);
		}
   }

    /**
     * Key used in both replacement tables for groups in the map that name no artifact; their
     * entries apply to every artifact of that kind.
     */
    public static final String GENERIC_ARTIFACT_NAME = "*";


     /**
      * Only the source is fixed per instance; the map, log and target are supplied to
      * ApplyMapFile.
      */
     public MapApplicator(IArtifactStorage source)
     {
          m_store = source;
     }
    
    /**
     * @param mapFile the filesystem copy of the map file
     */
    public void ApplyMapFile (File mapFile, File logFile, IArtifactStorage target, IArtifact[] artifacts) throws Exception, IOException, XmlException 
    {
        // Must be created before any other step because validation, replacement and artifact
        // processing all log through it.
        m_logFile = new MapLog(logFile);
        m_map = TailoringMapsDocument.Factory.parse(mapFile);

        // A set so each zip archive is saved and stored once, however many times it appears among
        // the artifacts.
        Set<ZipFileArtifact> zipFiles = new HashSet<ZipFileArtifact>();
        // A HashMap, so the deferred artifacts are stored in hash order rather than the order in
        // which they were given.
        Map<IArtifact, String> deferredArtifacts = new HashMap<IArtifact, String>();

        // Convert tailoring map to 7.0 format if necessary
        convertMap(mapFile);
        // Validation runs on m_map after convertMap, so an older map is checked in its upgraded
        // form.
        if (!XmlBeanValidator.validate(m_store, m_map)) {
        	throw new Exception("Invalid map file provided");
        }

        if (m_map != null)
        {
             // Each section of the map is optional, and its array field is left null when the
             // section is absent.
             ProcessMapsType processList = m_map.getTailoringMaps().getProcessMaps();
             if (processList != null)
             {
                  m_mapProcesses = processList.getProcessMapArray();
             }
             ServiceMapsType serviceList = m_map.getTailoringMaps().getServiceMaps();
             if (serviceList != null)
             {
                  m_mapServices = serviceList.getServiceMapArray();
             }
             EndpointMapsType endpointList = m_map.getTailoringMaps().getEndpointMaps();
             if (endpointList != null)
             {
                  m_mapEndpoints = endpointList.getEndpointMapArray();
             }
             ConnectionMapsType connectionList = m_map.getTailoringMaps().getConnectionMaps();
             if (connectionList != null)
             {
                  m_mapConnections = connectionList.getConnectionMapArray();
             }
        }
        
        // Has to follow the array assignments above because its duplicate-name checks read those
        // arrays.
        validateMapFile();
        // The three replacement tables are built before any artifact is read, because every later
        // lookup depends on them; a duplicate named group makes these calls throw and stops the
        // run before anything is stored.
        initPropertyReplacements();
		initClassPathReplacements();
        initStringReplacements();
        // Runs after the arrays are filled so that every process, service, endpoint and connection
        // named in the map is registered with the log.
        initLogger();

        // This section separates the artifacts/storage so that all the markups
        // of the text, esb files can be done first.  Once all the markups have been
        // done, all the zip files are saved and stored.
        //
        // Artifacts that are neither xml/text nor esb are stored directly.
        for (int i = 0; i < artifacts.length; i++) 
        {
             // A filesystem source decides the extension itself; any other storage takes it from
             // the artifact.
             String extension = null;
             if (m_store instanceof FileArtifactStorage) {
                  extension = ((FileArtifactStorage)m_store).getFileExtension(artifacts[i]);
             } else {
                  extension = artifacts[i].getExtension();
             }
             
             IArtifact current = artifacts[i];
             
             // Check for easy artifact handling or deferred artifact handling.
             boolean isESBorBean = current instanceof ESBArtifact || current instanceof ConfigBeanArtifact;
             // True for XML or text extensions; together with the ESB or config bean check it
             // decides whether the content is read as a string and rewritten.
             boolean isXMLorTextExtn = AbstractFileComparator.isXMLExtension(extension) 
             							|| AbstractFileComparator.isTextExtension(extension);
             
             // A zip is not stored here. Its entries may be edited as ZipContentArtifacts in this
             // same loop, so the archive is saved and stored after the loop.
             if (current instanceof ZipFileArtifact) 
             {
                  // keep the zip for end processing.
                  zipFiles.add((ZipFileArtifact)current);
             } 
             else if (!isESBorBean
            		 	&& !isXMLorTextExtn)
             {
                  // everything else gets updated and stored here.
                  target.store(updateArtifactPath(artifacts[i]), m_store.getContentsAsBytes(artifacts[i]));
             } 
             else 
             {
                  // the esb and xml requires extra work and processing,
                  // keep the xml for end processing.
                  String data = m_store.getContentsAsString(artifacts[i]);
                  
                  // ESB documents are rewritten first, so the property and string replacements
                  // below work on the rewritten text.
                  if (current instanceof ESBArtifact)
                  {
                	  data = processESBArtifact(current, data);
                  }
                  // Only SonicFS files with an extension accepted by ExtnPropertiesTraverser are
                  // parsed as properties files.
                  if (current instanceof SonicFSArtifact 
                  			&& ExtnPropertiesTraverser.isValidExtension(current.getExtension()) )
                  {
                	  data = doPropertyReplacements(current, data);
                  }
                  
                  // Returns null only for a ZipFileArtifact, which never reaches this branch; the
                  // null check keeps data unchanged in that case.
                  String stringReplacedData = doStringReplacements (current, data);
                  if (stringReplacedData != null)
                  {
                       data = stringReplacedData;
                  }
                  // The rewritten text is kept rather than stored, so the storing loop below runs
                  // after every artifact has added its path updates.
                  deferredArtifacts.put(current, data);
             }
        }

        // Store the processed artifacts that are not zip files.
        Iterator<Map.Entry<IArtifact, String>> iter = deferredArtifacts.entrySet().iterator();
        while(iter.hasNext())
        {
             Map.Entry<IArtifact, String> entry = iter.next();
             // The target path is worked out here, after the whole artifact loop has filled
             // m_urlPathUpdates, so a rename made by any properties file or classpath applies.
             target.store(updateArtifactPath(entry.getKey()), entry.getValue());
        }

        // all the zip files need to be processed and updated.
        Iterator<ZipFileArtifact> zips = zipFiles.iterator();
        while (zips.hasNext())
        {
             ZipFileArtifact zip = zips.next();
             // The archive is saved before its bytes are read, so the content stored is what
             // saveArchive leaves on disk.
             zip.getZipStorage().saveArchive();
             byte[] content = FileUtils.readFile(zip.getZipStorage().getArchive());
             
             // A zip that is a SonicFS artifact can be renamed by a recorded path update or a
             // sonicfs string replacement, like any other artifact.
             IArtifact updatedArtifact = updateArtifactPath(zip);
             
             target.store(updatedArtifact, content);
        }
        // If there were any warnings, write them to the log file
        if (m_warnings.size() > 0)
        {
             // Warnings are added only if some exist, and always before the single write below.
             m_logFile.addWarnings(m_warnings);
        }
        // Written once, at the very end; an exception anywhere earlier leaves the log unwritten.
        m_logFile.write();
    }

	/**
	 * Wrapper to handle all ESBArtifact updates
	 * 
	 * @param current the source artifact
	 * @param data the data buffer from the current artifact
	 * 
	 * @return a new String buffer with all property updates
	 * 
	 * @throws XmlException
	 * @throws Exception 
	 */
	private String processESBArtifact(IArtifact current, String data) 
			throws XmlException, Exception
	{
		// Stays null for containers, service types, ignored services and unrecognised parent
		// paths, in which case the original data is returned unchanged.
		String mappedData = null;
		String path = current.getParentPath();

		// The kind of ESB document is chosen by comparing the artifact's parent path with the
		// fixed paths of the ESBArtifact constants.
		if (path.equals(ESBArtifact.CONTAINER.getPath())) {
			mappedData = null;	// ignore containers for mapping.
		} else if (path.equals(ESBArtifact.SERVICE.getPath())) {
			mappedData = processServiceDoc(data);
		} else if (path.equals(ESBArtifact.SERVICE_TYPE.getPath())) {
			mappedData = null;	// ignore servicetype for mapping.
		} else if (path.equals(ESBArtifact.PROCESS.getPath())) {
			mappedData = processProcessDoc(data);
		} else if (path.equals(ESBArtifact.ENDPOINT.getPath())) {
			mappedData = processEndpointDoc(data);
		} else if (path.equals(ESBArtifact.CONNECTION.getPath())) {
			mappedData = processConnectionDoc(data);
		}
		
		if (mappedData != null)
		{
			// The rewritten text comes from an XmlBeans toString(), so the declaration found at
			// the start of the original data, if getXMLHeader accepts it, is put back in front of
			// it.
			String xmlHeader = getXMLHeader(data);
			if (xmlHeader != null)
			{
				mappedData = xmlHeader + "\n" + mappedData;	// restore the xml header
			}
			data = mappedData;
		}
		return data;
	}

	/**
	 * Convert an older format tailoring map to 7.0 if necessary.
	 * Leave the map alone if it is in a compatible format.
	 * 
	 * @param mapFile the filesystem copy of the map file
	 * 
	 * @throws Exception 
	 */
	private void convertMap(File mapFile) throws Exception {

		// Nothing to convert when parsing produced no map or no root element.
		if (m_map == null || m_map.getTailoringMaps() == null)
			return;

		String mapVersion = null;
		mapVersion = m_map.getTailoringMaps().getVersion();

		// A map with no version attribute, or a version MapCreator does not accept as compatible,
		// is run through the upgrade stylesheet; compatible maps are left as parsed.
		if (mapVersion == null || (!MapCreator.isCompatibleVersion(mapVersion)))
		{
			// The transform reads the original file from disk rather than the already parsed
			// m_map.
			Source xmlSource = new StreamSource(mapFile);

			URL xslURL = getClass().getClassLoader().getResource(mapVersionXSLT);
			if (xslURL == null) {
				String errorMessage = "Map conversion stylesheet " + mapVersionXSLT + " not found";
				throw new Exception(errorMessage);
			}
			Source xsltSource = new StreamSource(xslURL.openStream());

			DOMResult upgradedMapResult = new DOMResult();

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer (xsltSource);
			// The output goes to a DOM tree, which is reparsed into a TailoringMapsDocument below.
			transformer.transform(xmlSource, upgradedMapResult);

			// Replaces the map parsed in ApplyMapFile, so the section arrays read afterwards come
			// from the upgraded document.
			m_map = TailoringMapsDocument.Factory.parse(upgradedMapResult.getNode());
		}
	}


    /**
     * Check for and apply any property value replacements for the provided properties file.
     * 
     * @param artifact Artifact representing the properties file
     * @param data String data buffer from the source artifact
     * 
     * @return a new String buffer with all property updates
     */
    private String doPropertyReplacements(IArtifact artifact, String data) 
    {
    		// The extension is checked again here, so a call for any other file returns the data
    		// untouched.
    		String extension = artifact.getExtension();
		if (!ExtnPropertiesTraverser.isValidExtension(extension))
		{
			// only deal with supported extensions
			return data;
		}
		
		// Get all replacements that either apply to all properties files or this file specifically
    		Map<String, String> effectivePropertyReplacements = m_propertyReplacements.get(artifact.getName());
    		// An artifact's own entries win over the generic ones. With only generic entries those
    		// are used alone; with neither, nothing happens.
    		Map<String, String> genericPropertyReplacements = m_propertyReplacements.get(GENERIC_ARTIFACT_NAME);
    		if (effectivePropertyReplacements == null || effectivePropertyReplacements.isEmpty())
    		{
    			if (genericPropertyReplacements == null || genericPropertyReplacements.isEmpty())
    				return data;	// no property replacement to handle
    			
    			effectivePropertyReplacements = genericPropertyReplacements;
    		}
    		else if (genericPropertyReplacements != null)
    		{
    			// Only keys the artifact does not set are copied in. For example an artifact map
    			// {a=1} and a generic map {a=9, b=2} give {a=1, b=2}. The merge writes into the
    			// map stored in m_propertyReplacements, so that artifact's entry keeps the generic
    			// keys afterwards.
    			for (Iterator<Map.Entry<String, String>> iter = genericPropertyReplacements.entrySet().iterator(); iter.hasNext();)
    			{
    				// only add new property additions for generic map, do not replace explicit ones with artifact name
    				Map.Entry<String, String> genericPropertyReplacement = iter.next();
    				if (!effectivePropertyReplacements.containsKey(genericPropertyReplacement.getKey()))
    				{
    					effectivePropertyReplacements.put(genericPropertyReplacement.getKey(), 
    								genericPropertyReplacement.getValue());
    				}
				}
    		}
    		
    		// Properties.load(InputStream) reads ISO 8859-1 and resolves escapes. The loaded
    		// object only confirms that a key exists with a non-empty value; the value that is
    		// replaced is read from the raw text further down.
    		byte[] propsAsBytes = data.getBytes();
    		ByteArrayInputStream instream = new ByteArrayInputStream(propsAsBytes);
    		Properties originalProps = new Properties();
    		try
    		{
    			// If loading fails a warning is recorded and processing continues with an empty
    			// object, so every replacement for this file is then reported as an invalid
    			// property.
    			originalProps.load(instream);
    		}
    		catch (IOException e)
    		{
    			String warning = "Unable to process property replacements for " + artifact.getName() 
    								+ " due to IOException " + e.getMessage();
    			addWarning(artifact.getName(), propertiesId, warning);
    		}
    		
    		List<PropertyReplacementInfo> modifyList = new ArrayList<PropertyReplacementInfo>(effectivePropertyReplacements.size());
    		for(Iterator<Map.Entry<String, String>> iter = effectivePropertyReplacements.entrySet().iterator(); iter.hasNext();)
    		{
    			Map.Entry<String, String> propReplacement = iter.next();
    			
    			String propName = propReplacement.getKey();
    			// Finds the first occurrence of the name that stands at the start of a logical
    			// line, skipping matches inside other values or continuation lines.
    			int nameIdx = getPropKeyIndex(data, propName);

    			// grab the value based off of the properties object above.  This value
    			// will be used as a deciding check to determine if the value is accurate.
    			String oldValue = (String)originalProps.get(propName);
    			// Missing keys and keys with an empty value are not replaced; each produces a
    			// warning instead.
    			if (oldValue != null && oldValue.length() != 0)
    			{
    				// find the index of the oldValue in the source data, right after
    				// propName and its separator.
    				int startIdx = nameIdx + propName.length();
    				// Keeps only the leading run of whitespace, '=' and ':' after the key. For
    				// "key = value" this gives " = ", so oldValueIdx lands on the 'v'.
    				String separator = data.substring(startIdx).replaceAll("(?s)(\\s*=*:*\\s*)(.*$)", "$1");
    				int oldValueIdx = startIdx + separator.length();

    				// Substitute the property value 
    				oldValue = getPropValue(data, oldValueIdx);
    				// The value in the raw text is read again from that offset, including any
    				// continuation lines, so that its length matches the characters actually
    				// replaced.
    				String newValue = propReplacement.getValue();
    				
    				modifyList.add(new PropertyReplacementInfo(propName, nameIdx, oldValue, oldValueIdx, newValue));
    			}
    			else
    			{
    				addWarning(artifact.getName(), propertiesId, "Invalid property " + propName + " in artifact " + artifact.getPath());
    			}
    		}
    		
    		// Edits have to be in ascending key order, because currentIdx only moves forward and
    		// each copy starts where the previous replaced value ended.
    		Collections.sort(modifyList);
    		
    		boolean propertyReplaced = false;
    		// The initial capacity is only a size estimate; the builder grows as needed.
    		StringBuilder dataBuffer = new StringBuilder(data.length() + (modifyList.size() * 8));
    		int currentIdx = 0;
    		for (int i = 0; i < modifyList.size(); i++)
    		{
    			propertyReplaced = true;
    			PropertyReplacementInfo replaceInfo = modifyList.get(i);
    			
    			// Records a sonicfs path move when both the old and new values name a file, so the
    			// file can later be stored under its new path.
    			handleFSReplacement(artifact.getName(), propertiesId, replaceInfo.propName, 
    								replaceInfo.oldValue, replaceInfo.newValue);
    			
    			// Copies the untouched text between the end of the previous replaced value and the
    			// start of this one.
    			dataBuffer.append(data.substring(currentIdx, replaceInfo.oldValueIdx));
    			dataBuffer.append(replaceInfo.newValue);
    			
    			// Skips the old value. For "a=x\nb=y" with a replaced by z: oldValueIdx is 2, "a="
    			// and "z" are appended, currentIdx becomes 3, and the tail "\nb=y" is added after
    			// the loop, giving "a=z\nb=y".
    			currentIdx = replaceInfo.oldValueIdx + replaceInfo.oldValue.length();
    			
    			m_logFile.logUpdate(artifact.getDisplayType(), artifact.getName(), 
						"Property Replacement", 
						replaceInfo.propName + "=" + replaceInfo.oldValue, 
						replaceInfo.propName + "=" + replaceInfo.newValue);
    		}
    		
    		if (propertyReplaced)
    		{
    			dataBuffer.append(data.substring(currentIdx));
    			// An edited entry inside a zip marks its archive dirty, so the archive is
    			// rewritten with this change.
    			if (artifact instanceof ZipContentArtifact)
			{
				((ZipContentArtifact)artifact).getZipFileArtifact().markDirty();
			}
    			return dataBuffer.toString();
    		}
    		else
    		{
    			// Reached when no key qualified, so the original string is returned as it was.
    			return data;
    		}
    }

    /*
     * storing and tracking of sonicfs://apps/appname/file.ext 
     */
    private void handleFSReplacement(String artifactName, 
    		String type, String propName, String oldValue, String newValue)
    {

    		// we only care for old and new FS values, ignore all other values
    		String oldFSName = toFSName(oldValue);
    		// Values that do not resolve to a sonicfs name on both sides are not path moves and
    		// are ignored.
    		String newFSName = toFSName(newValue);
    		if (oldFSName == null || newFSName == null)
    			return;
    		
    		// Lower-cased because updateArtifactPath lower-cases artifact paths before its lookup,
    		// so the match ignores case.
    		String oldPathAsKey = oldFSName.toLowerCase();
    		UrlPathUpdate urlPathUpdate = m_urlPathUpdates.get(oldPathAsKey);
    		// The first mapping of an old path is kept. Repeating the same new path is accepted
    		// silently; a different one is reported below and not applied.
    		if (urlPathUpdate == null)
    		{
    			urlPathUpdate = new UrlPathUpdate(artifactName, propName, oldValue, newFSName);
    			m_urlPathUpdates.put(oldPathAsKey, urlPathUpdate);
    		}
    		else if (!urlPathUpdate.newUrlPath.equals(newFSName))
    		{
    			// the same old path was previously mapped to a different new path
    			String warning = "Inconsistent path update for " + propName + ":\n" +
					"'" + oldFSName + "' mapped to '" + newFSName +
					"' but previously mapped to '" + urlPathUpdate.newUrlPath 
					+ "' for " + urlPathUpdate.artifact + " - " + urlPathUpdate.propName;
    			
    			addWarning(artifactName, type, warning);
    		}
    }
	
	  private String toFSName(String value)
	  {
   		if (value != null && !value.startsWith("sonicfs://"))
   		{
   			return ELExpressionUtils.getFSNameFromELExpression(value);
   		}
   		else
   		{
   			return value;
   		}
	  }

      /*
       * This code takes the classLoading element passed in, gets the maps from the maps file
       * (passed into the applicator above), and replaces or removes entries of the classpaths
       * found within. 
       */
	  private void doClassPathReplacements(String serviceName, ClassLoading classLoading)
	  {
		   // Services without a classloading element have nothing to replace.
		   if (classLoading == null)
			   return;
		   
	       // build a set of the replacements
		   Map<String, String> effectiveReplacements = m_classPathReplacements.get(serviceName);
		   Map<String, String> genericReplacements = m_classPathReplacements.get(GENERIC_ARTIFACT_NAME);
		   // The same merge as for properties: a service's own entries win, generic ones fill the
		   // gaps, and the merged keys stay in the map stored for that service.
		   if (effectiveReplacements == null || effectiveReplacements.isEmpty())
		   {
			   effectiveReplacements = genericReplacements; 
   		   }
		   else if (genericReplacements != null)
		   {
				for (Map.Entry<String, String> entry : genericReplacements.entrySet())
                {
					// only add new property additions for generic map, do not replace explicit ones with artifact name
					if (!effectiveReplacements.containsKey(entry.getKey()))
					{
                        effectiveReplacements.put(entry.getKey(), entry.getValue());
                    }
		   	    }
		   }
		   
	       // Reached with a null or empty map when neither the service nor the generic group has
	       // replacements.
	       if (effectiveReplacements == null || effectiveReplacements.isEmpty())
   		   {
	    	   return;
   		   }

	       // Apply specific replacements, e.g. for instance, type
	       if(classLoading.isSetServiceInstance())
	       {
	    	   // The same replacement map is applied to each of the three classpath lists that are
	    	   // present; the last argument only labels the log entry.
	    	   doClassPathReplacements(effectiveReplacements, classLoading.getServiceInstance(), serviceName, "serviceInstance");
	       }
	       
		   if(classLoading.isSetServiceType())
		   {
			   doClassPathReplacements(effectiveReplacements, classLoading.getServiceType(), serviceName, "serviceType");
		   }       

		   if(classLoading.isSetXqContainer())
		   {
			   doClassPathReplacements(effectiveReplacements, classLoading.getXqContainer(), serviceName, "xqContainer");
		   }       
	  }
	  
      private void doClassPathReplacements(Map<String, String> replacements, 
    		  BasicClassLoading classLoading, String serviceName, String classpath)
      {
    	  // Each of the three sections is optional, and an absent one is skipped.
    	  if (classLoading == null)
    		  return;

    	  // Setup loop variables
          XmlCursor cursor = classLoading.getClasspathList().newCursor();
          String entry;
          String newEntry;	// support for the "" entry
          
          // The finally block disposes of the cursor even when a replacement throws.
          try {

              // Loop through the elements in the collection.
              if ( cursor.toFirstChild()) {
                  do {

                      // Get the text value of the element (as a string).
                      entry = cursor.getTextValue();
                      // Entries match by their exact text through the HashMap, so case and
                      // whitespace must agree with the map.
                      newEntry = replacements.get(entry);
  	                  if (newEntry != null)
  	                  {
  	                	  // A whitespace-only new entry removes the classpath element instead of
  	                	  // setting it, and no path move is recorded for it.
  	                	  if (newEntry.trim().length() == 0)
  	                	  {
  	                		  // replacement is an empty string, remove the element
  	                		  cursor.removeXml();
  	                	  }
  	                	  else
  	                	  {
	                      		// Found a replacement to do
	                      		cursor.setTextValue(newEntry);
	                      		// A classpath entry that moves a sonicfs file is recorded like a
	                      		// property change, so that file is stored under its new path.
	                      		handleFSReplacement(serviceName, classpathId, classpath + " classpath", entry, newEntry);
	                	  }
	                      // Logged for both removals and replacements; for a removal the new value
	                      // is the blank entry.
	                      m_logFile.logUpdate(serviceId, serviceName, "Classpath Replacement (" 
	                       					+ classpath + ")", entry, newEntry);
  	                  }
                  } while (cursor.toNextSibling());
              }
          } finally {
              if (cursor != null) 
                  cursor.dispose();
          }
      }

     
      /*
       * This method will replace all occurrences of the oldValue strings with
       * newValue strings.
       */
     private String doStringReplacements (IArtifact artifact, String data)
     {
       	// string replacements are applied to all non-zip artifacts
       	if (artifact instanceof ZipFileArtifact)
       	{
       		// Returning null, rather than data, tells ApplyMapFile to keep its own copy; zip
       		// archives are never searched as text.
       		return null;
       	}
       	
       	boolean stringReplaced = false;
     		
        // No string replacement section in the map means the text is returned unchanged.
        if (m_stringReplacements == null)
             return data;
        
        for (int i = 0; i < m_stringReplacements.length; i++)
        {
             // An entry naming an artifact applies only if that name equals the artifact's name or
             // path, ignoring case.
             if (m_stringReplacements[i].artifactName != null)
             {
            	 String artifactName = m_stringReplacements[i].artifactName;
            	 boolean sameFile = artifactName.equalsIgnoreCase(artifact.getName());
            	 if (!sameFile)
            	 {
            		 String artifactPath = "SonicFS".equalsIgnoreCase(artifact.getDisplayType())
            				 				? "sonicfs://" + artifact.getPath() : artifact.getPath();
            		 boolean sameFilePath = artifactName.equalsIgnoreCase(artifactPath);
            		 if (!sameFilePath)
            		 {
            			 continue;
            		 }            		 
            	 }
             }

             // don't allow empty oldValue entries!
             if ( (m_stringReplacements[i].oldValue) == null ||
            	  ("".equals ( m_stringReplacements[i].oldValue)) )
             {
                  // This check is reached only for entries that apply to this artifact. It is
                  // needed because an empty search string would match at every position and the
                  // loop below would never advance.
                  throw new IllegalArgumentException("stringReplaceMap name must have content. " +
                       "Found stringReplaceMap with name=\"" + m_stringReplacements[i].oldValue + "\" updatedName=\"" 
                       + m_stringReplacements[i].newValue + "\"");
             }
             
             // Each entry replaces every non-overlapping occurrence from left to right, and
             // inserted text is not searched again by the same entry. Later entries work on the
             // output of earlier ones, so "a"→"b" followed by "b"→"c" turns "a" into "c".
             StringBuilder result = new StringBuilder();
             int startIdx = 0;
             int idxOld = 0;

             while ((idxOld = data.indexOf(m_stringReplacements[i].oldValue, startIdx)) >= 0)
             {
            	 	result.append(data.substring(startIdx, idxOld));
            	 	result.append(m_stringReplacements[i].newValue);
            	 	
	             startIdx = idxOld + m_stringReplacements[i].oldValue.length();
	             // One log entry is written per occurrence replaced.
	             m_logFile.logUpdate(artifact.getDisplayType(), artifact.getName(), 
	            		 "String replacement", 
	                       m_stringReplacements[i].oldValue, m_stringReplacements[i].newValue);
	             
	             stringReplaced = true;
             }
             
             // Add the remaining piece (if any) of the string
             result.append(data.substring(startIdx));
             
             data = result.toString();
        }
        
        // As with property edits, a changed zip entry marks its archive dirty so the archive is
        // rewritten.
        if (stringReplaced && 
        	artifact instanceof ZipContentArtifact)
        {
        	((ZipContentArtifact)artifact).getZipFileArtifact().markDirty();
        }
        
        return data;
     }


	/**
	 * Returns the text from the first '<' to the first '>' only if it contains "<?", an encoding
	 * and a version. A declaration with only a version, or a document that starts with an element,
	 * gives null, and no header is restored.
	 */
	private static String getXMLHeader(String data)
	{
		String xmlHeader = null;
		String processingInstructionString = "<?";
		String versionString = "version=\"";
		String encodingString = "encoding=\"";

		int headerStart = data.indexOf("<");
		// Adding 1 moves the end past the '>' so that substring includes it.
		int headerEnd = data.indexOf(">") + 1;
		if ((headerStart != -1) && (headerEnd != -1))
		{
			xmlHeader = data.substring(headerStart, headerEnd);
			if (xmlHeader.indexOf(processingInstructionString) == -1 ||
				xmlHeader.indexOf(encodingString) == -1 ||
				xmlHeader.indexOf(versionString) == -1)
			{
				xmlHeader = null;
			}
		}
		return xmlHeader;
	}

	/**
	 * Create collection of property replacements
	 * 
	 * @throws Exception 
	 */
	private void initPropertyReplacements() throws Exception 
	{
	    // Groups are processed in map order. Those without an artifact name all feed one generic
	    // map, where a later group overwrites an earlier value for the same property.
	    PropertyReplaceMapsType[] propertyReplaceMapsArray = m_map.getTailoringMaps().getPropertyReplaceMapsArray();
	    
	    for (int i = 0; i < propertyReplaceMapsArray.length; i++)
	    {
	 		PropertyReplaceMappingType[] propertyReplaceMapArray = propertyReplaceMapsArray[i].getPropertyReplaceMapArray();
	 		// Empty groups are skipped entirely and never take part in the duplicate check.
	 		if (propertyReplaceMapArray.length > 0)
	 		{
	 			Map<String, String> replacements = null;
	 			
	 			// check for duplicate specification first
	 	 		String artifactName = propertyReplaceMapsArray[i].getArtifactName();
	    		if (artifactName == null)
	    		{
	    			// single generic property replacement
	    			artifactName = GENERIC_ARTIFACT_NAME;
	    			
	    			// Fetches the generic map built by an earlier group, if any, so several
	    			// unnamed groups are combined.
	    			replacements = m_propertyReplacements.get(artifactName);
	    		}
	    		else if (m_propertyReplacements.containsKey(artifactName))
	    		{
	    			// a replacement map was already specified for this artifact name
	 	 	 		if (propertyReplaceMapArray.length > 0)
	 	 	 		{
	 	 	 			// A named artifact that appears in two non-empty groups stops the whole
	 	 	 			// run.
	 	 	 			String errorMessage = "Duplicate property replacement specified for " + artifactName;
	 	 	 			throw new Exception(errorMessage);
	 	 	 		}
	 	 	 		else
	 	 	 		{
	 	 	 			// ignore empty property maps
	 	 	 			return;
	 	 	 		}
	    		}
	    		
	    		// Create the hashmap if it does not exist already
	    		if (replacements == null)
	    		{
	 	 			// Sized to the group, though it is not fixed at that size.
	 	 			replacements = new HashMap<String, String>(propertyReplaceMapArray.length);
	    		}

	 			// Finally, add the property replacements if they exist
	 			if (propertyReplaceMapArray.length > 0)
	 			{
	 				for (int j = 0; j < propertyReplaceMapArray.length; j++)
	 				{
	 					// Within one group a repeated property name keeps its last value.
	 					replacements.put(propertyReplaceMapArray[j].getPropertyName(), 
	 							propertyReplaceMapArray[j].getUpdatedValue());
	 				}
	 				
	 				// New maps are registered here; a generic map fetched above is already in the
	 				// table and is updated in place.
	 				if (!m_propertyReplacements.containsKey(artifactName))
	 				{
	 					// if the hashmap did not exist already add it
	 					m_propertyReplacements.put(artifactName, (HashMap<String, String>)replacements);
	 				}
	 			}
	 		}
	    }
	}

	/**
	 * Create collection of classpath replacements
	 * 
	 * @throws Exception 
	 */
	private void initClassPathReplacements() throws Exception 
	{
       // Same grouping rules as initPropertyReplacements: unnamed groups merge into the generic
       // map, and a named service in two non-empty groups throws.
       ClassPathReplaceMappingType[] replaceMappings;
       HashMap<String, String> replacements;
	   for(ClassPathReplaceMapsType replaceMapsType : m_map.getTailoringMaps().getClassPathReplaceMapsArray())
	   {
	      replaceMappings = replaceMapsType.getClassPathReplaceMapArray();
          // An empty group is skipped, so it neither registers its name nor triggers the duplicate
          // error.
          if (replaceMappings.length != 0)
          {
     	    String artifactName = replaceMapsType.getArtifactName();
	        if (artifactName == null)
	         {
	           artifactName = GENERIC_ARTIFACT_NAME;
	         }
	        else if (m_classPathReplacements.containsKey(artifactName))
	         {
	            // already added replacements for this artifact
	            throw new Exception("Duplicate classpath replacement specified for " + artifactName);
		     }
			   
  		    // Create the hashmap if it does not exist already
		    replacements = m_classPathReplacements.get(artifactName);
	        // Only the generic key can already have a map here, because a repeated named key threw
	        // above.
	        if (replacements == null)
	        {
	          // create a new map of replacements
              replacements = new HashMap<String, String>(replaceMappings.length);
	        }

			// Load the replacements for this standard classpath
              for (ClassPathReplaceMappingType replaceMapping : replaceMappings)

              {
                // A later mapping of the same entry overwrites an earlier one. A blank new entry
                // is stored as it is and means removal when applied.
                replacements.put(replaceMapping.getEntry(), replaceMapping.getNewEntry());
			   }
	         
	          // store the replacements under the correct artifact name
		      m_classPathReplacements.put(artifactName, replacements);
	       }
	    } 
	}

    /**
     * 
     * Fill the data structure needed to process string replacements
     * 
     * @throws Exception
     */
    private void initStringReplacements() throws Exception
    {
          // The section is optional; without it m_stringReplacements stays null and no string
          // replacement or sonicfs prefix rename happens.
          StringReplaceMapsType stringReplaceMaps = m_map.getTailoringMaps().getStringReplaceMaps();
          ArrayList<StringReplacements> orderedArray = new ArrayList<StringReplacements>();
          List<StringReplacements> unorderedArray = new ArrayList<StringReplacements>();
          
          if (stringReplaceMaps != null)
          {
               DevMappingType[] stringMapArray = stringReplaceMaps.getStringReplaceMapArray();
  
               if (stringMapArray != null) 
               {
                    // The label lets the insertion loop move straight on to the next map entry
                    // once the current one has been placed.
                    l1: for (int i = 0; i < stringMapArray.length; i++)
                    {
                         StringReplacements nextString = new StringReplacements();
                         nextString.oldValue = stringMapArray[i].getName();             
                         nextString.newValue = stringMapArray[i].getUpdatedName();
                         
                         // Left null when the entry names no artifact, which applies it to every
                         // artifact.
                         nextString.artifactName = 
                        	 (stringMapArray[i].isSetArtifactName()) ? stringMapArray[i].getArtifactName() : null;
                         
                         if (stringMapArray[i].isSetOrder())
                         {
                              String errorMessage = "";
                              try
                              {
                                   // A non-numeric order stops the run with an error.
                                   nextString.orderValue = Integer.parseInt(stringMapArray[i].getOrder());
                              }
                              catch (Exception e)
                              {
                                   errorMessage = "Invalid string replacement order specified: "
                                                    + stringMapArray[i].getOrder() + "\n";
                                   errorMessage += "String replacement indeces must start with 1 and proceed in order\n";
                                   throw new Exception(errorMessage);
                              }
                              
                              // Insertion sort on orderValue. Only duplicates are rejected, so
                              // gaps and any integers are accepted: orders 2, 7 and 4 end up as 2,
                              // 4, 7.
                              if (orderedArray.size() == 0)
                                   orderedArray.add(nextString);
                              else
                              {
                                   for ( int j = 0; j < orderedArray.size(); j++)
                                   {
                                        StringReplacements fromList = orderedArray.get(j);
                                        if (fromList.orderValue == nextString.orderValue)
                                        {
                                             errorMessage = "Duplicate or non-sequential string replacement order specified: "
                                                              + stringMapArray[i].getOrder() + "\n";
                                             errorMessage += "String replacement indeces must start with 1 and proceed in order\n";
                                             throw new Exception(errorMessage);
                                        }
                                        else if (nextString.orderValue < fromList.orderValue)
                                             orderedArray.add(j, nextString);
                                        else if (j == orderedArray.size() - 1)
                                             orderedArray.add(nextString);
                                        else
                                             continue;

                                        // Reached only after an insert or an append; the plain
                                        // continue above keeps looking when the new value is
                                        // greater than this element and more elements follow.
                                        continue l1; // either inserted index or added last element
                                   }
                              }
                         }
                         else
                         {
                              // Entries without an order keep their map order and are put after
                              // all ordered ones.
                              unorderedArray.add(nextString);
                         }
                    }

                    // add all the unordered at the end of the ordered array
                    for (int i = 0; i < unorderedArray.size(); i++)
                    {
                         orderedArray.add(unorderedArray.get(i));
                    }
  
                    // Built only when the section and its entry array exist.
                    m_stringReplacements = orderedArray.toArray(new StringReplacements[0]);

               }
          }
     }
     
     /**
      * Determine the updated path of a sonicfs artifact from the collected path
      * updates and the sonicfs string replacements.
      * 
      * @param artifact the artifact to check
      * @return the artifact itself, or a new artifact with the updated path
      */
     private IArtifact updateArtifactPath(IArtifact artifact) 
     {
          // Only standalone SonicFS artifacts can be moved; entries inside a zip and non-SonicFS
          // artifacts keep their path.
          boolean isSonicFs = artifact instanceof SonicFSArtifact;
          boolean isZipContent = artifact instanceof ZipContentArtifact;
          if (isSonicFs == true && isZipContent == false) {
               
               IArtifact updatedArtifact = artifact;
               String artifactPath = artifact.getPath();
               String oldUrlPath = pathFormToURLForm(artifact.getPath().toLowerCase());
			UrlPathUpdate pathUpdate = m_urlPathUpdates.get(oldUrlPath);
			// A recorded path update takes precedence; the sonicfs string replacements are
			// consulted only when there is none for this artifact.
			if (pathUpdate != null)
			{
                    // The artifact is recreated under the new path, and the caller stores this new
                    // artifact instead of the original.
                    String newPath = urlFormToPathForm(pathUpdate.newUrlPath);
                    updatedArtifact = ArtifactFactory.createArtifact(artifact, newPath);
                    
                    m_logFile.logUpdate(artifact.getDisplayType(), artifact.getName(), "Path Update", 
                    			artifactPath, newPath);
               } else if (m_stringReplacements != null && artifact.getPath() != null)
               {
                    // Entries are checked in replacement order and the first matching prefix wins.
                    // Only entries whose old and new values both start with the sonicfs URL
                    // prefix, ignoring case, are considered.
                    for (int i = 0; i < m_stringReplacements.length; i++)
                    {
                         String oldPath = m_stringReplacements[i].oldValue;
                         String newPath = m_stringReplacements[i].newValue;  // rename for readability
                         
                         // below: if one entry has it, and the other does not, then
                         // disregard this replacement. If both have it, then convert and process.
                         if ( oldPath.toLowerCase().indexOf(SonicFSURL) != 0 ||
                              newPath.toLowerCase().indexOf(SonicFSURL) != 0 )
                         {
                              continue;
                         }

                         oldPath = urlFormToPathForm(m_stringReplacements[i].oldValue);
                         newPath = urlFormToPathForm(m_stringReplacements[i].newValue);
                         
                         int searchLength = oldPath.length();
                         if ( artifactPath.length() >= searchLength )
                         {
                              if ( oldPath.equalsIgnoreCase( artifactPath.substring(0, searchLength) ) )
                              {
                                   newPath += artifactPath.substring(searchLength);
                                   updatedArtifact = ArtifactFactory.createArtifact(artifact, newPath);
                                   m_logFile.logUpdate(artifact.getDisplayType(), artifact.getName(), "Path Update", 
                                             m_stringReplacements[i].oldValue, m_stringReplacements[i].newValue);
                                        
                                   return updatedArtifact;
                              }
                         }
                    }
               }

               return updatedArtifact;
          } else {
               return artifact;
          }
     }
     
     private String pathFormToURLForm( String pathForm )
     {
          // Null gives null, and a value already in URL form, ignoring case, is returned as it is.
          if (pathForm == null)
               return null;
          
          if (pathForm.toLowerCase().startsWith(SonicFSURL))
               return pathForm;
          
          String urlForm;
          if (pathForm.startsWith("/"))
               urlForm = "sonicfs://" + pathForm;
          else
               urlForm = SonicFSURL + pathForm;
          
          return urlForm;
     }
     
     private String urlFormToPathForm( String urlForm )
     {
          if (urlForm == null)
               return null;

          String pathForm = urlForm;
          if (urlForm.toLowerCase().indexOf(SonicFSURL) >= 0) 
          {
               pathForm = "/" + urlForm.substring(SonicFSURL.length());
          }
          return pathForm;
     }
     
     private void initLogger()
     {
          // Registers every map entry name by kind, in map order, so the log can report on them
          // against the artifacts actually found.
          if (m_mapProcesses != null)
          {
               for (int i = 0; i < m_mapProcesses.length; i++) 
               {
                    m_logFile.addMapEntry(processId, m_mapProcesses[i].getName());
               }
          }
          if (m_mapServices != null)
          {
               for (int i = 0; i < m_mapServices.length; i++) 
               {
                    m_logFile.addMapEntry(serviceId, m_mapServices[i].getName());
               }
          }
          if (m_mapEndpoints != null)
          {
               for (int i = 0; i < m_mapEndpoints.length; i++) 
               {
                    m_logFile.addMapEntry(endpointId, m_mapEndpoints[i].getName());
               }
          }
          if (m_mapConnections != null)
          {
               for (int i = 0; i < m_mapConnections.length; i++) 
               {
                    m_logFile.addMapEntry(connectionId, m_mapConnections[i].getName());
               }
          }
     }

     private String processProcessDoc(String data) throws XmlException, Exception 
     {
          // Every process document is parsed and serialised again, even when the map has no entry
          // for it.
          ProcessDocument processDoc = ProcessDocument.Factory.parse(data);
          // The lookup also tells the log whether the process was found in the map.
          ProcessMapType mapProcess = findProcessMapItem( processDoc.getProcess().getName() );
          if (mapProcess != null)
          {               
               // Each setting follows the same rule: the map value replaces the process value only
               // when the process already has that element, and otherwise a warning is added and
               // the process is left as it is.
               if (mapProcess.isSetEntryRef())
               {
                    if (processDoc.getProcess().getEntryRef() != null)
                    {
                         m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "Entry Endpoint Reference", 
                                   processDoc.getProcess().getEntryRef(), mapProcess.getEntryRef());
                         processDoc.getProcess().setEntryRef(mapProcess.getEntryRef());
                    }
                    else
                    {
                         String warning = "Entry endpoint set in map but not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               if (mapProcess.isSetFaultEndpoint())
               {
                    if (processDoc.getProcess().getFaultEndpoint() != null)
                    {
                         m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "Fault Endpoint Reference",
                                   processDoc.getProcess().getFaultEndpoint().getEndpointRef(), 
                                   mapProcess.getFaultEndpoint().getEndpointRef());
                         
                         // The whole element is replaced by one built from the map, so it carries
                         // just the endpoint reference and, when the map sets one, the type.
                         EndpointRefType ep = convertToEndpointRef(mapProcess.getFaultEndpoint());
                         processDoc.getProcess().setFaultEndpoint(ep);
                    }
                    else
                    {
                         String warning = "Fault endpoint set in map but not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               if (mapProcess.isSetRejectEndpoint())
               {
                    if (processDoc.getProcess().getRejectEndpoint() != null)
                    {
                         m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "Reject Endpoint Reference",
                                   processDoc.getProcess().getRejectEndpoint().getEndpointRef(), 
                                   mapProcess.getRejectEndpoint().getEndpointRef());
                         
                         EndpointRefType ep = convertToEndpointRef(mapProcess.getRejectEndpoint());
                         processDoc.getProcess().setRejectEndpoint(ep);
                    }
                    else
                    {
                         String warning = "Reject endpoint set in map but not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               if (mapProcess.isSetTrackingDetailsEndpoint())
               {
                    // The event endpoint can be replaced only if both the tracking details and
                    // their event endpoint exist; each missing level has its own warning.
                    if (processDoc.getProcess().getTrackingDetails() != null)
                    {
                         if (processDoc.getProcess().getTrackingDetails().getEventEndpoint() != null)
                         {
                              m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "Tracking Level Endpoint Reference",
                                        processDoc.getProcess().getTrackingDetails().getEventEndpoint().getEndpointRef(), 
                                        mapProcess.getTrackingDetailsEndpoint().getEndpointRef());
                              
                              EndpointRefType ep = convertToEndpointRef(mapProcess.getTrackingDetailsEndpoint());
                              processDoc.getProcess().getTrackingDetails().setEventEndpoint(ep);
                         }
                         else
                         {
                              String warning = "Tracking level event endpoint set in map but not set in Process";
                              addWarning(mapProcess.getName(), processId, warning);
                         }
                    }
                    else
                    {
                         String warning = "Tracking level event endpoint set in map but tracking level is not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               if (mapProcess.isSetExitEndpoints())
               {
                    ProcessDocument.Process.ExitEndpointList endpointList = processDoc.getProcess().getExitEndpointList();
                    if (endpointList != null)
                    {
                         ExitEndpointsMapType endpointMaps = mapProcess.getExitEndpoints();
                         EndpointRefType[] exitEndpointArray = endpointList.getExitEndpointArray();
                         // Returns null when no exit endpoint matched a map entry, in which case
                         // the list is left alone.
                         EndpointRefType[] adjustedExitEndpoints = handleExitEndpoints(processId, processDoc.getProcess().getName(), exitEndpointArray, endpointMaps); 
                         if (adjustedExitEndpoints != null)
                         {
                              // at least one exit endpoint was updated
                              processDoc.getProcess().getExitEndpointList().setExitEndpointArray(adjustedExitEndpoints);
                         }
                    }
                    else
                    {
                         String warning = "Exit endpoint set in map but not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               // Steps are matched by name through the whole itinerary, including branches nested
               // inside decisions and fanouts.
               ItineraryStepsMapType mapStepsList = mapProcess.getSteps();
               ItineraryType itinerary = processDoc.getProcess().getItinerary();
               if (mapStepsList != null && itinerary != null)
               {
                    // Check if any steps are specified
                    ItineraryStepMapType[] mapSteps = mapStepsList.getStepsArray();
                    if (mapSteps != null)
                    {
                         processItinerarySteps(itinerary, mapSteps, processDoc.getProcess().getName());
                    }
               }
               
               // QoS, TTL and tracking level changes are logged with both values before being set.
               if (mapProcess.isSetQoS())
               {
                    m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "QoS", 
                              processDoc.getProcess().getQualityOfService().toString(), mapProcess.getQoS().toString());
                    processDoc.getProcess().setQualityOfService(mapProcess.getQoS());
               }
               
               if (mapProcess.isSetTimeToLive())
               {
                    m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "TTL", 
                              processDoc.getProcess().getTimeToLive().toString(), mapProcess.getTimeToLive().toString());
                    processDoc.getProcess().setTimeToLive(mapProcess.getTimeToLive());
               }
               
               if (mapProcess.isSetTrackingLevel())
               {
                    if (processDoc.getProcess().getTrackingDetails() != null)
                    {
                         m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "Tracking Level", 
                                   (new Integer(processDoc.getProcess().getTrackingDetails().getTrackingLevel())).toString(), 
                                   (new Integer(mapProcess.getTrackingLevel())).toString());
                         processDoc.getProcess().getTrackingDetails().setTrackingLevel(mapProcess.getTrackingLevel());
                    }
                    else
                    {
                         String warning = "Tracking level set in map but not in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
               
               if (mapProcess.isSetOnRampReference())
               {
                    if (processDoc.getProcess().getOnRampReference() != null)
                    {
                         m_logFile.logUpdate(processId, processDoc.getProcess().getName(), "On Ramp Reference", 
                                   processDoc.getProcess().getOnRampReference(), mapProcess.getOnRampReference());
                         processDoc.getProcess().setOnRampReference(mapProcess.getOnRampReference());
                    }
                    else
                    {
                         String warning = "On Ramp Reference set in map but not set in Process";
                         addWarning(mapProcess.getName(), processId, warning);
                    }
               }
          }
          // The result has no XML declaration; processESBArtifact adds back the original one.
          return processDoc.toString();
     }
     
     private void processItinerarySteps(ItineraryType itinerary, ItineraryStepMapType[] mapSteps, String processName) throws XmlException, Exception
     {
          // Plain steps are handled first; then each decision option and fanout path is treated as
          // a nested itinerary and processed by recursion with the same map steps.
          StepType[] steps = itinerary.getStepArray();
          if (steps != null)
          {
               for (int i = 0; i < steps.length; i++)
               {
                    // Matches by step name, ignoring case; unnamed steps never match.
                    EndpointRefMapType mapEndPoint = getMapStepEndpoint(mapSteps, steps[i]);
                    if (mapEndPoint != null)
                    {
                         String logDescription = "Itinerary Endpoint Reference";
                         if (steps[i].getName() != null)
                         {
                              logDescription = logDescription + ", Step: " + steps[i].getName();
                         }
                         m_logFile.logUpdate(processId, processName, logDescription, 
                                   steps[i].getEndpointRef(), mapEndPoint.getEndpointRef());
                         
                         // Both the endpoint reference and the type of the step are taken from the
                         // converted map value.
                         EndpointRefType ep = convertToEndpointRef(mapEndPoint);
                         steps[i].setEndpointRef(ep.getEndpointRef());
                         steps[i].setType(ep.getType());
                    }
               }
          }
          DecisionType[] decisions = itinerary.getDecisionArray();
          if (decisions != null)
          {
               for (int i = 0; i < decisions.length; i++)
               {
                    DecisionType.Option[] options = decisions[i].getOptionArray();
                    if (options != null)
                    {
                         for (int j = 0; j < options.length; j++)
                         {
                              processItinerarySteps(options[j], mapSteps, processName);
                         }
                    }
               }
          }
          FanoutType[] fanouts = itinerary.getFanoutArray();
          if (fanouts != null)
          {
               for (int i = 0; i < fanouts.length; i++)
               {
                    FanoutType.Path[] paths = fanouts[i].getPathArray();
                    if (paths != null)
                    {
                         for (int j = 0; j < paths.length; j++)
                         {
                              processItinerarySteps(paths[j], mapSteps, processName);
                         }
                    }
               }
          }
     }
     
     private EndpointRefType convertToEndpointRef(EndpointRefMapType mapEndpointRef) throws Exception
     {
          // A fresh element, so it contains only what is copied from the map value.
          EndpointRefType endpointRef = EndpointRefType.Factory.newInstance();
          endpointRef.setEndpointRef(mapEndpointRef.getEndpointRef());
          
          // Left unset when the map gives no type.
          if (mapEndpointRef.isSetType())
          {
               EndpointRefTypeEnumeration.Enum type = endpointMapToEnum(mapEndpointRef.getType());
               endpointRef.setType(type);
          }
          
          return endpointRef;
     }
     
     private EndpointRefTypeEnumeration.Enum endpointMapToEnum(String mapType) throws Exception
     {
         // The map's type string is compared against each enumeration value's text, ignoring case.
         if (mapType.equalsIgnoreCase(EndpointRefTypeEnumeration.PROCESS.toString()))
         {
             return EndpointRefTypeEnumeration.PROCESS;
         }
         else if (mapType.equalsIgnoreCase(EndpointRefTypeEnumeration.SERVICE.toString()))
         {
             return EndpointRefTypeEnumeration.SERVICE;
         }
         else if (mapType.equalsIgnoreCase(EndpointRefTypeEnumeration.ENDPOINT.toString()))
         {
             return EndpointRefTypeEnumeration.ENDPOINT;
         }
         else if (mapType.equalsIgnoreCase(EndpointRefTypeEnumeration.REPLY_TO.toString()))
         {
             return EndpointRefTypeEnumeration.REPLY_TO;
         }
         else if (mapType.equalsIgnoreCase(EndpointRefTypeEnumeration.EXPRESSION.toString()))
         {
             return EndpointRefTypeEnumeration.EXPRESSION;
         }
         
         // An unknown type string stops the whole run rather than skipping the one endpoint.
         throw new Exception("Invalid endpoint type found: " + mapType); 
     }
     
     private EndpointRefType[] handleExitEndpoints(String artifactType, String artifactName, 
               EndpointRefType[] exitEndpointArray, ExitEndpointsMapType endpointMaps) 
               throws Exception
     {
          boolean changed = false;
          
          // Endpoints are edited in place. When any changed, the same array is returned so the
          // caller can write it back into the document.
          ExitEndpointMapType[] endpointMapArray = endpointMaps.getExitEndpointMapArray();
          for (int i = 0; i < exitEndpointArray.length; i++)
          {
               EndpointRefMapType updated = findExitEndpointMatch(exitEndpointArray[i], endpointMapArray);
               if (updated != null)
               {
                    m_logFile.logUpdate(artifactType, artifactName, "Exit Endpoint Reference",
                              exitEndpointArray[i].getEndpointRef(), updated.getEndpointRef());
                    // The reference always comes from the map value; the type is handled below.
                    exitEndpointArray[i].setEndpointRef(updated.getEndpointRef());
                    // updated.getType() may be unset; the type is then cleared, as
                    // convertToEndpointRef leaves it unset.
                    if (updated.isSetType())
                         exitEndpointArray[i].setType(endpointMapToEnum(updated.getType()));
                    else if (exitEndpointArray[i].isSetType())
                         exitEndpointArray[i].unsetType();
                    changed = true;
               }
          }
          // Null tells the caller that nothing matched, so the list is not rewritten.
          if (changed)
               return exitEndpointArray;
          
          return null;
     }

     private EndpointRefMapType findExitEndpointMatch(EndpointRefType endpoint, 
               ExitEndpointMapType[] endpointMapArray)
     {
          // The endpoint's type as text, or null, so it can be compared with the map's strings.
          String endpointRefTypeEnum = null;
          if (endpoint.isSetType())
               endpointRefTypeEnum = endpoint.getType().toString();
          
          for (int i = 0; i < endpointMapArray.length; i++)
          {
               // Each map entry pairs the value to look for with the value that replaces it.
               EndpointRefMapType key = endpointMapArray[i].getOriginalValue();
               EndpointRefMapType value = endpointMapArray[i].getValue();
               
               // skip map entries whose value is the same as the original
               if ( isEndpointRefEqual(key.getEndpointRef(), key.getType(), value.getEndpointRef(), value.getType()) )
               {
                    // Entries whose replacement equals their original are skipped, so they never
                    // claim a match that a later entry could make.
                    continue;
               }
               
               // The first entry matching both reference and type wins.
               if ( isEndpointRefEqual(key.getEndpointRef(), key.getType(), endpoint.getEndpointRef(), endpointRefTypeEnum) )
               {
                   return endpointMapArray[i].getValue();
               }
          }
          
          return null;
     }
     
     private boolean isEndpointRefEqual(String ref1, String type1, String ref2, String type2)
     {
          // References are compared ignoring case. Types must both be absent or match ignoring
          // case: (Q1, none) equals (q1, none), but (q1, SERVICE) does not equal (q1, none).
          if ( !ref1.equalsIgnoreCase(ref2) )
          {
               return false;
          }
          else if ( type1 == null && type2 == null )
          {
               return true;
          }
          else if ( type1 == null || type2 == null )
          {
               return false;
          }
          else if ( type1.equalsIgnoreCase(type2))
          {
               return true;
          }
          else
          {
               return false;
          }
     }
     
     private EndpointRefMapType getMapStepEndpoint(ItineraryStepMapType[] mapSteps, StepType step)
     {
          // The first map step with the same name, ignoring case, supplies the endpoint.
          for (int i = 0; i < mapSteps.length; i++)
          {
               if (step.isSetName() && mapSteps[i].getStep().equalsIgnoreCase(step.getName()) )
               {
                    return mapSteps[i].getStepEndpoint();
               }
          }
          
          return null;
     }
     
     /**
      * 
      * @param name
      * @return the matching ProcessMapType, or null
      * @throws Exception 
      */
     private ProcessMapType findProcessMapItem(String name) throws Exception
     {
          // Exact, case-sensitive match; validateMapFile has already rejected duplicate names, so
          // at most one entry can match.
          if (m_mapProcesses != null)
          {
               for (int i = 0; i < m_mapProcesses.length; i++)
               {
                    if (m_mapProcesses[i].getName().equals(name))
                    {
                         m_logFile.foundXarArtifact(processId, name);
                         return m_mapProcesses[i];
                    }
               }
          }
          // Every process not in the map is reported to the log as missing.
          m_logFile.missingFromMap(processId, name);
          return null;
     }     
     


     private String processServiceDoc(String data) throws XmlException, Exception 
     {

          ServiceDocument serviceDoc = ServiceDocument.Factory.parse(data);
          // Services whose type is on MapCreator's ignore list return null, which leaves the
          // original text untouched; no classpath replacement is done for them either.
          if ( MapCreator.ignoreInstance(MapCreator.serviceIgnoreList, 
                                         serviceDoc.getService().getTypeRef()) )
          {
               return null;
          }
          
          // Service map settings follow the same pattern as processes: a value replaces an
          // existing element, and a missing element gives a warning.
          ServiceMapType mapService = findServiceMapItem(serviceDoc.getService().getName());
          if (mapService != null)
          {
               if (mapService.isSetEntryRef())
               {
                    if (serviceDoc.getService().getEntryRef() != null)
                    {
                         m_logFile.logUpdate(serviceId, serviceDoc.getService().getName(), "Entry Endpoint Reference", 
                                   serviceDoc.getService().getEntryRef(), mapService.getEntryRef());
                         serviceDoc.getService().setEntryRef(mapService.getEntryRef());
                    }
                    else
                    {
                         String warning = "Entry endpoint set in map but not set in Service";
                         addWarning(mapService.getName(), serviceId, warning);
                    }
               }
               
               if (mapService.isSetFaultEndpoint())
               {
                    if (serviceDoc.getService().getFaultEndpoint() != null)
                    {
                         m_logFile.logUpdate(serviceId, serviceDoc.getService().getName(), 
                                   "Fault Endpoint Reference",
                                   serviceDoc.getService().getFaultEndpoint().getEndpointRef(), 
                                   mapService.getFaultEndpoint().getEndpointRef());
                         
                         EndpointRefType ep = convertToEndpointRef(mapService.getFaultEndpoint());
                         serviceDoc.getService().setFaultEndpoint(ep);
                    }
                    else
                    {
                         String warning = "Fault endpoint set in map but not set in Service";
                         addWarning(mapService.getName(), serviceId, warning);
                    }
               }
               
               if (mapService.isSetRejectEndpoint())
               {
                    if (serviceDoc.getService().getRejectEndpoint() != null)
                    {
                         m_logFile.logUpdate(serviceId, serviceDoc.getService().getName(), "Reject Endpoint Reference",
                                   serviceDoc.getService().getRejectEndpoint().getEndpointRef(), 
                                   mapService.getRejectEndpoint().getEndpointRef());
                         
                         EndpointRefType ep = convertToEndpointRef(mapService.getRejectEndpoint());
                         serviceDoc.getService().setRejectEndpoint(ep);
                    }
                    else
                    {
                         String warning = "Reject endpoint set in map but not set in Service";
                         addWarning(mapService.getName(), serviceId, warning);
                    }
               }
               
               if (mapService.isSetExitEndpoints())
               {
                    ServiceDocument.Service.ExitEndpointList endpointList = serviceDoc.getService().getExitEndpointList();
                    if (endpointList != null)
                    {
                         ExitEndpointsMapType endpointMaps = mapService.getExitEndpoints();
                         EndpointRefType[] exitEndpointArray = endpointList.getExitEndpointArray();
                         EndpointRefType[] adjustedExitEndpoints = handleExitEndpoints(serviceId, serviceDoc.getService().getName(), exitEndpointArray, endpointMaps); 
                         if (adjustedExitEndpoints != null)
                         {
                              // at least one exit endpoint was updated
                              serviceDoc.getService().getExitEndpointList().setExitEndpointArray(adjustedExitEndpoints);
                         }
                    }
                    else
                    {
                         String warning = "Exit endpoint set in map but not set in Service";
                         addWarning(mapService.getName(), serviceId, warning);
                    }
               }
               
               // Parameters are updated and added only if the service document has a params
               // element.
               ParamsMapType mapParams = mapService.getParamMap();
               if (mapParams != null)
               {
                    processParams(serviceId, mapService.getName(), mapParams, serviceDoc.getService().getParams());
               }
          }
          
          // Runs whether or not the service has a map entry, because classpath replacements are
          // keyed separately and may come from the generic group.
          if (serviceDoc.getService().isSetClassLoading())
          {
        	  doClassPathReplacements(serviceDoc.getService().getName(), serviceDoc.getService().getClassLoading());
        	  // Must follow the replacements, because removing entries can leave empty lists to be
        	  // pruned.
        	  normalizeClassLoading(serviceDoc.getService());
          }
          
          return serviceDoc.toString();
     }

      /**
 	 * After doing the classpath replacements, strip out empty serviceInstance, serviceType
 	 * and xqContainer elements and an empty classloading element
 	 * 
 	 * @param service the service element of the service document
 	 */
 	private void normalizeClassLoading(ServiceDocument.Service service)
 	{
 		// remove empty classpath elements and empty classloading elements
 		ClassLoading root = service.getClassLoading();
 		// Each of the three sections whose classpath list is now empty is removed.
 		if(root.isSetServiceInstance() && root.getServiceInstance().getClasspathList().sizeOfClasspathArray() == 0)
 		{
 			root.unsetServiceInstance();
 		}
 		if(root.isSetServiceType() && root.getServiceType().getClasspathList().sizeOfClasspathArray() == 0)
 		{
 			root.unsetServiceType();
 		}
 		if(root.isSetXqContainer() && root.getXqContainer().getClasspathList().sizeOfClasspathArray() == 0)
 		{
 			root.unsetXqContainer();
 		}
 		// Once none of the three sections is left, the whole classloading element is removed as
 		// well.
 		if(!root.isSetServiceInstance() && !root.isSetServiceType() && !root.isSetXqContainer())
 		{
 			service.unsetClassLoading();
 		}
 	}
 	
     /**
      * 
      * @param name
      * @return the matching ServiceMapType, or null
      * @throws Exception 
      */
     private ServiceMapType findServiceMapItem(String name)  throws Exception
     {
          // Same exact-name lookup and found or missing logging as for processes.
          if (m_mapServices != null)
          {
               for (int i = 0; i < m_mapServices.length; i++)
               {
                    if (m_mapServices[i].getName().equals(name))
                    {
                         m_logFile.foundXarArtifact(serviceId, name);
                         return m_mapServices[i];
                    }
               }
          }
          m_logFile.missingFromMap(serviceId, name);
          return null;
     }
     
     private String processEndpointDoc(String data) throws XmlException, Exception 
     {
          EndpointDocument endpointDoc = EndpointDocument.Factory.parse(data);
          // endpoint and endpointDoc.getEndpoint() are the same object, so either can be used to
          // make changes.
          EndpointSchemaType endpoint = endpointDoc.getEndpoint();

          EndpointMapType mapEndpoint = findEndpointMapItem(endpointDoc.getEndpoint().getName());
          if (mapEndpoint != null)
          {
               // The map can change only QoS and parameters on an endpoint.
               if (mapEndpoint.isSetQoS())
               {
                    m_logFile.logUpdate(endpointId, endpointDoc.getEndpoint().getName(), "QoS", 
                              endpointDoc.getEndpoint().getQualityOfService().toString(), mapEndpoint.getQoS().toString());
                    endpoint.setQualityOfService(mapEndpoint.getQoS());
               }
               // Parameters are changed only when the endpoint document has a params element.
               ParamsMapType mapParams = mapEndpoint.getParamMap();
               if (mapParams != null)
               {
                    processParams(endpointId, mapEndpoint.getName(), mapParams, endpointDoc.getEndpoint().getParams());
               }
          }          
          
          return endpointDoc.toString();
     }
     
     /**
      * 
      * @param name
      * @return the matching EndpointMapType, or null
      * @throws Exception 
      */
     private EndpointMapType findEndpointMapItem(String name) throws Exception
     {
          if (m_mapEndpoints != null)
          {
               for (int i = 0; i < m_mapEndpoints.length; i++)
               {
                    if (m_mapEndpoints[i].getName().equals(name))
                    {
                         m_logFile.foundXarArtifact(endpointId, name);
                         return m_mapEndpoints[i];
                    }
               }
          }
          m_logFile.missingFromMap(endpointId, name);
          return null;
     }

     private String processConnectionDoc(String data)
          throws XmlException, Exception 
     {
          // For connections the map can change only parameters.
          ConnectionDocument connectionDoc = ConnectionDocument.Factory.parse(data);
          ConnectionMapType mapConnection = findConnectionMapItem( connectionDoc.getConnection().getName() );
          if (mapConnection != null)
          {
               ParamsMapType mapParams = mapConnection.getParamMap();
               if (mapParams != null)
               {
                    processParams(connectionId, mapConnection.getName(), mapParams, connectionDoc.getConnection().getParams());
               }
          }
          return connectionDoc.toString();
     }

     private ConnectionMapType findConnectionMapItem(String name) throws Exception 
     {
          if (m_mapConnections != null)
          {
               for (int i = 0; i < m_mapConnections.length; i++)
               {
                    if (m_mapConnections[i].getName().equals(name))
                    {
                         m_logFile.foundXarArtifact(connectionId, name);
                         return m_mapConnections[i];
                    }
               }
          }
          
          m_logFile.missingFromMap(connectionId, name);
          return null;
     }
          
     private void processParams(String objectType, String objectName, ParamsMapType source, ParamsType target)
     {
          // Without a params element in the target, the map's parameters are ignored rather than
          // added.
          if ( source != null && target != null)
          {
               ParamsMapType.StringParam[] sourceStringParams = source.getStringParamArray();
               ParamsType.StringParam[] targetStringParams = target.getStringParamArray();
               // Existing parameters are updated first, then map parameters that the target lacks
               // are appended; both steps use the arrays read beforehand.
               processStringParams(objectType, objectName, sourceStringParams, targetStringParams);
               
               // Returns null when nothing needs adding, which leaves the array as it is.
               ParamsType.StringParam[] updatedStringParams = processAdditionalStringParams (objectType, objectName, sourceStringParams, targetStringParams);
               if(updatedStringParams != null)
               {
                    target.setStringParamArray(updatedStringParams);
               }
               
               ParamsMapType.XmlParam[] sourceXmlParams = source.getXmlParamArray();
               ParamsType.XmlParam[] targetXmlParams = target.getXmlParamArray();
               processXmlParams(objectType, objectName, sourceXmlParams, targetXmlParams);

               ParamsType.XmlParam[] updatedXmlParams = processAdditionalXmlParams (objectType, objectName, sourceXmlParams, targetXmlParams);
               if(updatedXmlParams != null)
               {
                    target.setXmlParamArray(updatedXmlParams);
               }
          }
     }
     

     private void processStringParams(String objectType, String objectName, 
         ParamsMapType.StringParam[] sourceStringParams, ParamsType.StringParam[] targetStringParams)
     {
          if (sourceStringParams != null && targetStringParams != null)
          {
               // Each target parameter takes the first map parameter with the same exact name.
               for (int i = 0; i < targetStringParams.length; i++)
               {
                    for (int j = 0; j < sourceStringParams.length; j++)
                    {
                         if (targetStringParams[i].getName().equals(sourceStringParams[j].getName()))
                         {
                              if (sourceStringParams[j].getStringValue() != null)
                              {
                                   m_logFile.logUpdate(objectType, objectName, targetStringParams[i].getName(), 
                                        targetStringParams[i].getStringValue(), sourceStringParams[j].getStringValue());
                                   targetStringParams[i].setStringValue(sourceStringParams[j].getStringValue());
                              }
                              // The string value and the URL are updated independently, each only
                              // if the map gives it.
                              if (sourceStringParams[j].isSetUrl())
                              {
                                   m_logFile.logUpdate(objectType, objectName, targetStringParams[i].getName(), 
                                             targetStringParams[i].getUrl(), sourceStringParams[j].getUrl());
                                   targetStringParams[i].setUrl(sourceStringParams[j].getUrl());
                              }
                              break;
                         }
                    }
               }
          }
     }

     private ParamsType.StringParam[] processAdditionalStringParams(
          String objectType, String objectName, ParamsMapType.StringParam[] sourceStringParams,
          ParamsType.StringParam[] targetStringParams)
     {
          ParamsType.StringParam[] newStringArray = null;
          if(sourceStringParams != null && targetStringParams != null)
          {
               List<ParamsMapType.StringParam> additionalStringParams = new Vector<ParamsMapType.StringParam>();
               // A map parameter is added only if no target parameter has its name and it has a
               // non-empty value or a URL. For example a target with a and b and a map with b and
               // c="x" gives a, b, c.
               for(int i = 0; i < sourceStringParams.length; i++)
               {
                    boolean found = false;
                    String lookingFor = sourceStringParams[i].getName();
                    for(int j = 0; j < targetStringParams.length; j++)
                    {
                         if(lookingFor.equals(targetStringParams[j].getName()))
                         {
                              // value found
                              found = true;
                              break;
                         }
                    }
                    if(found == false)
                    {
                         String value = sourceStringParams[i].getStringValue();
                         if((value != null && value.length() > 0)
                             || sourceStringParams[i].isSetUrl() )
                         {
                              additionalStringParams.add(sourceStringParams[i]);
                         }
                    }
               }
               if(additionalStringParams.size() > 0)
               {
                    // The new array keeps every existing parameter in place and appends the added
                    // ones in map order.
                    int newSize = targetStringParams.length + additionalStringParams.size();
                    newStringArray = new ParamsType.StringParam[newSize];
                    for(int i = 0; i < targetStringParams.length; i++)
                    {
                         newStringArray[i] = targetStringParams[i];
                    }
                    for(int i = 0; i < additionalStringParams.size(); i++)
                    {
                         // The cast works because the list was created as a Vector.
                         ParamsMapType.StringParam mapParam = ((Vector<ParamsMapType.StringParam>)additionalStringParams).elementAt(i);
                         // need to use a ParamsType.StringParam in the array
                         ParamsType.StringParam newParam = ParamsType.StringParam.Factory.newInstance();
                         newParam.setName(mapParam.getName());
                         String value = mapParam.getStringValue();
                         if(value != null)
                         {
                              newParam.setStringValue(value);
                              m_logFile.logAdditional(objectType, objectName, mapParam.getName(), value);
                         }
                         if(mapParam.isSetUrl())
                         {
                              newParam.setUrl(mapParam.getUrl());
                              m_logFile.logAdditional(objectType, objectName, mapParam.getName(), mapParam.getUrl());
                         }
                         int position = targetStringParams.length + i;
                         newStringArray[position] = newParam;
                    }
               }
               // Still null here when nothing qualified, which the caller treats as no change.
               return newStringArray;
          }
          return null;
     }

     private void processXmlParams(String objectType, String objectName,
          ParamsMapType.XmlParam[] sourceXmlParams, ParamsType.XmlParam[] targetXmlParams)
     {
          if (sourceXmlParams != null &&
              targetXmlParams != null)
          {
               // Same first-match-by-name rule as string parameters.
               for (int i = 0; i < targetXmlParams.length; i++)
               {
                    for (int j = 0; j < sourceXmlParams.length; j++)
                    {
                         if (targetXmlParams[i].getName().equals(sourceXmlParams[j].getName()))
                         {
                              // A map URL replaces the target URL. Otherwise the XML content is
                              // compared and replaced only when it differs.
                              if(sourceXmlParams[j].isSetUrl())
                              {
                                   m_logFile.logUpdate(objectType, objectName, targetXmlParams[i].getName(), 
                                             targetXmlParams[i].getUrl(), sourceXmlParams[j].getUrl());
                                   targetXmlParams[i].setUrl(sourceXmlParams[j].getUrl());
                              }
                              else
                              {
                                   // Both cursors start on the parameter elements, so their
                                   // attributes, including the name, are part of the comparison.
                                   XmlCursor sourceParamCursor = sourceXmlParams[j].newCursor();
                                   XmlCursor targetParamCursor = targetXmlParams[i].newCursor();

                                   // Only attribute values, in document order, are compared. Two
                                   // parameters whose content differs only in text or element
                                   // names count as identical and are left alone.
                                   List<String> sourceAttrVec = getAttrVector(sourceParamCursor);
                                   List<String> targetAttrVec = getAttrVector(targetParamCursor);
                                   boolean isXmlIdentical = true;
                                   if(sourceAttrVec.size() == targetAttrVec.size())
                                   {
                                        for(int k = 0; k < sourceAttrVec.size(); k++)
                                        {
                                             String sourceAttr = ((Vector<String>)sourceAttrVec).elementAt(k);
                                             String targetAttr = ((Vector<String>)targetAttrVec).elementAt(k);
                                             if(!sourceAttr.equals(targetAttr))
                                             {
                                                  isXmlIdentical = false;
                                                  break;
                                             }
                                        }
                                   }
                                   else
                                   {
                                        isXmlIdentical = false;
                                   }
                                   
                                   if(!isXmlIdentical)
                                   {
                                        // New cursors are needed because getAttrVector moved the
                                        // first ones to the end of their elements.
                                        sourceParamCursor = sourceXmlParams[j].newCursor();
                                        sourceParamCursor.toFirstChild();
                                        targetParamCursor = targetXmlParams[i].newCursor();
                                        targetParamCursor.toFirstChild();
                                        m_logFile.logUpdate(objectType, objectName, targetXmlParams[i].getName(), targetXmlParams[i], sourceXmlParams[j]);
                                        // Only the target's first child is removed, and the
                                        // source's first child is copied into its place.
                                        targetParamCursor.removeXml();
                                        sourceParamCursor.copyXml(targetParamCursor);
                                   }                                   
                              }
                              break; 
                         }
                    }
               }
          }          
     }
     
     private List<String> getAttrVector(XmlCursor cursor)
     {
          // Counts start and end tokens from the cursor onward and stops when they balance after
          // at least one start, which is the end of the element the cursor began on.
          int starts = 0;
          int ends = 0;
          String val = null;
          List<String> attrVec = new Vector<String>();
          XmlCursor.TokenType tokenType;
          do
          {
               // For a parameter with name x containing a child with attribute k="1", the tokens
               // are start, name, start, k, end, end; the values collected are x and 1, and the
               // scan stops at the second end.
               tokenType = cursor.currentTokenType();
               if(tokenType == XmlCursor.TokenType.START)
               {
                    starts++;
               }
               if(tokenType == XmlCursor.TokenType.END)
               {
                    ends++;
               }
               if(starts > 0 && starts == ends)
               {
                    break;
               }
               if(tokenType == XmlCursor.TokenType.ATTR)
               {
                    val = cursor.getTextValue();
                    if(val != null)
                    {
                         attrVec.add(val);
                    }
                    
               }
               // The loop also ends at the end of the document, in case the counts never balance.
               tokenType = cursor.toNextToken();
          }while(tokenType != XmlCursor.TokenType.ENDDOC);
          
          return attrVec;
     }

     private ParamsType.XmlParam[] processAdditionalXmlParams(
          String objectType, String objectName, ParamsMapType.XmlParam[] sourceXmlParams,
          ParamsType.XmlParam[] targetXmlParams)
     {
          ParamsType.XmlParam[] newXmlArray = null;
          if(sourceXmlParams != null && targetXmlParams != null)
          {
               List<ParamsMapType.XmlParam> additionalXmlParams = new Vector<ParamsMapType.XmlParam>();
               // Same name check as for string parameters, but a parameter qualifies here if it
               // has a child element or a URL.
               for(int i = 0; i < sourceXmlParams.length; i++)
               {
                    boolean found = false;
                    for(int j = 0; j < targetXmlParams.length; j++)
                    {
                         if(sourceXmlParams[i].getName().equals(targetXmlParams[j].getName()))
                         {
                              // value found
                              found = true;
                              break;
                         }
                    }
                    if(found == false)
                    {
                         // Each call creates a new cursor; toFirstChild reports whether the map
                         // parameter has any child element.
                         if((sourceXmlParams[i].newCursor() != null &&
                          sourceXmlParams[i].newCursor().toFirstChild())
                          || sourceXmlParams[i].getUrl() != null)
                         {
                              additionalXmlParams.add(sourceXmlParams[i]);
                         }
                    }
               }
               if(additionalXmlParams.size() > 0)
               {
                    // Existing parameters are kept first and the new ones appended in map order.
                    int newSize = targetXmlParams.length + additionalXmlParams.size();
                    newXmlArray = new ParamsType.XmlParam[newSize];
                    for(int i = 0; i < targetXmlParams.length; i++)
                    {
                         newXmlArray[i] = targetXmlParams[i];
                    }
                    for(int i = 0; i < additionalXmlParams.size(); i++)
                    {
                         ParamsMapType.XmlParam mapParam = ((Vector<ParamsMapType.XmlParam>)additionalXmlParams).elementAt(i);
                         ParamsType.XmlParam newParam = ParamsType.XmlParam.Factory.newInstance();
                         String url = mapParam.getUrl();
                         if(url != null)
                         {
                              newParam.setUrl(url);
                              m_logFile.logAdditional(objectType, objectName, mapParam.getName(), url);
                         }
                         XmlCursor sourceParamCursor = mapParam.newCursor();
                         if (sourceParamCursor.toFirstChild())
                         {
                              XmlCursor targetParamCursor = newParam.newCursor();
                              // The copied content goes to the first content position of the new
                              // parameter, inside the new element.
                              targetParamCursor.toFirstContentToken();
                              sourceParamCursor.copyXml(targetParamCursor);
                              m_logFile.logAdditional(objectType, objectName, mapParam.getName(), mapParam);
                         }
                         // The name is set after the content has been copied into the new element.
                         newParam.setName(mapParam.getName());
                         int position = targetXmlParams.length + i;
                         newXmlArray[position] = newParam;
                         
                    }
               }
               return newXmlArray;
          }
          return null;
     }
     
     
   /**
    * Check for common errors in the map file prior to performing
    * the necessary actions.
    * 
    * @exception Exception is thrown with information on the problem found
    */
   public void validateMapFile() throws Exception
   {
      // Check for a missing map
      if (m_map == null)
      {
         String errorMessage = 
            new String ("Validation detected an empty map file");
         throw new Exception (errorMessage);
      }
      // Each section compares every pair of names exactly, case included, and throws on the first
      // duplicate found, before any artifact is processed.
      if (m_mapProcesses != null)
      {
        for (int i = 0; i < m_mapProcesses.length; i++)
        {
            for (int j = 0; j < m_mapProcesses.length; j++)
            {
               if (i != j)
               {
                  if (m_mapProcesses[i].getName().equals(m_mapProcesses[j].getName()))
                  {
                     String errorMessage = 
                        new String ("Duplicate process found in map file: ");
                     errorMessage = errorMessage.concat(m_mapProcesses[i].getName());
                     throw new Exception (errorMessage);
                  }
               }
            }
         }
      }
      if (m_mapServices != null)
      {
        for (int i = 0; i < m_mapServices.length; i++)
        {
            for (int j = 0; j < m_mapServices.length; j++)
            {
               if (i != j)
               {
                  if (m_mapServices[i].getName().equals(m_mapServices[j].getName()))
                  {
                     String errorMessage = 
                        new String ("Duplicate service found in map file: ");
                     errorMessage = errorMessage.concat(m_mapServices[i].getName());
                     throw new Exception (errorMessage);
                  }
               }
            }
         }
      }
      if (m_mapEndpoints != null)
      {
        for (int i = 0; i < m_mapEndpoints.length; i++)
        {
            for (int j = 0; j < m_mapEndpoints.length; j++)
            {
               if (i != j)
               {
                  if (m_mapEndpoints[i].getName().equals(m_mapEndpoints[j].getName()))
                  {
                     String errorMessage = 
                        new String ("Duplicate endpoint found in map file: ");
                     errorMessage = errorMessage.concat(m_mapEndpoints[i].getName());
                     throw new Exception (errorMessage);
                  }
               }
            }
         }
      }
      if (m_mapConnections != null)
      {
        for (int i = 0; i < m_mapConnections.length; i++)
        {
            for (int j = 0; j < m_mapConnections.length; j++)
            {
               if (i != j)
               {
                  if (m_mapConnections[i].getName().equals(m_mapConnections[j].getName()))
                  {
                     String errorMessage = 
                        new String ("Duplicate connection found in map file: ");
                     errorMessage = errorMessage.concat(m_mapConnections[i].getName());
                     throw new Exception (errorMessage);
                  }
               }
            }
         }
      }
      
   } 
   
   /**
    * Warnings are only collected here; they reach the log at the end of ApplyMapFile.
    */
   private void addWarning (String name, String type, String warning)
   {
       ArtifactWarningType artifactWarning = ArtifactWarningType.Factory.newInstance();
       artifactWarning.setName(name);
       artifactWarning.setType(type);
       artifactWarning.setWarning(warning);
       m_warnings.add(artifactWarning);
   }
   
   /*
    * Returns the index of the first occurrence of propName in data that is
    * a property key, i.e. not part of the value of another property.
    */
   private int getPropKeyIndex(String data, String propName)
   {
	   // Moves through the occurrences of propName until one is at the start of the data or
	   // follows a line break that is not escaped.
	   boolean isValuePropKey = false;
	   // Returns -1 only when the name does not occur anywhere in the data.
	   int index = data.indexOf(propName);
	   
	   while(index != -1 && !isValuePropKey)
	   {
		   // An occurrence at offset 0 is a key because it begins the first line.
		   if(index == 0)
		   {
			   isValuePropKey = true;
			   break;
		   }

        // any line breaks between propName and previous char 
		   // indicate that the property is a key 
		   
		   int backslashCount = 0;
		   // Scans backwards over whitespace. In "a=xkey\nkey=1" the first "key" follows 'x' and
		   // is rejected; the second follows a line break and is returned at offset 7.
		   boolean foundLineBreak = false;
		   for(int i = index - 1; i >= 0; i--)
		   {
			   // check escaping by backslash
			   if(data.charAt(i) == '\r' || data.charAt(i) == '\n')
                   foundLineBreak = true;
               
               else if(Character.isWhitespace(data.charAt(i)))
           	   {
           		   // ignore whitespace
           	   }
               else if (foundLineBreak && data.charAt(i) == '\\')
   		   {
                 // a backslash escapes the line breaks so double-up
			   	backslashCount++;
              }
               else
             {
               // any other character ends the scan
           	    break;
              }
		   }
		   
		   // line break exists and backslashes are a multiple count
		   if(foundLineBreak && backslashCount % 2 == 0)
		   {
			   isValuePropKey = true;
		   }
		   
		   if(!isValuePropKey)
		   {
			   // The search resumes just after the rejected occurrence.
			   index += propName.length();
			   String newDataSegment = data.substring(index);
			   int newIdx = newDataSegment.indexOf(propName);
			   index += newIdx;
		   }
	   }
	   
	   return index;
   }
   
   /*
    * Returns the property value starting at oldValueIdx, including any
    * lines continued by an escaped line break.
    */
   private String getPropValue(String data, int oldValueIdx)
   {
	   // Keeps the text from the value start up to and including the first run of line breaks;
	   // without any line break the regex does not match and the rest of the data is kept.
	   String temp = data.substring(oldValueIdx).replaceAll("(?s)([^\\n\\r]*[\\n\\r]+)(.*$)", "$1");
	   boolean isOldValueCorrect = false;
   		String nextSegment = null;
   		int tempIdx = oldValueIdx;
   		
   		// While the collected text ends in an escaped line break, the next line is appended, so a
   		// value continued over several lines is read whole.
   		while(!isOldValueCorrect)
   		{
   			if(!endsWithEscapedLineBreak(temp))
   			{
   				isOldValueCorrect = true;
   				isOldValueCorrect = true;
   			}
   			else
   			{
   				if(nextSegment == null)
   				{
   					tempIdx += temp.length();
   				}
   				else
   				{
   					tempIdx += nextSegment.length();
   				}
   				// Same cut as above: text up to and including the next run of line breaks, or
   				// everything left when there is none.
   				nextSegment = data.substring(tempIdx).replaceAll("(?s)([\\n\\r]*[\\n\\r]+)(.*)$", "$1");
   				
   				temp += nextSegment;
   				// An empty segment means the end of the data was reached, which also ends the
   				// loop.
   				isOldValueCorrect = (nextSegment.length() == 0);
   			}
   		}
   		
   		// Trimmed so the value excludes leading and trailing whitespace and the final line break.
   		// For x, a space, a backslash and a line break followed by "  y" and a line break, the
   		// result covers both lines up to y, so the replacement removes the whole continued value.
   		return temp.trim();
   }
   
   private boolean endsWithEscapedLineBreak(String temp)
   {
	   // Walks backwards from the end, skipping whitespace and counting backslashes found before
	   // the trailing line break; any other character stops the walk.
	   boolean lineBreak = false;
       int backslashCount = 0;
       
       // Text that does not end in a line break returns false, because a backslash counts only
       // after a line break has been seen.
       for(int i = temp.length()-1; i>=0; i--)
       {
      	 if(temp.charAt(i) == '\r' || temp.charAt(i) == '\n')
          {
              lineBreak = true;
          }
      	 else if(Character.isWhitespace(temp.charAt(i)))
      	 {
      		 // ignore whitespaces for looking at backslashes
      	 }
          else if (lineBreak && temp.charAt(i) == '\\')
		   {
            // a backslash escapes the line breaks so double-up
			   backslashCount++;
     	   }
     	  else
         {
           // any other character ends the scan
      	    break;
         }
       }

       // An odd count means the last backslash escapes the line break: one backslash continues the
       // value, while two are a literal backslash and end it.
       return (backslashCount%2 > 0) ? true : false;      	    
   }

}
