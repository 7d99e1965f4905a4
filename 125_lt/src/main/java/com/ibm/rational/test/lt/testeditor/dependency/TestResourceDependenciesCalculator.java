/*
 * Builds the asset model for a project once, in the constructor, from .settings/assets.xml, and
 * answers dependency queries against it for subclasses. getTestNode finds a file by name anywhere
 * in the folder tree. buildDependenciesFromModel takes the dependencies owned by that node's id,
 * resolves each target to a tree node whose id text matches, and collects unmatched non-integer
 * targets as external. It also adds every schedule-type dependency with a non-integer target to
 * the external set, whatever its owner. If the file is missing or fails to parse, the model is
 * null and getTestNode returns null, so a node should come from getTestNode before
 * buildDependenciesFromModel is called.
 */
package com.ibm.rational.test.lt.testeditor.dependency;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.Dependency;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.FolderAddStrategy;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.LTWorkspaceProjectNodeSearchIterator;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectFile;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectFolder;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.xml.sax.SAXException;

/**
 * Simplified dependencies analysis
 *
 */
public class TestResourceDependenciesCalculator {
	
	private static final String SETTING_FOLDER = ".settings";
	private static final String ASSETS_XML_FILE = "assets.xml";	

	/**
	 * Null when assets.xml is absent or could not be parsed; assigned only in the constructor.
	 */
	private final LTWorkspace wsModel;

	/**
	 * @param parentProject
	 */
	public TestResourceDependenciesCalculator(final IProject parentProject) {
		wsModel = gatherAssetModel(parentProject);
	}

	/**
	 * Loading the assets.xml from a test project
	 * 
	 * @param parentProject
	 * @return
	 */
	private static LTWorkspace gatherAssetModel(final IProject parentProject) {

		final IFolder settingsFolder = parentProject.getFolder(SETTING_FOLDER);
		final IFile assetsXml = settingsFolder.getFile(ASSETS_XML_FILE);
		final File assetsFile = new File(assetsXml.getLocation().toOSString());
		if(!assetsFile.exists()) {
			// A missing file is logged and yields a null model rather than an exception.
			LoadTestEditorPlugin.getInstance().logError(ASSETS_XML_FILE + " is not in source control.");
			return null;
		}
		
		AssetsXMLParser modelParser = new AssetsXMLParser();
		LTWorkspace workspace;
		try (InputStream in = new FileInputStream(assetsFile)) {
			workspace = modelParser.loadLTWorkspace(in);
			return workspace;
		} catch (IOException | SAXException | ParserConfigurationException  e) {
			LoadTestEditorPlugin.getInstance().logError(ASSETS_XML_FILE + " is incorrectly formatted.", e);
		}

		return null;
	}	

	/**
	 * Find dependencies with owner matching the input id (if any)
	 * @param wsModel
	 * @param inputId
	 * @return
	 */
	private static List<Dependency> findDependenciesGivenNodeId(LTWorkspace wsModel, int inputId) {
		// Linear scan in model order; returns an empty list when no dependency has this owner.
		List<Dependency> dependsList = new ArrayList<Dependency>();
		for (Dependency depends : wsModel.getDependencies()) {
			if (depends.getOwner() == inputId) {
				dependsList.add(depends);
			}
		}
		return dependsList;
	}

