/*
 * Produces a node name unused in a diagram by appending 1, 2, 3 and so on to a prefix.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Node;

public class DiagramHelper {
	static public String getUniqueName(Diagram diagram, String prefix, Node excluded)
	{
		int i = 1;
		String prop;
		
		while (true) {
			prop = prefix + i;
			boolean found = false;
			for (Node node : diagram.getNode()) {
				// Skipping the excluded node lets a renamed node keep its own name: with only it
				// named "Block1", prefix "Block" returns "Block1".
				if (node == excluded) continue;
				found = prop.equals(node.getName());
				if (found) break;
			}
			if (!found) return prop;
			i++;
		}
	}
}
