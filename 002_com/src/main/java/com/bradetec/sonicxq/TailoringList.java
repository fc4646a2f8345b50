package com.bradetec.sonicxq;

import com.bradetec.sonicxq.ArtifactWarningsType;
import com.bradetec.sonicxq.ArtifactsNotInArchiveType;
import com.bradetec.sonicxq.ArtifactsNotInMapType;
import com.bradetec.sonicxq.UpdatedArtifactsType;

/**
 * The log of a tailoring map applied to an archive: what was updated, what the map or the archive lacked, and the warnings.
 */
public interface TailoringList extends org.apache.xmlbeans.XmlObject
{
    /**
     * Uses the same type system string as the other schema types in this package.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringlistd916type");

    /**
     * Each of the four sections is optional: isSet tests whether it is present, unset removes it,
     * and addNew creates an empty one.
     */
    UpdatedArtifactsType getUpdatedArtifacts();
    boolean isSetUpdatedArtifacts();
    void setUpdatedArtifacts(UpdatedArtifactsType updatedArtifacts);
    UpdatedArtifactsType addNewUpdatedArtifacts();
    void unsetUpdatedArtifacts();
    ArtifactsNotInMapType getArtifactsNotInMap();
    boolean isSetArtifactsNotInMap();
    void setArtifactsNotInMap(ArtifactsNotInMapType artifactsNotInMap);
    ArtifactsNotInMapType addNewArtifactsNotInMap();
    void unsetArtifactsNotInMap();
    ArtifactsNotInArchiveType getArtifactsNotInArchive();
    boolean isSetArtifactsNotInArchive();
    void setArtifactsNotInArchive(ArtifactsNotInArchiveType artifactsNotInArchive);
    ArtifactsNotInArchiveType addNewArtifactsNotInArchive();
    void unsetArtifactsNotInArchive();
    ArtifactWarningsType getArtifactWarnings();
    boolean isSetArtifactWarnings();
    void setArtifactWarnings(ArtifactWarningsType artifactWarnings);
    ArtifactWarningsType addNewArtifactWarnings();
    void unsetArtifactWarnings();

    public static final class Factory
    {
        public static TailoringList newInstance() {
          return (TailoringList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        /**
         * Malformed XML throws XmlException; reading from a file may also throw IOException.
         */
        public static TailoringList parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (TailoringList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null); }

        public static TailoringList parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TailoringList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null); }

        /**
         * Only static use; Factory is never instantiated.
         */
        private Factory() { }
    }
}
