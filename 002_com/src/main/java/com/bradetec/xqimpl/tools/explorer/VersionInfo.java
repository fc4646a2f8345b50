/*
 * Holds a major.minor version and steps it one minor version at a time. The minor part runs from 0
 * to 9, and stepping past either end carries into the major part. Instances built from a string
 * remember that string for toString. The iterator walks back from this version through 19 versions
 * in total.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class VersionInfo {
    public VersionInfo(String version) throws NumberFormatException {
        int indexOf = version.indexOf(".");

        // A missing dot (-1) or a leading dot (0) is rejected, for example "7" or ".5".
        if (indexOf <= 0)
            throw new NumberFormatException("Not a valid version string");

        m_major = Integer.parseInt(version.substring(0, indexOf));
        // For "7.5" the dot is at index 1, so major parses "7" and minor parses the single
        // character "5".
        m_minor = Integer.parseInt(version.substring(indexOf + 1, indexOf + 2));
        m_version = version;
    }

    public VersionInfo(int major, int minor) {
        m_major = major;
        m_minor = minor;
    }

    public VersionInfo getPrevious() {
        int newMinor = m_minor - 1;
        int newMajor = m_major;

        // Borrowing from the major part: 8.0 becomes 7.9.
        if (newMinor < 0) {
            newMinor = 9;
            newMajor--;   
        }

        return (new VersionInfo(newMajor, newMinor));
    }

    public VersionInfo getNext() {
        int newMinor = m_minor + 1;
        int newMajor = m_major;

        // Carrying into the major part: 7.9 becomes 8.0.
        if (newMinor > 9) {
            newMinor = 0;
            newMajor++;
        }

        return (new VersionInfo(newMajor, newMinor));
    }

    public String toString() {
        return ((m_version != null) ? m_version : (m_major + "." + m_minor));
    }

    public Iterator previousIterator() {
        return (new VersionIterator(this));
    }

    private int m_major;
    private int m_minor;
    private String m_version;

    private class VersionIterator implements Iterator {
        public VersionIterator(VersionInfo vi) {
            m_vi = vi;
        }

        public boolean hasNext() {
            // Yields this version and then 18 predecessors; starting at 8.0 the last one is 6.2.
            return (m_count < 19);
        }

        public Object next() {
            if (!hasNext()) 
                throw new NoSuchElementException(); 

            m_count++;

            if (m_count == 1)
                return m_vi;

            m_vi = m_vi.getPrevious();
            return m_vi;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        private VersionInfo m_vi;
        private int m_count = 0;
    }
}
