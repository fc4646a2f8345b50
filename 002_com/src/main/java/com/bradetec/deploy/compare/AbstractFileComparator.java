package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparator;
import com.bradetec.deploy.IArtifactComparison;
import com.bradetec.deploy.IArtifactStorage;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the comparators of an artifact in two storages; also tells the kinds of file by their
 * extension (case-insensitive): XML, text, binary.
 */
public abstract class AbstractFileComparator implements IArtifactComparator
{
    /**
     * Extensions are listed without the dot and in lower case. The checks lower-case their
     * argument, so "XML" also matches.
     */
    private static final List S_XML = Arrays.asList(new String[] {
        "xml", "xsl", "xslt", "xsd", "wsdl", "esbp", "esbdl", "esbws", "bpel", "annotation", "xar", "xai" });
    private static final List S_TEXT = Arrays.asList(new String[] {
        "txt", "text", "properties", "props", "html", "htm", "css", "js", "csv", "dtd", "java", "sql",
        "ini", "conf", "cfg", "log", "mf", "bat", "cmd", "sh", "policy" });

    protected IArtifact m_artifact;

    protected AbstractFileComparator(IArtifact artifact)
    {
        m_artifact = artifact;
    }

    public static boolean isXMLExtension(String extension)
    {
        return extension != null && S_XML.contains(extension.toLowerCase());
    }

    public static boolean isTextExtension(String extension)
    {
        return extension != null && S_TEXT.contains(extension.toLowerCase());
    }

    /** @return true for every file that is neither XML nor text */
    public static boolean isBinExtension(String extension)
    {
        // Null counts as binary, since both checks are false for it.
        return !isXMLExtension(extension) && !isTextExtension(extension);
    }

    public IArtifactComparison compare(IArtifactStorage source, IArtifactStorage target) throws Exception
    {
        boolean inSource = source.exists(m_artifact);
        boolean inTarget = target.exists(m_artifact);
        int result;
        // Contents are read only when the artifact is in both storages. A failing read ends the
        // comparison with its exception.
        if (inSource && inTarget)
            result = isSame(source.getContentsAsBytes(m_artifact), target.getContentsAsBytes(m_artifact)) ?
                     IArtifactComparison.SAME : IArtifactComparison.DIFFERENT;
        else if (inSource) result = IArtifactComparison.SOURCE_ONLY;
        else if (inTarget) result = IArtifactComparison.TARGET_ONLY;
        else result = IArtifactComparison.MISSING;
        return new ArtifactComparison(m_artifact, result);
    }

    /**
     * Gets both contents whole; the subclass decides what counts as the same.
     */
    protected abstract boolean isSame(byte[] source, byte[] target) throws Exception;
}
