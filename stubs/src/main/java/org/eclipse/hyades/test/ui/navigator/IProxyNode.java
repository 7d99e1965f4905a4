// Stand-in for the Hyades/TPTP test navigator proxy node: the navigator's light stand-in for a
// test resource.
package org.eclipse.hyades.test.ui.navigator;

public interface IProxyNode {
}
