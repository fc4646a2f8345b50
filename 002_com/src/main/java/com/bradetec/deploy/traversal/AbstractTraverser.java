package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.storage.AbstractArtifactStorage;
import com.bradetec.deploy.util.RegExIterator;
import com.bradetec.deploy.util.VariableConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class AbstractTraverser implements IArtifactTraverser
{
    /**
     * Prefixes are matched case-insensitively anywhere in a string; none of the three is a
     * substring of another.
     */
    public static final String SONICFS_PREFIX = "sonicfs://";
    public static final String SONIC_PREFIX = "sonic://";
    public static final String SONICESB_PREFIX = "sonicesb://";
    /**
     * Start of the only variable form that is resolved when variable substitution is on.
     */
    public static final String VARIABLE_PREFIX = "${property:";

	protected IArtifact m_artifact;

	public AbstractTraverser(IArtifact artifact)
	{
		m_artifact = artifact;
	}
	
	public void traverse(IArtifactTraversalContext context) throws Exception
	{
		if (m_artifact == null)
			return;

		// Every nested traverser created for a reference passes this check, so a false result from
		// addTraversed is what ends recursion on an artifact the context declines.
		if (!context.addTraversed(m_artifact))
			return;
		
		_traverse(context);
	}
	
	/**
	 * Wrap the doTraversal with logging and error handling.
	 */
	public void _traverse(IArtifactTraversalContext context)
	{
		// The cast sits outside the try, so the storage must be an AbstractArtifactStorage or the
		// failure reaches the caller.
		AbstractArtifactStorage store = (AbstractArtifactStorage)context.getStorage();
		
		store._notifyMessage( 2, 
				              "Traversing '"+m_artifact+"'" );
		// Exceptions stop here: the artifact is recorded as errored and reported, and the
		// traversal of its siblings and parents goes on.
		try
		{
			doTraversal(context);
		} catch (Exception e)
		{
			context.addErrored(m_artifact);
			store._notifyErrorMessage( "Error traversing '"+m_artifact+"' : "+e.getMessage(), e );
		}
		
	}


    /**
     * Traverses the references of the artifact.
     * 
     * @throws Exception
     */
	protected abstract void doTraversal(IArtifactTraversalContext context) throws Exception;

	
	protected void traverseAttributes(NamedNodeMap attribs, IArtifactTraversalContext context) throws Exception
	{
		// Every attribute value is scanned, whatever the attribute's name.
		for ( int j = 0; j < attribs.getLength(); j++ )
		{
			Node tmpNode = attribs.item( j );
			traverseURLRefs( tmpNode.getNodeValue(), context);
		}
	}
	
	protected void traverseChildNodes(NodeList children, IArtifactTraversalContext context) throws Exception
	{
		for ( int i = 0; i < children.getLength(); i++ )
		{
			Node child = children.item( i );
			// Elements are scanned for attributes and recursed into, and text nodes are scanned as
			// they are; other node types, such as comments or CDATA sections, are skipped.
			switch (child.getNodeType())
			{
				case Node.ELEMENT_NODE:
					traverseAttributes(child.getAttributes(), context);
					traverseChildNodes(child.getChildNodes(), context);
					break;
				case Node.TEXT_NODE:
					traverseURLRefs( ((Text)child).getData(), context);
					break;
			}
		}
	}
	
	protected boolean traverseURLRefs(String val, IArtifactTraversalContext context) throws Exception
	{
		return traverseURLRefs(val, context, false);
	}
	
	protected boolean traverseURLRefs(String val, IArtifactTraversalContext context, boolean variableSubs) throws Exception
	{
		IArtifact[] artifacts = convertURLStringToArtifacts(val, context, variableSubs);
		boolean ret = false;
		
		// Returns true when the string produced at least one artifact. An artifact that is neither
		// a SonicFSArtifact nor an ESBArtifact is not walked but still makes the result true.
		if (artifacts != null && artifacts.length > 0)
		{
			for (int i = 0; i < artifacts.length; i++)
			{
				if (artifacts[i] instanceof SonicFSArtifact)
				{
					new SonicFSTraverser(artifacts[i]).traverse(context);
				}else
				if (artifacts[i] instanceof ESBArtifact)
				{
					ESBTraverserFactory.createTraverser(artifacts[i]).traverse(context);
				}
			}
			
			ret = true;
		}
		
		return ret;
	}
	
	private IArtifact[] convertURLStringToArtifacts(String urls, IArtifactTraversalContext context, boolean variableSubs) throws Exception
	{
		// A string that holds none of the prefixes, in any letter case, gives an empty array
		// without being parsed.
		String urlLowerCase = urls.toLowerCase();
		if (urlLowerCase.indexOf(SONICFS_PREFIX) == -1 &&
		    urlLowerCase.indexOf(SONIC_PREFIX)   == -1 &&
		    urlLowerCase.indexOf(SONICESB_PREFIX)   == -1)
		{
			return new IArtifact[0];
		}
		
		// parse the urls and create artifacts 
		ArrayList list = new ArrayList();
		
		if (variableSubs)
		{
			// With substitution on, the string is split into variable and literal tokens. Literal
			// parts are split on ';' as usual, and variables other than ${property:...} are
			// dropped.
			RegExIterator iter = new RegExIterator(VariableConstants.VARIABLE_PATTERN, urls, true);
			while (iter.hasNext())
			{
				String token = (String)iter.next();
				if (iter.wasLastTokenVariable())
				{
					if (token.startsWith(VARIABLE_PREFIX))
					{
						// try to create an artifact
						list.add( createArtifactForURL( 
										token.substring(2, token.length()-1), //remove the ${} 
										context ) );
					}
				}else
				{
					tokenizeURLToArtifacts(token, context, list);
				}
			}
			
		}else
		{
			tokenizeURLToArtifacts(urls, context, list);
		}
		
		return (IArtifact[])list.toArray( new IArtifact[0] );
	}
	
	private void tokenizeURLToArtifacts(String urls, IArtifactTraversalContext context, List list)  throws Exception
	{
		// Empty pieces between separators are skipped by StringTokenizer, and pieces that produce
		// no artifact are left out of the list.
		StringTokenizer st = new StringTokenizer(urls, ";");
		while ( st.hasMoreTokens() )
		{
			IArtifact artifact = createArtifactForURL( st.nextToken(), context );
			if (artifact != null)
			{
				list.add(artifact);
			}
		}
		
	}
	
	private IArtifact createArtifactForURL( String url, IArtifactTraversalContext context ) throws Exception
	{
		if (url == null)
			return null;
		
		url = url.trim();
		if (url.length() == 0)
			return null;
		
		// The lower-cased copy is used only to find a prefix; the substring is taken from the
		// trimmed original, so the case of names is kept.
		String check = url.toLowerCase();
		
		// Prefixes are tried in the order sonicfs, sonic, sonicesb; the first one found wins, and
		// any text before it is dropped.
		int start = check.indexOf(SONICFS_PREFIX);
		if (start != -1)
		{
			// create SonicFS artifact
			return createArtifactForSonicfsURL( url.substring(start), context );
		}else
		{				
			start = check.indexOf(SONIC_PREFIX);
			if (start != -1)
			{
				// create ESB artifact
				return createArtifactForSonicURL( url.substring(start), context );
			}else
			{
				start = check.indexOf(SONICESB_PREFIX);
				if (start != -1)
				{
					// create ESB artifact
					return createArtifactForSonicESBURL( url.substring(start), context );
				}
			}
		}
		
		return null;
	}
	
	protected IArtifact createArtifactForSonicfsURL( String sonicfsURL, IArtifactTraversalContext context ) throws Exception
	{
		String name = sonicfsURL.substring(SONICFS_PREFIX.length());
		
		// strip off the host:port/
		if (!name.startsWith("/"))
		{
			int index = name.indexOf('/');
			if (index != -1)
			{
				name = name.substring(index);
			}
		}
				
		// take off the # and quoted portions
		int index = name.lastIndexOf('#');
		if (index != -1)
			name = name.substring(0, index);
		// Names embedded in quoted text end at the first quote, so "/a.xsl'/>" becomes "/a.xsl".
		index = name.indexOf('\'');
		if (index != -1)
			name = name.substring(0, index);
		index = name.indexOf('"');
		if (index != -1)
			name = name.substring(0, index);
		
		// Names that ZipFileArtifact recognises as archives become zip artifacts; all others
		// become plain SonicFS artifacts.
		if ( ZipFileArtifact.isArchiveFile(name) )
		{
			return new ZipFileArtifact(name);
		}
		else
		{
			return new SonicFSArtifact(name);
		}
	}
	
	protected IArtifact createArtifactForSonicURL( String url, IArtifactTraversalContext context ) throws Exception
	{
		int index = url.lastIndexOf('/');
		if (index != -1)
		{
			String esbName = url.substring(index+1);
			
			IArtifactStorage storage = context.getStorage();
			
			ESBArtifact testArtifact = new ESBArtifact( ESBArtifact.SERVICE, esbName );
			
			boolean exists = storage.exists(testArtifact);
			if (exists)
			{
				return testArtifact;
			}else
			{
				testArtifact = new ESBArtifact( ESBArtifact.PROCESS, esbName );
				exists = storage.exists(testArtifact);
				if (exists)
				{
					return testArtifact;
				}else
				{
					((AbstractArtifactStorage)storage)._notifyMessage( 4,
			                                                           "Error: Unable to locate artifact for url '"+url+"'");
					// When neither exists, only the process variant is recorded as errored, and
					// null is returned so that the caller adds nothing.
					context.addErrored(testArtifact);
				}
			}
		}
		
		return null;
	}
	
	protected IArtifact createArtifactForSonicESBURL( String url, IArtifactTraversalContext context ) throws Exception
	{
		IArtifact artifact = null;
		
		// take off the fixed prefix
		String name = url.substring(SONICESB_PREFIX.length());
		
		int index = name.indexOf('/');
		int queryIdx = name.indexOf('?');
		if (index == -1 || (queryIdx != -1 && queryIdx < index))
		{
			((AbstractArtifactStorage)context.getStorage())._notifyMessage( 4,
			                                                           "Error: Unable to locate artifact for url '"+url+"'");
			return null;
		}
		String type = name.substring(0, index); // get the type: service, process, endpoint
		if (queryIdx != -1)
		{
			name = name.substring(index+1, queryIdx);
		}else
		{
			name = name.substring(index+1);
		}
		
		// create the artifact for the type
		if ( "service".equalsIgnoreCase(type) )
		{
			artifact = new ESBArtifact(ESBArtifact.SERVICE, name);
		}else
		if ( "process".equalsIgnoreCase(type) )
		{
			artifact = new ESBArtifact(ESBArtifact.PROCESS, name);
		}else
		if ( "endpoint".equalsIgnoreCase(type) )
		{
			artifact = new ESBArtifact(ESBArtifact.ENDPOINT, name);
		}else
		{
			((AbstractArtifactStorage)context.getStorage())._notifyMessage( 4,
			                                                           "Error: Unable to locate artifact for url '"+url+"'");

		}
		
		return artifact;
	}
		
}
