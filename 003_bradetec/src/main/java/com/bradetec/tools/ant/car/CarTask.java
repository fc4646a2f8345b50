package com.bradetec.tools.ant.car;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Jar;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Builds a car archive: a jar whose libraries sit under per-section prefixes, plus a generated
 * META-INF/sonic.xml listing them.
 */
public class CarTask extends Jar
{
	private ArrayList  m_sharedLibs = new ArrayList(); 
	private CarLibs m_privateLibs = null;
	private CarLibs m_globalLibs = null;
	private CarLibs m_bootLibs = null;
	private CarLibs m_launchLibs = null;
	private String m_dependsOn = null;
	private boolean m_update = false;
	
	private static final String DESCRIPTOR_NAME = "META-INF/sonic.xml";

	private String m_archiveName = null;
	private String m_carName = null;
	
	/**
	 * Set the name of the car.
	 * 
	 * This is required.
	 *  
	 * @param archiveName The name of the car.
	 */
	public void setName(String archiveName) 
	{
		m_archiveName = archiveName;
	}
	
	/**
	 * Set the name of the car file.
	 * 
	 * This is required.
	 *  
	 * @param carName The name of the car file.
	 */
	public void setCar(String carName) 
	{
		m_carName = carName;
	}
	
	public void setUpdate(boolean update) 
	{
		m_update = update;
	}
	
	/**
	 * Configure the Task to use sharedLibs.
	 * 
	 * This is optional.
	 *  
	 * @param libs The included shared libraries.
	 */
	public void addConfiguredSharedLibs(SharedLibs libs)
	{
		// Shared libs may repeat, each becoming its own shared-library element; the other sections
		// keep only the last one configured.
		m_sharedLibs.add(libs);
		// Also add list to resources to deploy.
		addToJar(libs);
	}

	/**
	 * Configure the Task to use privateLibs.
	 * 
	 * This is optional. 
	 *  
	 * @param libs The included private libraries.
	 */
	public void addConfiguredPrivateLibs(PrivateLibs libs)
	{
		m_privateLibs = libs;
		// Also add list to resources to deploy.
		addToJar(libs);
	}
	
	/**
	 * Configure the Task to use globalLibs.
	 * 
	 * This is optional.
	 *  
	 * @param libs The included global libraries.
	 */
	public void addConfiguredGlobalLibs(GlobalLibs libs)
	{
		m_globalLibs = libs;
		// Also add list to resources to deploy.
		addToJar(libs);
	}
	
	/**
	 * Configure the Task to use bootLibs.
	 * 
	 * This is optional.
	 *  
	 * @param libs The included boot libraries.
	 */
	public void addConfiguredBootLibs(BootLibs libs)
	{
		m_bootLibs = libs;
		// Also add list to resources to deploy.
		addToJar(libs);
	}

	/**
	 * Configure the Task to use launchLibs.
	 * 
	 * This is optional.
	 *  
	 * @param libs The included launch libraries.
	 */
	public void addConfiguredLaunchLibs(LaunchLibs libs)
	{
		m_launchLibs = libs;
		// Also add list to resources to deploy.
		addToJar(libs);
	}
	
	private void addToJar(CarLibs libs)
	{
		ArrayList files = libs.getFileSets();
		for (int u = 0; u < files.size(); u++)
		{
	    	FileSet fs = (FileSet)files.get(u);
			CarFileSet cfs = new CarFileSet(fs);
			cfs.setPrefix(libs.getPrefix());
			// Each fileset is added to the jar under the section prefix, e.g. files from a
			// BootLibs set land in boot/lib/.
			super.addFileset(cfs);
		}
	}

	/**
	 * Configure what the archive depends on. 
	 * A comma or space separated list of shared libraries.
	 * 
	 * This is optional.
	 *  
	 * @param on The list of shared libraries.
	 */	
	public void setDependsOn(String on)
	{
		m_dependsOn = on;
	}
	
	/**
	 * Override standardJar.
	 */
	public void execute() throws BuildException 
	{
		// The car file is the destination of the jar task.
		setDestFile(new File(m_carName));
		// m_carName must be set before this; new File throws on a null name.
		super.execute();
	}

	/**
	 * Overridden to force an update when the car has no sonic.xml descriptor,
	 * the build file is newer than the car file, or update is set.
	 */
	protected Zip.ArchiveState getResourcesToAdd(FileSet[] filesets,File tofile,boolean needsUpdate) 
	{
		// A missing car is left to the normal up-to-date check, which builds it anyway.
		if(tofile.exists())
		{
			if(!hasDescriptor(tofile))
			{
				log("Car has no descriptor", Project.MSG_VERBOSE);
				// Forcing an update makes a car without a descriptor get rebuilt, even if its
				// files look current.
				needsUpdate=true;
			}
			else if(isBuildFileNewer(tofile)||m_update)
			{
				log("Build file is newer than car, or update=true", Project.MSG_VERBOSE);
				needsUpdate=true;
			}
		}
		return super.getResourcesToAdd(filesets,tofile,needsUpdate);
	}

