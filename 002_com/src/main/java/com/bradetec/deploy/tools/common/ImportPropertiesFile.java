/*
 * Loads an XML import-properties document into four rule sets: an ignore list, per-artifact
 * overwrite settings with a global default, regex replacement actions, and move mappings. It then
 * acts as an artifact filter while artifacts are copied from a source storage to a destination
 * storage. For each artifact, store drops it if it or an ancestor is ignored. It resolves the
 * overwrite setting up the parent chain and maps the destination through the first matching move.
 * It applies replacements to non-binary content and writes the result. A met conditional
 * replacement can add further moves and replacement mappings in the middle of an import, so later
 * artifacts see rules that earlier ones did not. The inner classes report warnings through the
 * source storage that store records, so store must set it before they run; serialization writes
 * back the ignore list and overwrite settings.
 */
package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactFilter;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ArtifactFactory;
import com.bradetec.deploy.artifact.ZipContentArtifact;
import com.bradetec.deploy.compare.AbstractFileComparator;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Encapsulates the properties that define an import operation.
 * 
 * <ul>
 * <li> File structure of this file
 * <pre>
 * &lt;?xml version="1.0" ?>
 * &lt;import> 
 *   &lt;ignore> 
 *     &lt;artifact type='SonicMQ' path='Connection Factories/MyQCFactory'/>
 *   &lt;/ignore> 
 *   &lt;overwrites global='false'> 
 *     &lt;artifact type='SonicMQ' path='JMS Message Sets/myJmsMessageSet' overwrite='always'/>  
 *   &lt;/overwrites> 
 *   &lt;replacements>
 *     &lt;replace searchText="localhost" replaceText="myMQ_host"/>
 *     &lt;if containsText="hostname" excludesText="HostName">
 *       &lt;warning>Only Instance.sxl can be reliably evaluated for this expression&lt;/warning>
 *       &lt;move update="false">
 *         &lt;fromArtifact type='SonicMQ' path='Admin/instance=@bin.PutName.instance'/>
 *         &lt;toArtifact type='SonicMQ' path='Admin/instance=@bin.PostName.instance'/>
 *       &lt;/move>
 *       &lt;replace searchText='bin.PutName' replaceText='bin.PostName' />
 *     &lt;/if>
 *   &lt;/replacements>
 *   &lt;moves>
 *     &lt;move update="false">
 *       &lt;warning>No specific warning&lt;/warning>
 *       &lt;fromArtifact type="SonicMQ" path="Connection Factories/MyQCFactory"/>
 *       &lt;toArtifact type="SonicMQ" path="Connection Factories/MyTCFactory"/>
 *     &lt;/move>
 *   &lt;/moves>
 * &lt;/import>
 * </pre>
 * <ul>
 * <li> &lt;replacements> Optional list of &lt;replace> elements where each replaces all matches of the
 * regular expression searchText, similar to <pre>String.replaceAll(searchText, replaceText)</pre>.
 * <li> &lt;if> applies its nested replacements and activates its nested moves only when the content
 * contains containsText and does not contain excludesText. Groups matched by containsText can be
 * referenced in the paths of the nested moves as $1, $2, ...
 * </ul>
 * </ul>
 */
public class ImportPropertiesFile implements IArtifactFilter
{

    /**
     * Filename used for storing import properties.
     */
    public static final String DEFAULT_FILE_NAME = "ImportProperties.xml";

    /**
     * Lets elementToArtifact accept any element whose local name contains "artifact" or
     * "Artifact", so artifact, fromArtifact and toArtifact all qualify.
     */
    private static final Pattern ARTIFACT_PATTERN = Pattern.compile("[aA]rtifact");
    /**
     * ReplacementMapping uses this to double such backslashes in replacement text, because
     * Matcher.replaceAll would otherwise treat a lone backslash as an escape and drop it.
     */
    private static final Pattern SINGLE_BACKSLASH_PATTERN = Pattern.compile("(?<=[\\w\\:])\\\\(?=\\w)");        // Matching "\" preceded by a word character or ":" and followed by a word character

    /**
     * Set by init(File) and writeToFile(File); init(byte[]) resets it to null.
     */
    private File m_file;                         // If loaded from or saved to a file, the value is not null

    /**
     * Prefix for every message this filter sends; both constructors set it to the same value.
     */
    private String m_name;

    // Storage attributes
    private IArtifactStorage m_sourceStorage;    // IArtifactStorage where artifacts are coming from
    /**
     * Recorded on every store call along with the source storage.
     */
    private IArtifactStorage m_destinationStorage;          
    
    /**
     * Read from the global attribute of the overwrites element and written back there by toXML.
     */
    private boolean m_globalOverwrite = false;      // The global overwrite setting when no setting is available for an artifact
    /**
     * Holds exact entries; isIgnored also matches their descendants.
     */
    private List<IArtifact> m_ignore = new ArrayList<IArtifact>();                 // List of artifacts to ignore
    /**
     * Lookups rely on IArtifact equals and hashCode, so keys and queries must be built the same
     * way through ArtifactFactory.
     */
    private Map<IArtifact, OverwriteSetting> m_overwrites = new HashMap<IArtifact, OverwriteSetting>();   // List of artifacts with their overwrite status
    /**
     * Ordered, first match wins; conditional replacements insert into it while store is running.
     */
    private MoveMappings m_moveMappings = new MoveMappings();
    /**
     * Null until init or addReplacement runs; store skips replacements while it is null.
     */
    private ReplacementActions m_replacementActions = null;

	
    /*  *****************************************************************************************************************************
     *  *****************************************************************************************************************************
     *                                                  Default Constructor Options
     */
    public ImportPropertiesFile()
    {
    	// The name shows up as the prefix of every notification this filter sends.
    	setFilterName("Filter[Import Properties]");
    }
    
