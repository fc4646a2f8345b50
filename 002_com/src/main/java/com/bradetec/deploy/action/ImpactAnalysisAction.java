/*
 * Compares two artifact stores and works out which MQ destinations and connections the source side
 * adds that the target lacks, and which target ones lose all their users. It writes those results,
 * with the artifact diff, to a pretty-printed XML report. run lets the inherited diff run first,
 * then builds one MQDependency per side and fills the four result lists in a fixed order: new
 * destinations, new connections, unused destinations, unused connections. generateReport reads
 * those lists and the inherited diff fields, attaching to each listed dependency the artifact
 * users recorded for its key in the source-side maps. Nothing in this class clears the result
 * lists, so a second run on the same instance adds to what the first run found.
 */
package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifactDiff;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.compare.MQDependency;
import com.bradetec.sonicxq.ArtifactImpactListType;
import com.bradetec.sonicxq.ConnectionDependencyType;
import com.bradetec.sonicxq.ConnectionInfoType;
import com.bradetec.sonicxq.DependencyListType;
import com.bradetec.sonicxq.DiffBinaryArtifactType;
import com.bradetec.sonicxq.DiffType;
import com.bradetec.sonicxq.DiffVerboseType;
import com.bradetec.sonicxq.ESBArtifactImpactDocument;
import com.bradetec.sonicxq.EndpointDependencyType;
import com.bradetec.sonicxq.EndpointInfoType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;

/**
 * This class performs 2 tasks: dependency analysis and impact analysis.
 * 
 * Dependency analysis determines the list of MQ Connections and MQ Destination
 * that each ESB artifact depends on.
 * 
 * Impact analysis looks at the difference between 2 sets of artifacts (the
 * source and the target artifacts) and determines which new or unused MQ
 * connection and MQ destinations are under these changes.
 */
