package com.bradetec.devtools.ant.sonicfs;

import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.mx.config.util.SonicFSFileSystem;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

/**
 * Recursively imports the contents of local file system to Sonic DS.
 * <P> The target directory is created if it does not exist; an existing
 * target directory is only accepted when overwrite is set.
 * <P><b>Attributes</b>
 *  <UL>
 *  <LI> source (full path)
 *  <LI> target (relative to Sonic DS)
 *  <LI> overwrite
 *  <LI> recurse
 *  </UL>
 */
public class ImportDS extends DSUtilTask{

    
/**
 * Returns <CODE>import-ds</CODE>.
 * @return the type of task
 */
public String getTaskName() 
{
	return "import-ds";
}




/**
 * Connects to DS and then delegates
 * the process to the <CODE>importFiles()</CODE> method.
 * @throws BuildException  when attributes are incorrect or connection can't be established
 * @see #importFiles(SonicFSFileSystem,File,String)
 */
public void execute() 
			throws BuildException 
{
	try {
		connect();
		// Unlike export, the source must be a directory; a single file is rejected.
		importFiles( m_fs, new File(m_sourcePath), m_targetPath );

	} catch( Exception e ) {
		throw new BuildException(e);
	} finally {
		disconnect();
	}
}




/**
 * Recursively imports the folder(s) and file(s) from the local file system
 * to Sonic DS.
 * The target folder is created if it does not exist.
 * @param fs     the Sonic file system
 * @param sourceDir  represents the full path of the directory to import
 * @param targetPath represents the path of the DS to import to
 * @throws Exception   if there are problems with importing files or folders
 */
private void importFiles( SonicFSFileSystem fs, File sourceDir, String targetPath )
											throws Exception
{
	// Verify source and target.
	if( !sourceDir.exists() )
	{
		throw new BuildException("Source directory does not exist.");

	} else if( !sourceDir.isDirectory() ) {
		throw new BuildException("Source must be a directory.");
	}
	SonicFSFile target = null;
	// An existing DS target must be a folder and requires overwrite; otherwise it is created,
	// which also applies to each nested folder during recursion.
	if( fs.exists(targetPath) )
	{
		target = fs.getDetails(targetPath);
		if( !target.isDirectory() )
			throw new BuildException("Target must specify a directory: "+targetPath);
		if( !m_overwrite )
		{
			throw new BuildException("Target exists; set 'overwrite' to overwrite.");
		}

	} else {
		target = fs.createDirectory(targetPath);
	}

	// Do the actual work.
	File[] files = sourceDir.listFiles();
	// listFiles() returns null on an I/O error, which would raise a NullPointerException here.
	for( int i=0; i<files.length; i++ )
	{
		File f = files[i];
		if( f.isDirectory() )
		{
			log("Importing directory: "+ f.getCanonicalPath(),Project.MSG_VERBOSE);
			if( m_recurse )
			{
				// DS paths are built with "/" regardless of the local separator, e.g. "/cfg" plus
				// "a" gives "/cfg/a".
				importFiles( fs, f.getCanonicalFile(), targetPath+"/"+f.getName() );
			}

		} else {

			log("Importing file: "+ f.getCanonicalPath(),Project.MSG_VERBOSE);
			fs.createFile( targetPath+"/"+f.getName(), f );
		}
	}

}


}
