// Stand-in for the Hyades/TPTP base of the test navigator's proxy nodes.
package org.eclipse.hyades.test.ui.navigator;

public abstract class AbstractProxy implements IProxyNode {
}