public class ImpactAnalysisAction extends DiffAction implements
        IArtifactDiff {

    /**
     * Reused report holder; generateReport replaces its ESBArtifactImpact element before every
     * save.
     */
    protected ESBArtifactImpactDocument m_impactDoc = null;

    /**
     * Dependency analysis of the source store; its destination and connection user maps decorate
     * both the added and the deleted dependency lists in the report.
     */
    protected MQDependency m_sourceDependency = new MQDependency();

    /**
     * Dependency analysis of the target store, used to find what the source adds and which target
     * dependencies end up with no users.
     */
    protected MQDependency m_targetDependency = new MQDependency();

    // added destinations and connections
    protected List m_newDestinations = new ArrayList();

    /**
     * Source ConnectionDependencyType entries whose URL matches no target URL, ignoring case;
     * m_newDestinations holds the EndpointDependencyType entries found the same way by endpoint
     * key.
     */
    protected List m_newConnections = new ArrayList();

    // unused destinations and connections
    protected List m_unusedDestinations = new ArrayList();

    /**
     * Target ConnectionDependencyType entries whose users were all found among source connection
     * users; m_unusedDestinations holds EndpointDependencyType entries found the same way.
     */
    protected List m_unusedConnections = new ArrayList();

    // header for report
    protected String m_reportOutput = null;

    public ImpactAnalysisAction() {
        // Inherited default report file name; MergeAction sets its own name after this constructor
        // has run.
        m_defaultFileName = "Sonic_ImpactAnalysis.xml";
        // Starts with an empty document so generateReport only has to set the root element.
        m_impactDoc = ESBArtifactImpactDocument.Factory.newInstance();
    }

    public void setHeader(String reportSource, String reportTarget,
            String reportOutput) {
        m_reportSource = reportSource;
        m_reportTarget = reportTarget;
        // Optional: generateReport writes the output element only when this is non-null.
        m_reportOutput = reportOutput;
    }

    public void run(IArtifactStorage sourceStore, IArtifactStorage targetStore)
            throws Exception {
        // The inherited diff runs first; the dependency step then reads the inherited
        // m_sourceArtifacts and m_targetArtifacts fields.
        super.run(sourceStore, targetStore);
        performDependencyImpactAnalysis(sourceStore, targetStore);
    }

    /**
     * This method reformats the binary diff element for the report
     */
    protected void reformatBinaryDiffs(DiffVerboseType verboseReport) {

        // Works on m_verboseDiffs itself; generateReport passes that same field as the argument.
        DiffBinaryArtifactType[] binaryDiffs = m_verboseDiffs
                .getBinaryArtifactDiffArray();
        DiffBinaryArtifactType[] newBinarys = new DiffBinaryArtifactType[binaryDiffs.length];

        for (int i = 0; i < binaryDiffs.length; i++) {
            // Each entry is rebuilt with only its path set, so no other field of the original
            // binary diff reaches the report.
            DiffBinaryArtifactType newBinary = DiffBinaryArtifactType.Factory
                    .newInstance();

            // For example a path lib/a.jar becomes "lib/a.jar will be overwritten".
            String newString = binaryDiffs[i].getPath() + " will be overwritten";

            newBinary.setPath(newString);

            newBinarys[i] = newBinary;
        }

        // Replaces the whole array on the field, so the reworded paths stay in m_verboseDiffs
        // after the report is written.
        m_verboseDiffs.setBinaryArtifactDiffArray(newBinarys);
    }

    /**
     * @see com.bradetec.deploy.IArtifactDiff#generateReport(java.io.File)
     */
    public void generateReport(File impactFile) throws IOException {
        // artifact changes
        DiffType diffs = DiffType.Factory.newInstance();
        // m_verbose picks the detailed or the short diff form; both branches list the source-only
        // artifacts.
        if (m_verbose) {
            reformatBinaryDiffs(m_verboseDiffs);
            diffs.setArtifactDiffsVerbose(m_verboseDiffs);
            diffs.setArtifactsInSource(m_inSourceOnly);
        } else {
            diffs.setArtifactDiffsTerse(m_terseDiffs);
            diffs.setArtifactsInSource(m_inSourceOnly);
        }

        ArtifactImpactListType artifactImpactList = ArtifactImpactListType.Factory
                .newInstance();
        artifactImpactList.setChanges(diffs);

        // added dependencies
        DependencyListType addedDependencies = generateDependencyList(
                m_sourceDependency, m_newDestinations, m_newConnections);
        // New dependencies come from m_newDestinations and m_newConnections, with their users
        // looked up in the m_sourceDependency maps.
        artifactImpactList.setAddedDependencies(addedDependencies);

        // removed dependencies
        DependencyListType unusedDependencies = generateDependencyList(
                m_sourceDependency, m_unusedDestinations, m_unusedConnections);
        // The unused lists are decorated through the same m_sourceDependency maps as the added
        // ones.
        artifactImpactList.setDeletedDependencies(unusedDependencies);

        // other information
        artifactImpactList.setDate(new Date(System.currentTimeMillis())
                .toString());
        artifactImpactList.setSource(m_reportSource);
        artifactImpactList.setTarget(m_reportTarget);
        if (m_reportOutput != null) {
            artifactImpactList.setOutput(m_reportOutput);
        }

        // save impact report
        m_impactDoc.setESBArtifactImpact(artifactImpactList);

        // Pretty printing with a four-space indent; any IOException from save passes to the
        // caller.
        XmlOptions xmlOpts = new XmlOptions();
        xmlOpts.setSavePrettyPrint();
        xmlOpts.setSavePrettyPrintIndent(4);
        m_impactDoc.save(impactFile, xmlOpts);
    }

    /**
     * This method addes the list or array of input connections and destinations
     * to the dependency list
     */
    private DependencyListType generateDependencyList(
            MQDependency mqDepends, List destinations, List connections) {

        DependencyListType dependencyList = DependencyListType.Factory
                .newInstance();

        // fill the destinations
        EndpointDependencyType[] endpointDependencies = (EndpointDependencyType[]) destinations
                .toArray(new EndpointDependencyType[0]);
        // Destination users are looked up by MQDependency.formEndpointKey, the same key the find
        // methods compare.
        Map endpointDependencyList = mqDepends
                .getMqDestinationDependencyList();
        for (int i = 0; i < endpointDependencies.length; i++) {
            String key = MQDependency.formEndpointKey(endpointDependencies[i]);
            // A null key, or a key with no or an empty user list, leaves the entry as it was, with
            // no endpoint info attached.
            if (key != null) {
                List endpointList = (ArrayList) endpointDependencyList.get(key);
                if (endpointList != null && endpointList.size() > 0) {
                    EndpointInfoType[] dependencies = (EndpointInfoType[]) endpointList
                            .toArray(new EndpointInfoType[0]);
                    // toArray copies references, so the array is set on the very object held in
                    // the input list, and that list entry carries the users afterwards.
                    endpointDependencies[i].setEndpointInfoArray(dependencies);
                }
            }

        }
        dependencyList.setEndpointDependencyArray(endpointDependencies);

        // fill the connections
        final ConnectionDependencyType[] newConnectionDependencies = (ConnectionDependencyType[]) connections
                .toArray(new ConnectionDependencyType[0]);
        Map connectionDependencyList = mqDepends
                .getMqConnectionDependencyList();
        for (int i = 0; i < newConnectionDependencies.length; i++) {
            // Connections are keyed by their dependency URL; a null URL is skipped just like a
            // null endpoint key.
            String key = newConnectionDependencies[i].getDependencyURL();
            if (key != null) {
                List connectionList = (ArrayList) connectionDependencyList
                        .get(key);
                if (connectionList != null && connectionList.size() > 0) {
                    ConnectionInfoType[] dependencies = (ConnectionInfoType[]) connectionList
                            .toArray(new ConnectionInfoType[0]);
                    newConnectionDependencies[i].setConnectionInfoArray(dependencies);
                }

            }
        }
        dependencyList.setConnectionDependencyArray(newConnectionDependencies);

        return dependencyList;
    }

    /**
     * This method performs the dependency analysis
     */
    protected void performDependencyImpactAnalysis(IArtifactStorage sourceStore,
            IArtifactStorage targetStore) throws Exception {

        // do the dependency analysis
        m_sourceDependency.setArtifactLists(sourceStore, m_sourceArtifacts);
        // Each side's analysis must run before the find methods, which read its dependency lists
        // and user maps.
        m_sourceDependency.performDependencyAnalysis();

        m_targetDependency.setArtifactLists(targetStore, m_targetArtifacts);
        m_targetDependency.performDependencyAnalysis();

        // New items are found before unused ones; the new search reads only the dependency lists,
        // while the unused search removes entries from user lists taken from the target map.
        findNewDestinations();
        findNewConnections();

        findUnusedDestinations();
        findUnusedConnections();
    }

    /**
     * This method is used to compare MQDependency list of destinations and
     * adding any new one into m_newDestinations list
     */
    protected void findNewDestinations() {
        // go through each one and see if it appears in the other list
        List sourceEndpointArray = m_sourceDependency.getMqDestinationList();
        List targetEndpointArray = m_targetDependency.getMqDestinationList();
        EndpointDependencyType[] sourceEndpointDependencies = (EndpointDependencyType[]) sourceEndpointArray
                .toArray(new EndpointDependencyType[0]);
        EndpointDependencyType[] targetEndpointDependencies = (EndpointDependencyType[]) targetEndpointArray
                .toArray(new EndpointDependencyType[0]);

        // Nested scan of source count times target count comparisons; a source destination is new
        // when no target key equals its key ignoring case, so keys "Abc" and "ABC" count as the
        // same. Two source entries with the same unmatched key are both added.
        for (int i = 0; i < sourceEndpointDependencies.length; i++) {
            boolean found = false;
            String sourceKey = MQDependency
                    .formEndpointKey(sourceEndpointDependencies[i]);

            for (int j = 0; j < targetEndpointDependencies.length; j++) {
                String targetKey = MQDependency
                        .formEndpointKey(targetEndpointDependencies[j]);

                if (sourceKey.equalsIgnoreCase(targetKey)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                m_newDestinations.add(sourceEndpointDependencies[i]);
            }
        }

    }

    /**
     * This method is used to compare MQDependency list of connections and
     * adding any new one into m_newConnections list
     */
    protected void findNewConnections() {
        // go through each one and see if it appears in the other list
        List sourceConnectionArray = m_sourceDependency.getMqConnectionList();
        List targetConnectionArray = m_targetDependency.getMqConnectionList();
        ConnectionDependencyType[] sourceConnectionDependencies = (ConnectionDependencyType[]) sourceConnectionArray
                .toArray(new ConnectionDependencyType[0]);
        ConnectionDependencyType[] targetConnectionDependencies = (ConnectionDependencyType[]) targetConnectionArray
                .toArray(new ConnectionDependencyType[0]);

        for (int i = 0; i < sourceConnectionDependencies.length; i++) {
            boolean found = false;
            String sourceUrl = sourceConnectionDependencies[i]
                    .getDependencyURL();

            // A source connection without a URL is skipped, so it is never reported as new.
            if (sourceUrl != null) {
                for (int j = 0; j < targetConnectionDependencies.length; j++) {
                    String targetUrl = targetConnectionDependencies[j]
                            .getDependencyURL();
                    // A null target URL never matches, since equalsIgnoreCase returns false for
                    // null.
                    if (sourceUrl.equalsIgnoreCase(targetUrl)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    m_newConnections.add(sourceConnectionDependencies[i]);
                }
            }
        }
    }

    /**
     * This method is used to determine if there are any MQ destinations that
     * are no longer referenced by any ESB artifacts then the object containing
     * them is added into unusedDestinations.
     */
    protected void findUnusedDestinations() {

        List targetEndpointArray = m_targetDependency.getMqDestinationList();
        List sourceEndpointArray = m_sourceDependency.getMqDestinationList();
        EndpointDependencyType[] targetEndpointDependencies = (EndpointDependencyType[]) targetEndpointArray
                .toArray(new EndpointDependencyType[0]);
        EndpointDependencyType[] sourceEndpointDependencies = (EndpointDependencyType[]) sourceEndpointArray
                .toArray(new EndpointDependencyType[0]);

        // Parallel to the target array: true keeps that target dependency out of the user check
        // below.
        boolean[] dependencyInUse = new boolean[targetEndpointDependencies.length];

        /*
         * go through each target dependency and see if any source dependency
         * matches it.
         */
        for (int i = 0; i < targetEndpointDependencies.length; i++) {
            String targetKey = MQDependency
                    .formEndpointKey(targetEndpointDependencies[i]);
            // A target destination with no key cannot be matched, so it is marked in use and never
            // reported as unused.
            if (targetKey == null) {
                dependencyInUse[i] = true;
            }
        }
        for (int i = 0; i < sourceEndpointDependencies.length; i++) {
            String sourceDest = MQDependency
                    .formEndpointKey(sourceEndpointDependencies[i]);

            if (sourceDest != null) {
                for (int j = 0; j < targetEndpointDependencies.length; j++) {
                    String targetDest = MQDependency
                            .formEndpointKey(targetEndpointDependencies[j]);
                    // Only the first target with an equal key is marked; a later target entry with
                    // the same key stays unmarked and goes through the user check.
                    if (sourceDest.equalsIgnoreCase(targetDest)) {
                        dependencyInUse[j] = true;
                        break;
                    }
                }
            }
        }

        Map sourceDependencyMap = m_sourceDependency
                .getMqDestinationDependencyList();
        Map targetDependencyMap = m_targetDependency
                .getMqDestinationDependencyList();

        // A target destination missing from the source counts as unused only when every artifact
        // using it in the target also appears, by name ignoring case, among the users of source
        // destinations. For example, take target destination T used by X and Y. If source
        // destinations list both X and Y as users, both are removed and T is added once its list
        // is empty; if Y appears in no source list, T is not reported.
        for (int i = 0; i < targetEndpointDependencies.length; i++) {

            if (!dependencyInUse[i]) {

                String targetKey = MQDependency
                        .formEndpointKey(targetEndpointDependencies[i]);

                List targetEsbUsersList = (ArrayList) targetDependencyMap
                        .get(targetKey);

                // gather up all the sourceEsbUsers and compare it to the
                // targetEsbUsers.
                for (int j = 0; j < sourceEndpointDependencies.length; j++) {

                    String sourceKey = MQDependency
                            .formEndpointKey(sourceEndpointDependencies[j]);

                    List sourceEsbUsersList = (ArrayList) sourceDependencyMap
                            .get(sourceKey);

                    // Both lists are walked from the end, so remove(l) drops an entry without
                    // shifting the indexes still to be visited.
                    for (int k = sourceEsbUsersList.size() - 1; k >= 0; k--) {

                        for (int l = targetEsbUsersList.size() - 1; l >= 0; l--) {

                            String sourceEpName = ((EndpointInfoType) sourceEsbUsersList
                                    .get(k)).getName();
                            String targetEpName = ((EndpointInfoType) targetEsbUsersList
                                    .get(l)).getName();

                            if (sourceEpName.equalsIgnoreCase(targetEpName)) {

                                // Removes from the list returned by the target map, so later
                                // source entries compare against the shorter list.
                                targetEsbUsersList.remove(l);

                                // The add fires only when the list drops to zero, and an empty
                                // list stops the inner loops. Each target entry is therefore added
                                // at most once per call, and one whose list started empty is never
                                // added.
                                if (targetEsbUsersList.size() == 0) {
                                    m_unusedDestinations
                                            .add(targetEndpointDependencies[i]);
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * This method is used to determine if there are any MQ connections that are
     * no longer referenced by any ESB artifacts then the object containing them
     * is added into unusedConnections.
     */
    protected void findUnusedConnections() {
        // go through each and see if it appears in the other list
        List targetConnectionArray = m_targetDependency
                .getMqConnectionList();
        List sourceConnectionArray = m_sourceDependency
                .getMqConnectionList();
        ConnectionDependencyType[] targetConnectionDependencies = (ConnectionDependencyType[]) targetConnectionArray
                .toArray(new ConnectionDependencyType[0]);
        ConnectionDependencyType[] sourceConnectionDependencies = (ConnectionDependencyType[]) sourceConnectionArray
                .toArray(new ConnectionDependencyType[0]);

        // Same marking scheme as for destinations, with the dependency URL in place of the
        // endpoint key.
        boolean[] dependencyInUse = new boolean[targetConnectionDependencies.length];

        /*
         * go through each target connection and see if any source connection
         * matches it
         */
        for (int i = 0; i < targetConnectionDependencies.length; i++) {
            String targetUrl = targetConnectionDependencies[i]
                    .getDependencyURL();
            // A target connection without a URL is marked in use and never reported as unused.
            if (targetUrl == null) {
                dependencyInUse[i] = true;
            }
        }

        for (int i = 0; i < sourceConnectionDependencies.length; i++) {
            String sourceUrl = sourceConnectionDependencies[i]
                    .getDependencyURL();
            if (sourceUrl != null) {
                for (int j = 0; j < targetConnectionDependencies.length; j++) {
                    String targetUrl = targetConnectionDependencies[j]
                            .getDependencyURL();
                    if (sourceUrl.equalsIgnoreCase(targetUrl)) {
                        // Only the first target with an equal URL is marked; later duplicates go
                        // through the user check.
                        dependencyInUse[j] = true;
                        break;
                    }
                }
            }
        }

        Map sourceDependencyMap = m_sourceDependency
                .getMqConnectionDependencyList();
        Map targetDependencyMap = m_targetDependency
                .getMqConnectionDependencyList();

        for (int i = 0; i < targetConnectionDependencies.length; i++) {
            // Unmarked target connections are drained of users exactly as destinations are, and
            // reported once their user list is empty.
            if (!dependencyInUse[i]) {
                String targetKey = targetConnectionDependencies[i]
                        .getDependencyURL();

                List targetEsbUsersList = (ArrayList) targetDependencyMap
                        .get(targetKey);

                // gather up all the sourceEsbUsers and compare it to the
                // targetEsbUsers.
                for (int j = 0; j < sourceConnectionDependencies.length; j++) {

                    String sourceKey = sourceConnectionDependencies[j]
                            .getDependencyURL();

                    List sourceEsbUsersList = (ArrayList) sourceDependencyMap
                            .get(sourceKey);

                    int sourceLen = sourceEsbUsersList.size();
                    for (int k = sourceLen - 1; k >= 0; k--) {

                        // Re-read on every k step, because matches for the previous source user
                        // may have shrunk the target list.
                        int targetLen = targetEsbUsersList.size();
                        for (int l = targetLen - 1; l >= 0; l--) {

                            String sourceConnName = ((ConnectionInfoType) sourceEsbUsersList
                                    .get(k)).getConnectionName();
                            String targetConnName = ((ConnectionInfoType) targetEsbUsersList
                                    .get(l)).getConnectionName();

                            // Connection users are matched by connection name ignoring case, as
                            // destination users are matched by endpoint name.
                            if (sourceConnName.equalsIgnoreCase(targetConnName)) {
                                targetEsbUsersList.remove(l);

                                // As with destinations, the add happens only when the last user is
                                // removed, so each target entry is added at most once.
                                if (targetEsbUsersList.size() == 0) {
                                    m_unusedConnections
                                            .add(targetConnectionDependencies[i]);
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
