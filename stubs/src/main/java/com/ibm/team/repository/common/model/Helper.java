// Stand-in for the team server (the repository that the servlets run in; no server here):
// a value of an item's model that the item contains (not an item itself).
package com.ibm.team.repository.common.model;

import org.eclipse.emf.ecore.EObject;

public interface Helper extends EObject {
}
