/*
 * Holds a diagram's contents: the nodes and links it owns through containment lists, and a
 * separate list of check blocks it refers to without owning. All three lists are built on first
 * access. eInverseRemove handles only the two owned lists, because only they can lose a child to
 * another container. Feature IDs beyond these three go to the EObjectWithIDImpl superclass.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class DiagramImpl extends EObjectWithIDImpl implements Diagram {

	protected EList<Node> node;

	/**
	 * Non-containment references: a check block listed here keeps whatever container it already
	 * has.
	 */
	protected EList<CheckBlock> checkBlockInits;

	protected EList<Link> links;

	protected DiagramImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.DIAGRAM;
	}

	public EList<Node> getNode() {
		if (node == null) {
			node = new EObjectContainmentEList<Node>(Node.class, this, DiagramPackage.DIAGRAM__NODE);
		}
		return node;
	}

	public EList<CheckBlock> getCheckBlockInits() {
		if (checkBlockInits == null) {
			// Resolving list, so proxies among the check blocks are resolved when elements are
			// read.
			checkBlockInits = new EObjectResolvingEList<CheckBlock>(CheckBlock.class, this, DiagramPackage.DIAGRAM__CHECK_BLOCK_INITS);
		}
		return checkBlockInits;
	}

	public EList<Link> getLinks() {
		if (links == null) {
			links = new EObjectContainmentEList<Link>(Link.class, this, DiagramPackage.DIAGRAM__LINKS);
		}
		return links;
	}

	/**
	 * Needs no branch for checkBlockInits, since that list holds references only and never
	 * contains the blocks.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DiagramPackage.DIAGRAM__NODE:
				return ((InternalEList<?>)getNode()).basicRemove(otherEnd, msgs);
			case DiagramPackage.DIAGRAM__LINKS:
				return ((InternalEList<?>)getLinks()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.DIAGRAM__NODE:
				return getNode();
			case DiagramPackage.DIAGRAM__CHECK_BLOCK_INITS:
				return getCheckBlockInits();
			case DiagramPackage.DIAGRAM__LINKS:
				return getLinks();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.DIAGRAM__NODE:
				// Clearing a containment list detaches the removed nodes before the new collection
				// is added; each new node is taken out of its former container.
				getNode().clear();
				getNode().addAll((java.util.Collection<? extends Node>)newValue);
				return;
			case DiagramPackage.DIAGRAM__CHECK_BLOCK_INITS:
				// For the reference list, clearing only drops the references; the check blocks
				// themselves are untouched.
				getCheckBlockInits().clear();
				getCheckBlockInits().addAll((java.util.Collection<? extends CheckBlock>)newValue);
				return;
			case DiagramPackage.DIAGRAM__LINKS:
				getLinks().clear();
				getLinks().addAll((java.util.Collection<? extends Link>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.DIAGRAM__NODE:
				getNode().clear();
				return;
			case DiagramPackage.DIAGRAM__CHECK_BLOCK_INITS:
				getCheckBlockInits().clear();
				return;
			case DiagramPackage.DIAGRAM__LINKS:
				getLinks().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.DIAGRAM__NODE:
				// Fields are read directly, so asking whether a feature is set never allocates its
				// list; empty and absent both mean unset.
				return node != null && !node.isEmpty();
			case DiagramPackage.DIAGRAM__CHECK_BLOCK_INITS:
				return checkBlockInits != null && !checkBlockInits.isEmpty();
			case DiagramPackage.DIAGRAM__LINKS:
				return links != null && !links.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