    // =============================================================================================================================
    // IMPORT PROPERTIES CONSTRUCTOR
    // 
    /**
     * Create the import properties filter and initialize it from the given file
     * @param file the import properties file
     */
    public ImportPropertiesFile(File file) throws Exception
    {
        // Initialize from the file
    	setFilterName("Filter[Import Properties]");
    	// Any read or parse failure in init propagates, so the constructor fails.
    	init(file);
    }

    /**
     * Null unless this instance was loaded from or saved to a file.
     */
    public File getFile() { return m_file; }
    
    private String getFilterName() { return m_name; }
    private void setFilterName( String name ) { m_name = name; }
    
    private IArtifactStorage getSourceStorage() { return m_sourceStorage; }
    private void setSourceStorage( IArtifactStorage storage ) { m_sourceStorage = storage; }
    
    private IArtifactStorage getDestinationStorage() { return m_destinationStorage; }
    private void setDestinationStorage( IArtifactStorage storage ) { m_destinationStorage = storage; }
    
    public boolean getGlobalOverwrite() { return m_globalOverwrite; }
    public void setGlobalOverwrite(boolean globalOverwrite)
    {
        m_globalOverwrite = globalOverwrite;
    }

    // =============================================================================================================================
    // OVERWRITE SETTINGS - global overwrite and list of artifacts with specific overwrite settings
    //
    /**
     * Get whether the specified artifact should be overwritten, falling back to the global setting.
     * 
     * @param artifact the artifact for which the overwrite settings is requested
     * @return boolean indicating whether the artifact should be overwritten
     */
    public boolean getOverwrite(IArtifact artifact)
    {
    	// Exact-key lookup only; store calls the two-argument form with inherit set to true
    	// instead.
    	return getOverwrite(artifact, false);
    }

    /**
     * ALWAYS gives true and NEVER gives false; any other setting defers to m_globalOverwrite. For
     * example, an artifact with no entry under a global false returns false.
     */
    public boolean getOverwrite(IArtifact artifact, boolean inherit)
    {
    	OverwriteSetting overwriteSetting = getOverwriteSetting(artifact, inherit);
        if(overwriteSetting.equals(OverwriteSetting.ALWAYS)) 
            return true;
        else if(overwriteSetting.equals(OverwriteSetting.NEVER)) 
            return false;
        else  // overwriteSetting == GLOBAL so use the global setting for overwrite
            return m_globalOverwrite;
    }
    
    /**
     * Exact-key lookup without walking to parents.
     */
    public OverwriteSetting getOverwriteSetting(IArtifact artifact)
    {
        return getOverwriteSetting(artifact, false);
    }

    /**
     * With inherit, walks from the artifact up through its parents, rebuilding each parent with
     * the same display type, and returns the first explicit setting it finds. For example, an
     * entry for "Connection Factories" applies to "Connection Factories/MyQCFactory" when that
     * path has no entry of its own. Without inherit only the exact key counts, and GLOBAL is
     * returned when nothing matches.
     */
    public OverwriteSetting getOverwriteSetting(IArtifact artifact, boolean inherit)
    {
    	if(inherit)
    	{
        	IArtifact testArtifact = artifact;
        	while(true)
        	{
        		// Checking from the artifact upward makes the nearest ancestor's setting win over
        		// farther ones.
        		if(m_overwrites.containsKey(testArtifact))
        			return m_overwrites.get(testArtifact);

        		// The loop ends only when isRootPath is true, so the getParentPath chain must
        		// reach a root.
        		if(testArtifact.isRootPath())
        			break;
        		else
        		{
        			IArtifact parentArtifact = ArtifactFactory.createArtifact(testArtifact.getDisplayType(), testArtifact.getParentPath());
        			testArtifact = parentArtifact;
        		}
        	}
    	}
    	else
    	{
    		if(m_overwrites.containsKey(artifact))
            	return m_overwrites.get(artifact);
    	}
    	
    	// GLOBAL means defer to m_globalOverwrite in getOverwrite.
    	return OverwriteSetting.GLOBAL;
    }
    
    /**
     * Set overwrite
     * @param artifact the artifact - must be created specific to the configuration so that the Hashcode works
     * @param overwrite the overwrite setting for this artifact
     */
    public void setOverwriteSetting(IArtifact artifact, OverwriteSetting overwrite)
    {
        // An equal key replaces any earlier setting for that artifact.
        m_overwrites.put(artifact, overwrite);
    }
    
    /**
     * Clear the overwrite setting
     * @param artifact - must be created specific to the configuration so that the Hashcode works
     */
    public void clearOverwriteSetting(IArtifact artifact)
    {
        // After removal, lookups fall back to an ancestor's setting or to GLOBAL.
        m_overwrites.remove(artifact);
    }
    
    public IArtifact[] getOverwriteList()
    {
        // Copies the keys in HashMap iteration order, which need not match the order they were
        // added.
        List<IArtifact> a_list = new ArrayList<IArtifact>(m_overwrites.keySet());

        return a_list.toArray(new IArtifact[0]);
    }
    
    public void clearOverwriteList()
    {
        m_overwrites.clear();
    }
    
    // =============================================================================================================================
    // Ignore Settings
    //
    /**
     * Ignore settings
     */
    public IArtifact[] getIgnoreList()
    {
        // Returns a snapshot; changing the array does not change the ignore list.
        return m_ignore.toArray(new IArtifact[0]);
    }
    
