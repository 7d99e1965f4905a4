// Stand-in for the Hyades/TPTP configuration model's class: a deployable test asset (a test suite).
package org.eclipse.hyades.models.common.configuration;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface CFGClass extends CMNNamedElement {
}
