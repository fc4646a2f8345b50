/*
 * Holds the Ant FileSets of one library group of a car archive and renders them as XML path
 * elements under a library path, with subclasses supplying the archive prefix and the enclosing
 * element. FileSets are scanned against the project only when XML is generated, so the listing
 * reflects the files present at that time.
 */
package com.bradetec.tools.ant.car;

import java.util.ArrayList;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;

public abstract class CarLibs
{
    protected ArrayList m_fileSets;
    protected Project m_project=null;
    private String m_id=null;
    
    public CarLibs(String id,Project p)
    {
        m_fileSets = new ArrayList();
        m_id=id;
        m_project=p;
    }
    
    protected abstract String getPrefix();
    
    public void addConfiguredFileSet(FileSet files)
    {
        m_fileSets.add(files);
    }
    
    public String toString()
    {
        return m_id + ": [ " + m_fileSets.toString() + " ]";
    }
    
    //
    //  Implemented by subclasses to produce an XML based
    // representation of this object.
    //
    protected String toXML(String indent)
    {
        
        // The base version emits only the indent, so a subclass that does not override this adds
        // no element.
        return indent + "";
    }
    
    //
    // Returns a List containing FileSets
    //
    public ArrayList getFileSets()
    {
        return m_fileSets;
    }
    
    //
    //  creates an XML based file list, prefixed with the libPath
    //
    protected String generateFileListXML(String indent,String libPath)
    {
        
        String xml = "";
        // Elements sit two spaces deeper than the indent given; a subclass passing "  " plus "  "
        // yields six spaces.
        String i=indent+"  ";
        // Ensures "boot/lib" and "a.jar" join as "boot/lib/a.jar", not "boot/liba.jar".
        if(!libPath.endsWith("/"))
        {
            libPath += "/";
        }
        
        
        for (int u=0;u<m_fileSets.size();u++)
        {
            FileSet fs =(FileSet)m_fileSets.get(u);
            DirectoryScanner scanner = fs.getDirectoryScanner(m_project);
            String[] files = scanner.getIncludedFiles();
            
            for(int d=0;d<files.length;d++)
            {
                
                xml += i + "<path-element>";
                xml += libPath + files[d];
                xml += "</path-element>";
                
                if(d+1 <= files.length )
                {
                    xml +="\n";
                }
            }
        }
        
        return xml;
    }
    
}