    public boolean getIgnore(IArtifact artifact)
    {
        // Exact match only, unlike isIgnored, which also covers ancestors.
        return m_ignore.contains(artifact);
    }
       
    /**
     * Walks parent paths the same way getOverwriteSetting does, so ignoring a folder ignores
     * everything below it with the same display type.
     */
    public boolean isIgnored(IArtifact artifact)
    {
    	IArtifact testArtifact = artifact;
    	while(true)
    	{
    		if(m_ignore.contains(testArtifact))
    			return true;

    		if(testArtifact.isRootPath())
    			break;
    		else
    		{
    			IArtifact parentArtifact = ArtifactFactory.createArtifact(testArtifact.getDisplayType(), testArtifact.getParentPath());
    			testArtifact = parentArtifact;
    		}
    	}

    	return false;
    }
    
    public void clearIgnoreList()
    {
        m_ignore.clear();
    }

    
    public void addIgnore(IArtifact artifact)
    {
        // Keeps duplicates out of the list.
        if(!m_ignore.contains(artifact))
            m_ignore.add(artifact);
    }

    public void addIgnore(IArtifact[] artifacts)
    {
    	// Each element goes through the same duplicate check.
    	for(int i=0; i < artifacts.length; i++)
    	{
    		addIgnore(artifacts[i]);
    	}
    }

    public void removeIgnore(IArtifact artifact)
    {
        // Removes only the exact entry; an ignored ancestor still makes the artifact ignored
        // through isIgnored.
        m_ignore.remove(artifact);
    }
    
    // =============================================================================================================================
    // Replacement Actions
    //
    public void addReplacement(String searchText, String replacementText) throws Exception
    {
    	// The search text is compiled as a regex right away, so an invalid pattern throws before
    	// anything is added.
    	ReplacementMapping rm = new ReplacementMapping(searchText, replacementText);
    	if(m_replacementActions == null)
    	{
    		// The first mapping creates the container; later ones are appended and run after the
    		// earlier ones.
    		m_replacementActions = new ReplacementActions(rm);
    	}
    	else
    		m_replacementActions.addReplacementMappingAtTail(rm);
    }

    /**
     * Load the import properties from the given file
     * @param file the import properties file
     * @throws Exception
     */
    public final void init(File file) throws Exception
    {
        // The content is parsed first, and m_file is set only afterwards because init(byte[])
        // resets it to null.
        init(FileUtils.readFile(file));
        
        m_file = file;
    }
    
    public void init(byte[] content) throws Exception 
    {
        // clear all the contents
        m_file = null;
        // Every rule list is cleared so a reload replaces rather than merges; m_globalOverwrite is
        // not reset here and changes only when an overwrites element is present.
        m_ignore.clear();
        m_overwrites.clear();
        m_moveMappings.clear();
        m_replacementActions = null;

        // The root element's name is not checked; only its named children are read.
        Document document = DOMUtils.getDocument(content);
        Element element = document.getDocumentElement();
    	
        // Each init helper returns early, or builds an empty container, when its element is
        // absent.
        elementsToArtifactList(DOMUtils.getElementByTagName(element, "ignore"), m_ignore);

        initOverwrites(DOMUtils.getElementByTagName(element, "overwrites"));
        // Replacements are parsed before moves, so a move with update="true" in the moves section
        // appends its mapping to the container built here.
        initReplacements(DOMUtils.getElementByTagName(element, "replacements"));
        initMoveMappings(DOMUtils.getElementByTagName(element, "moves"));
    }
    
    /**
     * Write the properties to the file they were loaded from or last saved to.
     * @throws Exception if there was a failure
     */
    public void writeToFile() throws Exception 
    {
    	// Fails when the instance was never loaded from or saved to a file, or when it was last
    	// initialized from bytes.
    	if(m_file == null)
    		throw new Exception("Failed to save file - file is not specified");
    	
    	writeToFile(m_file);
    }

    public void writeToFile(File file) throws Exception 
    {
    	// The file is remembered before writing, so it stays set even if the write then fails.
    	m_file = file;
        FileUtils.writeFile(file, toXML(), "UTF-8");
    }

    public String getContent()
    {
    	// Returns the same XML that writeToFile stores.
    	return toXML();
    }
    
