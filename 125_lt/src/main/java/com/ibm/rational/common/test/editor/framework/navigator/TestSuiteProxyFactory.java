package com.ibm.rational.common.test.editor.framework.navigator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.ui.navigator.IFileProxyFactory;
import org.eclipse.hyades.test.ui.navigator.IFileProxyManager;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.ui.IMemento;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * Makes the test navigator's nodes of test suite files (subclasses make their own kind of node),
 * and keeps them by file: the nodes find the nodes of the files that they reference through it.
 */
public abstract class TestSuiteProxyFactory implements IFileProxyFactory, IFileProxyManager {

	private final Map<IFile, IProxyNode> m_proxies = new HashMap<IFile, IProxyNode>();

	/** @return the node made again from its memento */
	public abstract IProxyNode recreate(IMemento memento, Object parent);

	/** @return the node of the test */
	public abstract IProxyNode create(TPFTest test, Object parent);

	/** @return the node of the test suite of the file, null when the file holds none */
	public IProxyNode create(IFile file, Object parent) {
		TPFTest test = null;
		try {
			Resource r = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
			for (EObject o : r.getContents())
				if (o instanceof TPFTest)
					test = (TPFTest) o;
		} catch (RuntimeException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
		IProxyNode node = test == null ? null : create(test, parent);
		if (node instanceof TestSuiteProxyNode)
			((TestSuiteProxyNode) node).setProxyManager(this);
		if (node != null)
			cacheProxy(file, node);
		return node;
	}

	public IProxyNode getProxy(IFile file, Object parent) {
		IProxyNode node = m_proxies.get(file);
		return node != null ? node : create(file, parent);
	}

	public void cacheProxy(IFile file, IProxyNode proxy) {
		m_proxies.put(file, proxy);
	}
}