	/**
	 * @param input
	 * @return
	 */
	private static boolean isInteger(String input) {
		try {
			// Separates internal node ids from paths: "2914" counts as an integer,
			// "/OtherProject/src/tests/startup.testsuite" does not, and a number outside int range
			// also counts as not an integer.
			Integer.parseInt(input);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @param depends
	 * @param result
	 * @param fullSearchIter
	 * @throws Exception
	 */
	private static void forEachDependency(Dependency depends, TranslateResult result,LTWorkspaceProjectNodeSearchIterator fullSearchIter) throws Exception {
		// The iterator is shared across all dependencies of one translation, so it must be reset
		// for each search to start again from the root.
		fullSearchIter.reset();
		ProjectNode foundNode = null;
		while (fullSearchIter.hasNext()) {
			ProjectNode node = fullSearchIter.next();
			String nodeId = ((node.getId() != null) ? node.getId().toString() : null);
			// Ids are compared as text: node id 7 matches target "7" but not "07".
			if (nodeId != null && depends.getTarget().equals(nodeId)) {
				foundNode = node;
				break;
			}
		}
	
		// An unmatched non-integer target is treated as external; an unmatched integer target is
		// only logged and then dropped.
		if (foundNode == null) {
			if (!isInteger(depends.getTarget())) {
				result.external.add(depends);
			}else {
				LoadTestEditorPlugin.getInstance().logError("assets.xml is missing target " + depends.getTarget());
			}
		} else {
			LoadTestEditorPlugin.getInstance().logDebug("Adding projectNode " + foundNode + " with depends type " + depends.getType());
			// This changes the shared model node itself, so the ADDRIT strategy stays set on that
			// folder for later queries.
			if (foundNode instanceof ProjectFolder && "tsqProject".compareTo(depends.getType()) == 0) {
				((ProjectFolder) foundNode).setAddStrategy(FolderAddStrategy.ADDRIT);
			}
			result.dependsNodeList.add(foundNode);
		}	
	}
	
	/**
	 * Collects the results of one translation: resolved tree nodes and dependencies whose target
	 * is outside this project.
	 */
	static class TranslateResult{

		List<ProjectNode> dependsNodeList = new ArrayList<ProjectNode>();
		List<Dependency> external = new ArrayList<Dependency>();
		
	}

	/**
	 * @param wsModel
	 * @param dependsList
	 * @return
	 * @throws Exception
	 */
	private static TranslateResult translateDependencyListIntoProjectNodeList(LTWorkspace wsModel, List<Dependency> dependsList) throws Exception {
		// Resolve dependency with owner as input node id to the file or folder node in the file list
		// if not found - then it must be external
		LTWorkspaceProjectNodeSearchIterator fullSearchIter = new LTWorkspaceProjectNodeSearchIterator(wsModel.getProjectRoot());
		TranslateResult result = new TranslateResult();
		for (Dependency depends : dependsList) {
			forEachDependency(depends, result, fullSearchIter);			
		}
		return result;
	}
	
	/**
	 * Collects the dependencies of the given node
	 * 
	 * @param projectdependencies
	 * @param unresolvedExternalDependencies
	 * @param currentNode
	 * @throws Exception
	 */
	protected void buildDependenciesFromModel(Set<ProjectNode> projectdependencies, Set<Dependency> unresolvedExternalDependencies,
			ProjectNode currentNode) throws Exception {

		// A node without an id can own no dependency, so only the schedule scan below applies to
		// it.
		if (currentNode.getId() != null) {

			List<Dependency> dependsList = findDependenciesGivenNodeId(wsModel, currentNode.getId());

			// Resolve dependency with owner as input node id to the file node in the file list
			TranslateResult result = translateDependencyListIntoProjectNodeList(wsModel, dependsList);
			
			for (ProjectNode dependsnode : result.dependsNodeList) {
				projectdependencies.add(dependsnode);
			}

			unresolvedExternalDependencies.addAll(result.external);
		}

		// This scan ignores the owner: for example, type "schedule" with target
		// "/OtherProject/x.testsuite" is added even when it belongs to a different test.
		for (Dependency depends : wsModel.getDependencies()) {
			if (depends.getType() != null) {
				// verifying all the unmanaged dependencies (testsuites).
				// they have external dependencies that have not beend managed yet
				if (depends.getType().startsWith("schedule")) {
					if (depends.getTarget() != null) {
						if (!isInteger(depends.getTarget())) {
							unresolvedExternalDependencies.add(depends);
						}
					}
				}
			}
		}

	}
		
	/**
	 * @param testName
	 * @return
	 */
	protected ProjectNode getTestNode(String testName) {
		if (wsModel != null) {
			return getTestNode(testName, wsModel.getProjectRoot().getChildren());
		} else {
			return null;
		}
	}	

	/**
	 * @param testName
	 * @param children
	 * @return
	 */
	protected ProjectNode getTestNode(String testName, List<ProjectNode> children) {
		// Depth-first search in document order that matches files by name only, not path, so the
		// first file with that name wins; folders themselves never match.
		if (children != null) {
			for (ProjectNode node : children) {
				if (node instanceof ProjectFile) {
					if (testName.equals(node.getName())) {
						return node;
					}
				} else if (node instanceof ProjectFolder) {
					ProjectFolder folder = (ProjectFolder) node;
					ProjectNode testNode = getTestNode(testName, folder.getChildren());
					if (testNode != null) {
						return testNode;
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}
}