    /**
     * Builds the document by appending strings with CRLF line ends; only the ignore list and the
     * overwrite settings are emitted.
     */
    private String toXML()
    {
    	StringBuilder buffer = new StringBuilder();

    	buffer
    		.append("<?xml version=\"1.0\" ?>\r\n")
    		.append("<import>\r\n");

    	// IGNORE
		if(m_ignore.size() > 0)
		{
	    	// The ignore element is written only when the list has entries.
	    	buffer.append("    <ignore>\r\n");
	    	for(int i=0; i < m_ignore.size(); i++)
	    	{
	    		IArtifact a = m_ignore.get(i);
	       		buffer
	    			.append("        <artifact type=\"")
	    			.append(a.getDisplayType())
	    			.append("\" path=\"")
	    			.append(a.getPath())
	    			.append("\"/>\r\n");	    			
	    	}
	    	buffer.append("    </ignore>\r\n");
		}   	
		
		// OVERWRITES
    	buffer.append("    <overwrites global=\"").append(Boolean.toString(m_globalOverwrite));
    	
		// With no entries, a self-closing overwrites element still carries the global setting.
		if(m_overwrites.size() == 0)
			buffer.append("\"/>\r\n");
		else
		{
			buffer.append("\">\r\n");
			// HashMap order, so artifact lines may come out in a different order than they were
			// loaded.
			Iterator<?> iterator = m_overwrites.entrySet().iterator();
		    while(iterator.hasNext())
		    {
		        Map.Entry<?, ?> overwriteEntry = (Map.Entry<?, ?>) iterator.next();
		        IArtifact a = (IArtifact) overwriteEntry.getKey();
		        OverwriteSetting o = (OverwriteSetting) overwriteEntry.getValue();
		        // GLOBAL entries are skipped because having no entry already means global.
		        if(o == OverwriteSetting.GLOBAL) continue;
		        
	    		// Any entry left here is ALWAYS or NEVER, so the ternary maps it correctly.
	    		buffer
	    			.append("        <artifact type=\"")
	    			.append(a.getDisplayType())
	    			.append("\" path=\"")
	    			.append(a.getPath())
	    			.append("\" overwrite=\"")
	    			.append((o == OverwriteSetting.ALWAYS ? "always" : "never"))
	    			.append("\"/>\r\n");	    			
		    }
			buffer.append("    </overwrites>\r\n");
		}

    	buffer.append("</import>\r\n");
	
		return buffer.toString();
	}

	/**
	 * Stores the artifact in the destination store unless it is ignored or already exists and must not be overwritten.
	 * Move mappings determine the destination artifact; replacement actions are applied to non-binary content.
	 * 
	 * @see com.bradetec.deploy.IArtifactFilter#store(IArtifact, Object, IArtifactStorage, IArtifactStorage)
	 */
	@Override
	public void store(IArtifact artifact, Object content, IArtifactStorage sourceStore, IArtifactStorage destinationStore)
	{
		// Any exception is reported as an error through the source storage and the artifact is
		// skipped, so store itself does not throw.
		try
		{
			// Recorded so move warnings and conditional warnings raised during this call can
			// notify through the source storage.
			setSourceStorage(sourceStore);
			setDestinationStorage(destinationStore);
			
			// The ignore check uses the original artifact, before any move mapping is applied.
			if(isIgnored(artifact))
			{
				((AbstractArtifactStorage)sourceStore)._notifyMessage(3, getFilterName() + ": ignore " + artifact);
				return;
			}

			// Overwrite is resolved for the source artifact, with parent inheritance, not for the
			// mapped destination.
			boolean b_overwrite = getOverwrite(artifact, true);
			// Returns the artifact unchanged when no move mapping matches.
			IArtifact destinationArtifact = m_moveMappings.move(artifact);
			// Short-circuit evaluation means exists is queried only when overwrite is false.
			if(b_overwrite || !destinationStore.exists(destinationArtifact))
			{
				Object updatedContent = content;
				// Files with binary extensions are stored untouched. Moves activated by
				// replacements here reach only later artifacts, because destinationArtifact has
				// already been computed.
				if(m_replacementActions != null && !AbstractFileComparator.isBinExtension(artifact.getExtension()))
				{
					updatedContent = m_replacementActions.performReplacementActions(artifact, updatedContent);
				}
				
				((AbstractArtifactStorage)sourceStore)._notifyMessage(2, 
						getFilterName() + ": store  " + destinationArtifact + " in " + ((AbstractArtifactStorage)destinationStore).getStoreName());

				// finally store the content
				destinationStore.store(destinationArtifact, updatedContent);
			}
			else
			{
				((AbstractArtifactStorage)sourceStore)._notifyMessage(3, 
						getFilterName() + ": skip " + artifact + "; it already exists in " + ((AbstractArtifactStorage)destinationStore).getStoreName() + " and overwrite is false");
			}
		}
		catch (Exception e)
		{
			((AbstractArtifactStorage)sourceStore)._notifyErrorMessage( 
					getFilterName() + ": " + "Exception during import of " + artifact + "; artifact will be skipped.\n" + e + e.getMessage(), e);
		}
	}

    /**
     * Under the DOM API an absent global attribute reads as an empty string, which Boolean.valueOf
     * turns into false.
     */
    private void initOverwrites(Element element)
    {
        if(element == null) return;
        
        String globalOverwrite = element.getAttribute("global");
        if(globalOverwrite != null)
        	m_globalOverwrite = Boolean.valueOf(globalOverwrite).booleanValue();
        
        NodeList nodeList = element.getChildNodes();
        for(int i=0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE && "artifact".equals(node.getLocalName()))
            {
                String type = ((Element)node).getAttribute("type");
                String path = ((Element)node).getAttribute("path");
                String overwrite = ((Element)node).getAttribute("overwrite");
                
                // Entries without a type or path are skipped.
                if(type == null || path == null) continue;
                
                OverwriteSetting overwriteSetting;
                // Matching is case-sensitive; a missing or other overwrite value skips the entry,
                // leaving the artifact under the GLOBAL fallback.
                if("always".equals(overwrite))
                	overwriteSetting = OverwriteSetting.ALWAYS;
                else if("never".equals(overwrite))
                	overwriteSetting = OverwriteSetting.NEVER;
                else
                	continue;
                // A later duplicate artifact replaces the earlier one's setting.
                setOverwriteSetting(ArtifactFactory.createArtifact(type, path), overwriteSetting);
            }
        }
        
