/*
 * Checks the names of a diagram's nodes and records problems as markers. doValidateNames first
 * removes the markers of the block-name field. It then marks named nodes whose name is empty or
 * repeated, and finally copies each node's highest registry severity into its model. isNamedNode
 * decides which node kinds take part in the name checks.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import org.eclipse.osgi.util.NLS;

public class DiagramBlockNameValidator {
	/**
	 * Returns whether this node should have a "name" feature or not
	 * @param node
	 * @return boolean
	 */
	public static boolean isNamedNode(Node node) {
		if (node instanceof Initial)
			return false;
		if (node instanceof InitBlock)
			return false;
		if (node instanceof Terminal)
			return false;
		if (node instanceof TestCaseCall)
			return false;
		return true;
	}
	
  /**
   * Validates diagram node names and reports problems as markers in the given registry
   */
  public void doValidateNames(Diagram diagram, ActivityNode topActivityNode, IMarkerRegistry marker_registry) {
  	// Old markers are removed before the null check, so a null diagram just clears earlier
  	// results.
  	MarkerUtil.removeFieldMarkers("name.block.diagram.testCase.testrt", marker_registry); //$NON-NLS-1$
		if (diagram == null) return;

		/**
		 * Checks that names of diagram nodes are set and unique 
		 */
		int len = diagram.getNode().size();
		// Each named node is compared only with the nodes after it, whatever their kind. The first
		// match marks n1 once and every match marks n2, all at severity 2. For example, with names
		// A, B, A, nodes 0 and 2 each get one duplicate marker.
		for (int i = 0; i < len; i++) {
			Node n1 = diagram.getNode().get(i);
			if (isNamedNode(n1)) {
				String name1 = n1.getName();
				if (name1 == null || name1.length() == 0) {
					MarkerUtil.createMarker(marker_registry, n1, 2, 
							MSG.DiagramBlockNameValidator_EmptyNameErrorMsg,
							MSG.DiagramBlockNameValidator_NodeNameLocation,
							"name.block.diagram.testCase.testrt", null, "com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$ //$NON-NLS-2$
					
				} else {
					boolean marker_for_n1_created = false;
					for (int j = i+1; j < len; j++) {
						Node n2 = diagram.getNode().get(j);
						String name2 = n2.getName();
						if (name1.equals(name2)) {
							if (!marker_for_n1_created) {
								MarkerUtil.createMarker(marker_registry, n1, 2, 
										NLS.bind(MSG.DiagramBlockNameValidator_DuplicateErrorMsg, name1),
										MSG.DiagramBlockNameValidator_NodeNameLocation,
										"name.block.diagram.testCase.testrt", null, "com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$ //$NON-NLS-2$
								marker_for_n1_created = true;
							}
							MarkerUtil.createMarker(marker_registry, n2, 2, 
									NLS.bind(MSG.DiagramBlockNameValidator_DuplicateErrorMsg, name1),
									MSG.DiagramBlockNameValidator_NodeNameLocation,
									"name.block.diagram.testCase.testrt", null, "com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
		}

		// This runs after the markers are created so the severity read back includes them. Every
		// node is cast to ActivityNode and updated only when the value differs.
		for (Node n : diagram.getNode())
			if (n.getExistingId() != null) {
      	int max_sev = MarkerUtil.getMaxSeverity(n.getExistingId(), marker_registry);
      	if (max_sev != ((ActivityNode) n).getMaxSeverity())
      		((ActivityNode) n).setMaxSeverity(max_sev);
			}
	}
}
