package com.bradetec.tools.ant.car;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

//
//  class which maps an Ant ZipFileSet to a specified path 
// within the generated car file, resolving the 
// resources to the specified directory.
//
class CarFileSet extends ZipFileSet
{
    /**
     * Copies the nested fileset's settings so a prefix can be set on the copy without changing the
     * user's fileset.
     */
    CarFileSet(FileSet fs)
    {
        super(fs);
    }
}
