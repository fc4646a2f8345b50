package com.bradetec.devtools.ant.sonicfs;

import com.bradetec.devtools.ant.util.IOUtils;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.mx.config.util.SonicFSFileSystem;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

/**
 * Recursively exports the contents of Sonic DS to the local file system.
 * <P> The target directory is created if it does not exist; an existing
 * target directory is only accepted when overwrite is set.
 * <P><b>Attributes</b>
 *  <UL>
 *  <LI> source (relative to Sonic DS)
 *  <LI> target (full path)
 *  <LI> overwrite
 *  <LI> recurse
 *  </UL>
 */
public class ExportDS extends DSUtilTask{

    
/**
 * Returns <CODE>export-ds</CODE>.
 * @return the type of task
 */
public String getTaskName() 
{
	return "export-ds";
}




/**
 * Connects to DS and then delegates
 * the process to the <CODE>exportFiles()</CODE> method.
 * @throws BuildException  when attributes are incorrect or connection can't be established
 * @see #exportFiles(SonicFSFileSystem,String,File)
 */
public void execute() 
			throws BuildException 
{
	try {
		connect();
		// The target is treated as a local directory path; a null target attribute makes the File
		// constructor throw, which is wrapped below like any other failure.
		exportFiles(m_fs,m_sourcePath,new File(m_targetPath));
	} catch( Exception e ) {
		e.printStackTrace();
		throw new BuildException(e);
	} finally {
		disconnect();
	}
}




/**
 * Recursively exports the folder(s) and file(s) from the Sonic DS
 * to the local file system.
 * The algorithm uses standard SonicFSFile's methods to
 * navigate through the DS, content is got with the
 * <CODE>getContentBytes()</CODE> method.
 * @param fs     the Sonic file system
 * @param sourcePath represents the path in DS to start from
 * @param targetDir  represents the target directory where contents is exported to (full path)
 * @throws Exception   if there are problems with exporting files or folders
 */
private void exportFiles( SonicFSFileSystem fs, String sourcePath, File targetDir )
											throws Exception
{
	// Verify target directory
	if( targetDir.exists() )
	{
		// An existing target must be a writable directory, and it is rejected unless overwrite is
		// set; this check also runs for every nested folder during recursion.
		if( !targetDir.isDirectory() )
		{
			throw new BuildException("Target must specify a directory: "+targetDir);
		}
		else if( !targetDir.canWrite() )
		{
			throw new BuildException("Target directory is not writable: "+targetDir);
		}
		if( !m_overwrite )
		{
			throw new BuildException("Target directory already exists:"+targetDir);
		}

    } else if( !targetDir.mkdir() ) {
		throw new BuildException("Error creating target directory:"+targetDir);
    }

	// Get DS file or directory
	SonicFSFile src = fs.getDetails(sourcePath);
	// A source that is a single DS file is written into the target directory under its own name.
	if( src.isFile() )
	{
		exportFile(fs,targetDir,src);
		
	} else {

		// Failures while listing or exporting children are printed and rethrown, so a partial
		// export ends the task as failed.
		try {
			// Get folder file list from DS.
			SonicFSFile[] files = fs.listDetails( sourcePath );
			for( int i=0; i<files.length; i++ )
			{
				SonicFSFile f = files[i];

				if( f.isDirectory() )
				{
					log("Exporting DS folder: "+ f.getFullName(),Project.MSG_VERBOSE);
					// With recurse off, subfolders are logged but neither created nor exported.
					if( m_recurse )
					{
						exportFiles( fs, f.getFullName(), new File(targetDir, f.getName()) );
					}

				} else {
					exportFile( fs, targetDir, f );
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
			throw e;
		}
		
	}
}



/**
 * Writes one DS file's content into targetDir under the same name, replacing any existing local
 * file.
 */
private void exportFile( SonicFSFileSystem fs, File targetDir, SonicFSFile src )
											throws SonicFSException, Exception
{
	log("Exporting DS file: "+ src.getFullName(),Project.MSG_VERBOSE);
	byte[] data = fs.getContentBytes( src.getFullName() );
	File destFile = new File(targetDir, src.getName());
	IOUtils.writeBytesToFile( data, destFile );
}

}
