// Stand-in for the Hyades/TPTP resource factory of the test model files (datapools among them):
// they are EMF XMI resources.
package org.eclipse.hyades.models.common.facades.behavioral.impl;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class FacadeResourceFactoryImpl extends XMIResourceFactoryImpl {
}
