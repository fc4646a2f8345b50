package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifact;

import java.util.StringTokenizer;

/**
* Represents abstract implementation of ESB artifact.
* This may be used to specialize different artifact implementations.
* 
* 
* @see IArtifact
*/
public abstract class AbstractArtifact implements IArtifact {
	protected String m_path;
	protected String m_type;
	protected boolean m_directory;

	/**
	 * Empty constructor to allow subclasses to provide
	 * other implementations
	 */
	protected AbstractArtifact()
	{
	}
	
	/**
	 * Creates an artifact 
	 * 
	 * @param typeParam the logical type the of artifact (e.g. container, wsdl, or xml)
	 * @param pathParam the relative (from root of type) path of the artifact. The leading
	 * slashes is optional. The artifact is assumed to be a directory if it ends
	 * with '/'.
	 */
	public AbstractArtifact( String typeParam, String pathParam) {
		m_type = typeParam;
		// A null or empty path is rejected here, so the path getters never see null from this
		// constructor, though the no-arg constructor leaves m_path null.
		if (pathParam == null || pathParam.length() == 0)
			throw new UnsupportedOperationException("Invalid artifact path"); //$NON-NLS-1$
		String curPath = pathParam;
		
		// Normalises to a leading slash, so "wsdl/a.wsdl" and "/wsdl/a.wsdl" give the same path
		// and compare equal.
		if ( !pathParam.startsWith("/") ) {  //$NON-NLS-1$
			curPath = "/" + curPath; //$NON-NLS-1$
		}
		
		// Directory status comes only from the trailing slash; "/" itself counts as a directory.
		if (curPath.endsWith("/")) { //$NON-NLS-1$
			m_directory = true;
		}
		else {
			m_directory = false;
		}
		
		m_path = curPath;
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#getPath()
	 */
	public String getPath() {
		return m_path;
	}
	/**
	 * @see com.bradetec.deploy.IArtifact#getParentPath()
	 */
	public String getParentPath() {
		return _getParentPath(m_path);
	}

    /* (non-Javadoc)
     * @see com.bradetec.deploy.IArtifact#getExtension()
     */
    public String getExtension() {
    	
    	// Uses the last '.' of the name only, so "a.tar.gz" gives "gz"; a name with no dot gives
    	// null.
    	String curName = getName();
        int index = curName.lastIndexOf('.');
        if( index == -1 )
            return null;
        else
            return curName.substring(index + 1);
    }
    
	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#getArchivePath()
	 */
	public String getArchivePath()  {
		
		// Prefixes the type as the top folder, e.g. type "xml" and path "/a/b.xml" give
		// "/xml/a/b.xml".
		return "/"+m_type+(m_path==null? "" : m_path);  //$NON-NLS-1$//$NON-NLS-2$
	}
	/**
	 * @see com.bradetec.deploy.IArtifact#getArchiveParentPath()
	 */
	public String getArchiveParentPath() {
		return _getParentPath(getArchivePath());
	}

	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#getDisplayType()
	 */
	public String getDisplayType() {
		
		return  m_type;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#getName()
	 */
	public String getName() {
		// Assumes m_path is non-null, which holds only for artifacts built with a path.
		String curPath = m_path;
		// remove the slash denoting the end of a directory
		if (curPath.endsWith("/") && curPath.length() > 1) {
			curPath=curPath.substring(0, curPath.length() - 1 );
		}
		
		// Slashes inside quotes are not separators, so a quoted segment such as /a/"x/y" yields
		// the name "x/y" with its quotes.
		return curPath.substring( _lastIndexOfNoQuotes(curPath,'/') + 1 );
	}
	
	/**
	 * @see com.bradetec.deploy.IArtifact#getRootDirectory()
	 */
	public String getRootDirectory() {
		// The root path has no first segment, so null is returned rather than an empty string.
		if ( isRootPath() )
			return null;
		
		// Consecutive slashes are skipped by the tokenizer, so "/a/b" and "//a/b" both give "a".
		StringTokenizer st = new StringTokenizer( m_path, "/" );  //$NON-NLS-1$
		if ( st.countTokens() == 0 )
			return null;
		return st.nextToken();
	}

	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#isValidArtifact()
	 */
	public boolean isValidArtifact() {

		return true;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#isDirectory()
	 */
	public boolean isDirectory() {
		return m_directory;
	}
	/**
	 * @see com.bradetec.deploy.IArtifact#isHidden()
	 */
	public boolean isHidden() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.bradetec.deploy.IArtifact#isRootPath()
	 */
	public boolean isRootPath() {
		return (m_path == null || m_path.length() ==0 || "/".equals(m_path));  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		return m_type + ":" + (m_path != null ? m_path :"<none>"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals ( Object object ) {
		if ( !(object instanceof IArtifact) )
			return false;
		
		// Equality is on "type:path" ignoring case, so any IArtifact whose toString matches counts
		// as equal.
		return this.toString().equalsIgnoreCase(object.toString());
	}
	

	
	/**
	 * Compares this artifact with the specified object for order. Returns a 
	 * negative integer, zero, or a positive integer as this object is less 
	 * than, equal to, or greater than the specified object.   
	 * The comparison is case-insensitive. 
	 * @param object to be compared against
	 * @return negative integer, zero, or a positive integer respectively
	 */
	public int compareTo ( Object object ) {
		
		if ( object instanceof IArtifact ) {
			// Orders by path only and ignores the type, so two artifacts of different types with
			// the same path compare as 0 while equals is false.
			return getPath().toLowerCase().compareTo(((IArtifact) object).getPath().toLowerCase());
		}
		else {
			return getPath().toLowerCase().compareTo(object.toString().toLowerCase());
		}
	}
	
	/**
	 * Consistent with equals, this version is case-insensitive.
	 */
	public int hashCode () {
		// Lower-cases the same string that equals compares, so artifacts equal ignoring case share
		// a hash code.
		return this.toString().toLowerCase().hashCode();
	}

	/**
	 * Utility to return the parent of a given path.
	 */
	protected String _getParentPath(String pathParam) {
		String curPath = pathParam;
		// A trailing slash is dropped first so a directory's parent is the folder above it:
		// "/a/b/" gives "/a/"; "/" stays "/".
		if (curPath.endsWith("/") && curPath.length() > 1) { //$NON-NLS-1$
			// remove the last '/'
			curPath=curPath.substring(0, curPath.length() - 1 );
		}

		// The result keeps its trailing slash; a path with no unquoted slash gives "".
		return curPath.substring(0, _lastIndexOfNoQuotes(curPath,'/')  + 1);
	}
	
	/**
	 * The lastIndexOf method needs to skip Strings within single
	 * or double quotes.
	 * 
	 * @param searchPath the string to be searched
	 * @param separatorParam the character to search for
	 * @return the index
	 */
	protected int _lastIndexOfNoQuotes(final String searchPath,
													final char separatorParam) {
		// Single and double quotes share one toggle, so a quote of either kind opens or closes a
		// quoted span.
		boolean inQuote=false;
		int index = -1;
		for (int i = 0; i < searchPath.length(); i++){
			char curChar= searchPath.charAt(i);
			if (curChar == '"' || curChar == '\'' ) {
				inQuote = ! inQuote;
			} else if (curChar == separatorParam) {
				if ( ! inQuote) {
					index = i;
				}
			}
		}
		return index;
	}

}
