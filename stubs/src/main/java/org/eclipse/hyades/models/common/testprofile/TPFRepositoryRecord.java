// Stand-in for the Hyades/TPTP repository record (EMF object): a record of a defect repository
// that an execution result keeps and its events refer to.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFRepositoryRecord extends CMNNamedElement {
	String getRepositoryId();

	void setRepositoryId(String repositoryId);
}