	/**
	 * Override standardJar
	 */
	protected void initZipOutputStream(ZipOutputStream zOut) throws IOException,BuildException
	{
		super.initZipOutputStream(zOut);
		// The descriptor is written as soon as the stream opens, so it is in every car, even when
		// no libraries are given.
		writeDeploymentDescriptor(zOut);
	}

	private void writeDeploymentDescriptor(ZipOutputStream zOut) throws IOException {
		log("Generating deployment descriptor.", Project.MSG_VERBOSE);

		// We need to create the "META-INF" directory so we can put the deployment
		// descriptor into it.
		zipDir(null, zOut, "META-INF/", 040755);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(baos, "UTF-8");
		PrintWriter writer = new PrintWriter(osw);
		writer.write(toXML());
		// Flushing pushes the UTF-8 bytes into baos before they are read back; without it the
		// entry could be empty.
		writer.flush();

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		// The entry gets the current time and octal mode 0100644, a regular file with rw-r--r--.
		super.zipFile(bais, zOut, DESCRIPTOR_NAME, System.currentTimeMillis(), null, 0100644);
	}

	private boolean hasDescriptor(File tofile) throws BuildException
	{
		ZipFile zf=null;
		try
		{
			zf = new ZipFile(tofile);
			for(Enumeration e = zf.entries();e.hasMoreElements();)
			{
				ZipEntry ze = (ZipEntry)e.nextElement();
				// The name match ignores case, so an entry spelled differently in case still
				// counts as the descriptor.
				if(ze.getName().equalsIgnoreCase(CarTask.DESCRIPTOR_NAME))
				{
					return true;
				}
			}
		}catch(IOException e)
		{
			// An unreadable or non-zip target fails the build instead of being overwritten.
			throw new BuildException(e);
		}
		finally
		{
			if(zf!=null)
			{
				try
				{
					zf.close();
				} catch (IOException e)
				{
					throw new BuildException(e);
				}
			}
	    	
		}
		return false;
	}

	private boolean isBuildFileNewer(File tofile) {
		// Get the build file that was used. 
		File buildFile = new File(getProject().getProperty("ant.file"));
		boolean newer = buildFile.lastModified() > tofile.lastModified(); 

		log("Build file: " + buildFile.getAbsolutePath() + " is "
				+ (newer ? "newer" : "older")
				+ " than target file: "
				+ tofile.getAbsolutePath(), Project.MSG_VERBOSE);
		return newer;
	}

	private String toXML()
	{
		// Section order here is the order in the descriptor: shared, private, global, boot,
		// launch, then depends-on.
		String xml="<sonic-archive version=\"1.0\">\n";
		String i = "  ";
		xml += generateMetaData(i)+"\n";
		// A missing name is written as the text "null", since it is not checked.
		xml += i+"<name>"+m_archiveName+"</name>\n";

		for (Iterator itr = m_sharedLibs.iterator(); itr.hasNext();)
		{
			SharedLibs sharedLibs = (SharedLibs)itr.next();
			xml += sharedLibs.toXML(i);
		}
		if(m_privateLibs!=null)
		{
			xml += m_privateLibs.toXML(i);
		}
		if(m_globalLibs!=null)
		{
			xml += m_globalLibs.toXML(i);
		}
		if(m_bootLibs!=null)
		{
			xml += m_bootLibs.toXML(i);
		}
		if(m_launchLibs!=null)
		{
			xml += m_launchLibs.toXML(i);
		}
		xml += generateDependsOnXML(i);
		xml += "</sonic-archive>";
		return xml;
		
	}
	
	private String generateMetaData(String indent)
	{
	    String xml = indent + "<!-- Archive: " + m_carName + " -->\n";
	    // The timestamp uses the default locale's format, so the descriptor differs on every
	    // build.
	    xml += indent + "<!-- Generated: " + DateFormat.getDateTimeInstance().format(new Date()) + " -->";
		xml +="\n";
		return xml;
	}
	
	private String generateDependsOnXML(String indent)
	{
		
		// With no dependsOn, the depends-on element is left out entirely.
		if(m_dependsOn==null)
		{
			return "";
		}
		
		String xml = indent + "<depends-on>\n";
		String i=indent+"  ";	
	
		// Spaces and commas both split; runs of them give no empty names, e.g. "a, b" yields a and
		// b.
		StringTokenizer tok = new StringTokenizer(m_dependsOn," ,");
	
		while(tok.hasMoreTokens())
		{
			String s = tok.nextToken();
			xml += i+"<shared-library-name>"+s.trim()+"</shared-library-name>\n";
		}
		xml += indent + "</depends-on>\n";
		
		return xml;
	}
	

}