        return;
    }

    /**
     * A container is always created, empty when the element is absent, so m_replacementActions is
     * non-null after init.
     */
    private void initReplacements(Element element) throws Exception
    {
        m_replacementActions = new ReplacementActions(element);
    }

    /**
     * Only immediate move children are read, each appended in document order, so earlier moves
     * take precedence.
     */
    private void initMoveMappings(Element movesElement)
    {
        if(movesElement == null) return;
        
        NodeList nodeList = movesElement.getChildNodes();
        for(int i=0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE && "move".equals(node.getLocalName()))
            {
            	initMoveMapping((Element)node);
            }
        }
        
        return;
    }
    
    
    private void initMoveMapping(Element element)
	{
    	// Moves from the moves section get no group substitution and are appended at the tail.
    	addMoveMapping(element, false, null);
	}

    /**
     * Used both for the moves section at load time and for moves that a met conditional activates
     * during store.
     */
    private void addMoveMapping(Element moveElement, boolean activatePending, String[] matchingGroups)
	{
    	if(moveElement == null) return;

    	String update = moveElement.getAttribute("update");

    	Element fromElement = DOMUtils.getImmediateChildElementByName(moveElement, "fromArtifact");
    	Element toElement =  DOMUtils.getImmediateChildElementByName(moveElement, "toArtifact");
    	
    	// A move without both a fromArtifact and a toArtifact child is silently dropped.
    	if(fromElement == null || toElement == null) return;

		IArtifact fromArtifact = elementToArtifact(fromElement);
		IArtifact toArtifact = elementToArtifact(toElement);
		
		// update the paths with the matchingGroups if the moveMapping was pending, otherwise assume original already set 
    	String fromType = fromArtifact.getDisplayType();
    	String toType = toArtifact.getDisplayType();
    	
		// Substitutes captured groups into both paths. For example, containsText "bin\.(\w+)Name"
		// matching "bin.PutName" gives groups ["Put"], so "Admin/instance=@bin.$1Name" becomes
		// "Admin/instance=@bin.PutName".
		if(activatePending && matchingGroups != null && matchingGroups.length > 0)
    	{
    		String fromPath = fromArtifact.getPath();
    		String toPath = toArtifact.getPath();
    		
    		for(int i=0; i < matchingGroups.length; i++)
    		{
    			// The dollar sign is escaped so the regex matches a literal "$n"; n is 1-based to
    			// line up with group numbers.
    			String searchString = "\\$" + Integer.toString(i + 1);
    			String replaceString = matchingGroups[i];
    			
    			// Replace $n in both paths with the n-th matched group
    			Pattern pattern = Pattern.compile(searchString);
    			Matcher matcher = pattern.matcher(fromPath);
    			fromPath = matcher.replaceAll(replaceString);
    			// The same compiled matcher is reused on the second path through reset.
    			matcher.reset(toPath);
    			toPath = matcher.replaceAll(replaceString);
    		}
    		
    		// The artifacts are rebuilt from the substituted paths while keeping their original
    		// types.
    		fromArtifact = ArtifactFactory.createArtifact(fromType, fromPath);
    		toArtifact = ArtifactFactory.createArtifact(toType, toPath);
    	}

    	// Add replacement action if both paths are SonicFS artifacts
    	if(Boolean.valueOf(update).booleanValue())
    	{
    		// The update flag adds a content rewrite only when both types equal the literal tested
    		// below; references to the old path, with its URL prefix, are then rewritten to the
    		// new one, and the old path is compiled as a regex.
    		String from=null, to=null;
    		if(fromType.equals("SonicFS"))
    			from = "sonicfs://" + fromArtifact.getPath(); 
    		if(toType.equals("SonicFS"))
    			to = "sonicfs://" + toArtifact.getPath(); 
    		if(from != null && to != null)
    		{
    			ReplacementMapping rm = new ReplacementMapping(from, to);
    			// Mappings added by an activated move go to the head, so they run before those
    			// loaded earlier; mappings from static moves go to the tail.
    			if(m_replacementActions == null)
    			{
    	    		m_replacementActions = new ReplacementActions(rm);
    			}
    			else if(activatePending)
    				m_replacementActions.addReplacementMappingAtHead(rm);
    			else
    				m_replacementActions.addReplacementMappingAtTail(rm);
    		}
    	}
		
    	// Only the first text child of a warning element is used; without one the mapping carries
    	// a null warning.
    	String warning=null;
    	Element warningElement = DOMUtils.getImmediateChildElementByName(moveElement, "warning");
    	if(warningElement != null)
    	{
    		Text warningText = DOMUtils.getFirstTextChild(warningElement);
    		if(warningText != null)
    			warning = warningText.getNodeValue();
    	}


    	// Activated pending mappings are added at the head so they are matched first
		if(activatePending)
			m_moveMappings.addAtHead(fromArtifact, toArtifact, warning);
		else
			m_moveMappings.addAtTail(fromArtifact, toArtifact, warning);
	}

    /**
     * Returns null for an element whose local name does not contain "artifact" in either
     * capitalization.
     */
    private IArtifact elementToArtifact(Element element)
	{
		if(element == null) return null;
    	
    	if(element.getNodeType() == Node.ELEMENT_NODE && ARTIFACT_PATTERN.matcher(element.getLocalName()).find())
    	{
            String type = element.getAttribute("type");
            String path = element.getAttribute("path");
        
            if(type != null && path != null) 
            	return ArtifactFactory.createArtifact(type, path);
    	}
    	
    	return null;
	}


	/**
	 * Appends each immediate artifact child in order; unlike addIgnore, it does not check for
	 * duplicates.
	 */
	private void elementsToArtifactList(Element element, List<IArtifact> list)
    {
        if(element == null) return;
        
        NodeList nodeList = element.getChildNodes();
        for(int i=0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE && "artifact".equals(node.getLocalName()))
            {
                String type = ((Element)node).getAttribute("type");
                String path = ((Element)node).getAttribute("path");
                
                if(type == null || path == null) continue;
                
                list.add(ArtifactFactory.createArtifact(type, path));
            }
        }
    	
        return;
    }

	/*  *****************************************************************************************************************************
     *  *****************************************************************************************************************************
     *                                                  Inner Classes
     */
    private class ReplacementActions
    {
    	/**
    	 * Conditional replacements run first, then plain mappings, each in list order.
    	 */
    	private ArrayList<ConditionalReplacement> m_conditionalReplacements = new ArrayList<ConditionalReplacement>();
    	private ArrayList<ReplacementMapping> m_replacementMappings = new ArrayList<ReplacementMapping>();

    	/**
    	 * Single-mapping container for mappings added from code rather than parsed from XML.
    	 */
    	private ReplacementActions(ReplacementMapping rm)
    	{
    		m_replacementMappings.add(rm);
    	}

    	/**
    	 * Reads if and replace children in document order; a nested if is handled recursively
    	 * because each ConditionalReplacement builds its own container from its element.
    	 */
    	private ReplacementActions(Element element)
    	{
    		if(element == null) return;
    		
    		NodeList nodeList = element.getChildNodes();
    		for(int i=0; i < nodeList.getLength(); i++)
    		{
    			Node node = nodeList.item(i);
    			if(node.getNodeType() == Node.ELEMENT_NODE && "if".equals(node.getLocalName()))
    				m_conditionalReplacements.add(new ConditionalReplacement((Element)node));
    			else if(node.getNodeType() == Node.ELEMENT_NODE && "replace".equals(node.getLocalName()))
    			{
    				String searchText = ((Element)node).getAttribute("searchText");
    				String replaceText = ((Element)node).getAttribute("replaceText");
    				// Each replace compiles its searchText at once, so an invalid regex makes init
    				// fail.
    				if(searchText != null && replaceText != null)
    					m_replacementMappings.add(new ReplacementMapping(searchText, replaceText));
    			}
    		}
    	}

    	private boolean isEmpty()
    	{
    		if(m_conditionalReplacements.isEmpty() && m_replacementMappings.isEmpty())
    			return true;
    		
    		return false;
    	}
    	
    	private void addReplacementMappingAtHead(ReplacementMapping rm)
    	{
    		// Head insertion makes activated move updates run before previously loaded mappings.
    		m_replacementMappings.add(0, rm);
    	}
    	
    	private void addReplacementMappingAtTail(ReplacementMapping rm)
    	{
    		m_replacementMappings.add(rm);
    	}
    	
    	private ConditionalReplacement[] getConditionalReplacements()
    	{
            return m_conditionalReplacements.toArray(new ConditionalReplacement[0]);
    	}
    	private ReplacementMapping[] getReplacementMappings()
    	{
            return m_replacementMappings.toArray(new ReplacementMapping[0]);
    	}

        /**
         * Feeds each step's output into the next step; String or byte[] content comes out as a
         * String once any mapping runs, while other types pass through unchanged.
         */
        private Object performReplacementActions(IArtifact artifact, Object content)
        {
        	// An empty container returns at once, without marking a containing zip as dirty.
        	if(ImportPropertiesFile.ReplacementActions.this.isEmpty()) return content;

        	// If the artifact is a ZipContent based artifact, then mark the containing zip file as dirty
        	if(artifact instanceof ZipContentArtifact)
        	{
        		((ZipContentArtifact)artifact).getZipFileArtifact().markDirty();
        	}
         	
            // The containing zip is marked dirty whenever the container is non-empty, even if no
            // pattern ends up matching.
            Object updatedContent = content;
            
        	// Each condition is tested against the content as changed by the conditionals before
        	// it.
        	if(m_conditionalReplacements != null && !m_conditionalReplacements.isEmpty())
        	{
                ConditionalReplacement[] cr = getConditionalReplacements();
                for(int i=0; i < cr.length; i++)
                	updatedContent = cr[i].performConditionalReplacements(artifact, updatedContent);
        	}
        	
        	if(!m_replacementMappings.isEmpty())
        	{
                ReplacementMapping[] rm = getReplacementMappings();
                // Because each mapping works on the previous output, mappings a→b then b→c turn
                // "a" into "c".
                for(int i=0; i < rm.length; i++)
                	updatedContent = rm[i].doReplacement(updatedContent);
        	}
            
            // May return a String even when a byte[] came in.
            return updatedContent;
        }
    }
   
    /**
     * Holds one if element: optional contains and excludes patterns, a warning, nested
     * replacements, and move elements that stay pending until the condition is met. meetsCondition
     * captures groups from the contains match, and activation substitutes them into the pending
     * moves' paths.
     */
    private class ConditionalReplacement
    {
        private Pattern m_containsPattern = null;
        private Pattern m_excludesPattern = null;
        private String m_warning = null;
        private ReplacementActions m_replacementActions = null; 
        private List<Element> m_pendingMoveMappings = null;
        /**
         * Set by meetsCondition when the contains pattern has groups, and read when pending moves
         * are activated.
         */
        private String[] m_matchingGroups = null;

        /**
         * Patterns are compiled only for non-empty attributes; a null pattern places no
         * constraint.
         */
        private ConditionalReplacement(Element element)
        {
        	String containsText = element.getAttribute("containsText");
        	if(containsText != null && containsText.length() > 0)
        		m_containsPattern = Pattern.compile(containsText);
        	
        	String excludesText = element.getAttribute("excludesText");
        	if(excludesText != null && excludesText.length() > 0)
        		m_excludesPattern = Pattern.compile(excludesText);
        	
        	Element warning = DOMUtils.getImmediateChildElementByName(element, "warning");
        	if(warning != null)
        	{
        		Text text = DOMUtils.getFirstTextChild(warning);
        		if(text != null)
        			m_warning = text.getNodeValue();
        	}
        	
        	// Once one move child exists, all immediate move children are collected, in document
        	// order.
        	Element move = DOMUtils.getImmediateChildElementByName(element, "move");
        	if(move != null) 
        	{
        		m_pendingMoveMappings = new ArrayList<Element>();
       	        NodeList nodeList = element.getChildNodes();
        	    for(int i=0; i < nodeList.getLength(); i++)
            	{
                	Node node = nodeList.item(i);
                	if(node.getNodeType() == Node.ELEMENT_NODE && "move".equals(node.getLocalName()))
                		m_pendingMoveMappings.add((Element)node);
            	}
        	}
        	        	
        	// Nested replacements come from the same if element; its move and warning children are
        	// not picked up by that parser.
        	m_replacementActions = new ReplacementActions(element);
        }
        
    	/**
    	 * byte[] content is decoded with the platform default charset; any other non-String
    	 * content fails the condition.
    	 */
    	boolean meetsCondition(Object content)
    	{
    		String stringToSearch = null;
    		
    		if(content instanceof String)
    			stringToSearch = (String)content;
    		else if(content instanceof byte[])
    			stringToSearch = new String((byte[])content);
    		else
    			return false;

    		boolean meetsCondition = true;
    		// If neither containsText nor excludesText is specified, the condition is met
    		if(m_containsPattern != null)
    		{
    			Matcher matcher = m_containsPattern.matcher(stringToSearch);
    			boolean matched = matcher.find();
    			if(matched && matcher.groupCount() > 0)
    			{
    				// With containsText "bin\.(\w+)Name" on "x bin.PutName", the first find yields
    				// groups ["Put"].
    				m_matchingGroups = new String[matcher.groupCount()];
    		        for(int i = 0; i < m_matchingGroups.length; i++)
    		        	m_matchingGroups[i] = matcher.group(i+1);
    			}
    			meetsCondition &= matched;
    		}
    		// Excludes is tested only after contains passes; a match anywhere fails the condition.
    		if(meetsCondition && m_excludesPattern != null)
    		{
    			Matcher matcher = m_excludesPattern.matcher(stringToSearch);
    			meetsCondition &= !matcher.find();
    		} 
    			
    		return meetsCondition;
    	}
    	
    	private Object performConditionalReplacements(IArtifact artifact, Object content)
    	{
    		// The constructor always sets this, so the check only guards against null.
    		if(m_replacementActions == null) return content;

    		if(!meetsCondition(content))
    			return content;

    		// The warning is sent each time the condition is met, naming the artifact's archive
    		// path.
    		if(m_warning != null)
    		{
  				((AbstractArtifactStorage)getSourceStorage())._notifyMessage(3, 
  						getFilterName() + " Warning during import of " + artifact.getArchivePath() + ": " + m_warning);
    		}
    			
    		// Pending moves are activated on every met condition; addAtHead skips a source path
    		// that is already mapped, so repeats do not duplicate a move.
    		if(m_pendingMoveMappings != null)
    		{
    			for(int i=0; i < m_pendingMoveMappings.size(); i++)
    			{
    				Element moveElement = m_pendingMoveMappings.get(i); 
    				activatePendingMoveMapping(moveElement);
    			}
    		}

    		// Nested replacements receive the content exactly as it was passed to this
    		// conditional.
    		return m_replacementActions.performReplacementActions(artifact, content);
   		}
    	
    	private void activatePendingMoveMapping(Element moveElement)
    	{
   			addMoveMapping(moveElement, true, m_matchingGroups);
    	}
     }

	private static class ReplacementMapping
    {
    	private final Pattern m_pattern;
    	private String m_to;

        /**
         * The search text is compiled as a regex, while the replacement text is preprocessed for
         * backslashes.
         */
        private ReplacementMapping(String from, String to)
    	{
            m_pattern = Pattern.compile(from);
            // Double each single backslash between word characters so it is kept literally by replaceAll
            Matcher matcher = SINGLE_BACKSLASH_PATTERN.matcher(to);
            // StringBuffer is the type that appendReplacement and appendTail accept here.
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
            	// The replacement "\\\\" emits one backslash, and the append adds a second; for
            	// example, "C:\temp" becomes "C:\\temp", which replaceAll later writes out as
            	// "C:\temp".
            	matcher.appendReplacement(sb, "\\\\");
            	sb.append("\\");
            }
            matcher.appendTail(sb);
            m_to = sb.toString();
	    }

    	@Override
    	public boolean equals(Object obj)
        {
        	// Equality depends only on the pattern text; a String with the same text also compares
        	// equal, and the replacement text is ignored.
        	if(obj instanceof ReplacementMapping)
        	{
            	return this.getSearchString().equals(((ReplacementMapping)obj).getSearchString());
        	}
        	else if(obj instanceof String)
        	{
            	return this.getSearchString().equals((String)obj);
        	}
        	return false;
        }
    	
    	@Override
    	public int hashCode()
        {
        	// Hashes the pattern text, consistent with equals between mappings.
        	return this.getSearchString().hashCode();
        }
        
    	private String getSearchString() { return m_pattern.pattern(); }
        private String getReplacementString() { return m_to; }

        /**
         * Non-text content is returned unchanged; text content is returned as a new String.
         */
        private Object doReplacement(Object obj)
        {
            String stringToSearch = null;
            if(obj instanceof String)
            	stringToSearch = (String)obj;
            else if(obj instanceof byte[])
            	stringToSearch = new String((byte[])obj);
            else
            	return obj;

            Matcher matcher = m_pattern.matcher(stringToSearch);
            // Replaces every match; $n group references in the replacement are expanded.
            return matcher.replaceAll(m_to);
        }
     }

    /*  *****************************************************************************************************************************
     *  *****************************************************************************************************************************
     *                                                  Private classes
     */
    private class MoveMappings
    {
    	/**
    	 * Three parallel lists: the same index in each forms one mapping made of a source regex
    	 * built from the archive path, a destination replacement string, and an optional warning.
    	 */
    	private final List<Pattern> m_sourceList = new ArrayList<Pattern>();
    	private final List<String> m_destinationList = new ArrayList<String>();
    	private final List<String> m_warningList = new ArrayList<String>();

    	/**
    	 * List.add always returns true, so the destination and warning are always inserted at the
    	 * new source's index.
    	 */
    	private boolean addAtTail(IArtifact sourceArtifact, IArtifact destinationArtifact, String warning)
    	{
        	// add the path including the artifactType to make unique
    		boolean added = m_sourceList.add(Pattern.compile(sourceArtifact.getArchivePath()));
    		if(added)
    		{
    			// add at the same position relative to the source
    			int addAt = m_sourceList.size() - 1;
    			m_destinationList.add(addAt, destinationArtifact.getArchivePath());
    			m_warningList.add(addAt, warning);
    		}
    		return added;
    	}
    	
    	private boolean addAtHead(IArtifact sourceArtifact, IArtifact destinationArtifact, String warning)
    	{
        	// add the path including the artifactType to make unique
    		for(int i=0; i < m_sourceList.size(); i++)
    		{
    			// A duplicate is detected by comparing pattern text with the new source's archive
    			// path.
    			if(m_sourceList.get(i).pattern().equals(sourceArtifact.getArchivePath()))
    				return false;  // skip move mapping action
    		}

    		// All three lists are inserted at index 0 together to stay aligned.
    		m_sourceList.add(0, Pattern.compile(sourceArtifact.getArchivePath()));
    		m_destinationList.add(0, destinationArtifact.getArchivePath());
    		m_warningList.add(0, warning);

    		return true;
    	}


    	private void clear()
    	{
    		m_sourceList.clear();
    		m_destinationList.clear();
    		m_warningList.clear();
    	}
    	
    	/**
    	 * move an artifact to a new destination
    	 * @param sourceArtifact
    	 * @return updated artifact for the first matching mapping, otherwise the original artifact
    	 */
    	private IArtifact move(IArtifact sourceArtifact)
    	{
        	// Only the first matching mapping applies, and replaceFirst swaps just the matched
        	// part. For example, mapping "A/x" to "A/y" turns "A/x/child" into "A/y/child"; regex
        	// metacharacters in source paths, such as '.', act as wildcards.
        	String sourcePath = sourceArtifact.getArchivePath();
        	IArtifact destinationArtifact = sourceArtifact;
        	for(int i=0; i < m_sourceList.size(); i++)
        	{
        		Matcher matchMatcher = m_sourceList.get(i).matcher(sourcePath);
        		if(matchMatcher.find())
        		{
            		String destinationPath = matchMatcher.replaceFirst(m_destinationList.get(i));
              	
            		// A mapping's warning is sent each time it matches.
            		if(m_warningList.get(i) != null)
            		{
              			((AbstractArtifactStorage)getSourceStorage())._notifyMessage(3, 
              					getFilterName() + " Warning during move of " + sourcePath + " to " + destinationPath + ": " + m_warningList.get(i));
            		}
            		
            		// The new archive path is turned back into an artifact, whose type may differ
            		// from the source's.
            		destinationArtifact = createArtifact(sourceArtifact, destinationPath);
            		break;
        		}
        	}
    		return destinationArtifact;
    	}
    }
       
    /*  *****************************************************************************************************************************
     *  *****************************************************************************************************************************
     *                                                  Private methods
     */
    private static IArtifact createArtifact(IArtifact sourceArtifact, String archivePath)
    {
        String typeName = null;
        String pathName = null;

        Matcher matcher = Pattern.compile("/").matcher(archivePath);
        if(matcher.find())
        {
            int start = matcher.start();
            if(start > 0)
            {
            	typeName = archivePath.substring(0, start);
            	pathName = archivePath.substring(start, archivePath.length());
            }
            else
            {
            	// starts with '/': the type name is the first path segment
            	int nextStart = archivePath.indexOf("/", start+1);
            	// With no second slash, the rest of the string is the type and the path is the
            	// root.
            	if(nextStart == -1)
            	{
            		nextStart = archivePath.length();
            		pathName = "/";
            	}
            	else
            	{
            		pathName = archivePath.substring(nextStart, archivePath.length());
            	}
            	
            	typeName = archivePath.substring(start+1, nextStart);
            }
        }
        else
        {
            typeName = archivePath.toString();
            pathName = "/";
        }
        // The new artifact is derived from the source artifact and the computed path, unless the
        // computed type differs from the source type.
        if(!typeName.equals(sourceArtifact.getDisplayType()))
            return ArtifactFactory.createArtifact(typeName, pathName);
        return ArtifactFactory.createArtifact(sourceArtifact, pathName);
    }
    
}
