/*
 * Models a conditional block in a test as a contained condition, a true branch and an optional
 * false branch, held as EMF containment features 5, 6 and 7. The public setters detach the old
 * child and attach the new one through inverse calls, then pass the change to the basicSet
 * methods, which collect notifications into one chain dispatched at the end. The reflective eGet,
 * eSet, eUnset and eIsSet route those ids to the same accessors. Cloning, removal and migration to
 * the control model each walk the branch containers.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LTIfImpl extends LTBlockImpl implements LTIf, CBAssetMigration {
	protected LTCondition condition;

	protected LTFalseContainer falseContainer;

	protected LTTrueContainer trueContainer;

	protected LTIfImpl() {
		super();
		// Gives each new block a localized default name read from the test resources under the
		// If.Block key.
		this.setName(TestResourceUtil.getString("If.Block")); //$NON-NLS-1$
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_IF;
	}

	@Override
	public LTCondition getCondition() {
		return condition;
	}

	/**
	 * Stores the condition without any inverse call and adds a SET notification to msgs, starting
	 * the chain when msgs is null; the caller must dispatch the returned chain, as setCondition
	 * does.
	 */
	public NotificationChain basicSetCondition(LTCondition newCondition,
			NotificationChain msgs) {
		LTCondition oldCondition = condition;
		condition = newCondition;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 5,
					oldCondition, newCondition);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setCondition(LTCondition newCondition) {
		// Identity comparison: setting the same object still emits a SET notification whose old
		// and new values are equal.
		if (newCondition != condition) {
			NotificationChain msgs = null;
			// The negative id is EMF's opposite-feature base minus feature 5, marking a
			// containment without an opposite reference; the old child is released before the new
			// one is attached.
			if (condition != null)
				msgs = ((InternalEObject) condition).eInverseRemove(this,
						-6, null, msgs);
			if (newCondition != null)
				msgs = ((InternalEObject) newCondition).eInverseAdd(this,
						-6, null, msgs);
			// All notifications from the inverse calls and from the assignment go out together in
			// the single dispatch below.
			msgs = basicSetCondition(newCondition, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, newCondition, newCondition));
	}

	@Override
	public LTFalseContainer getFalseContainer() {
		return falseContainer;
	}

	public NotificationChain basicSetFalseContainer(
			LTFalseContainer newFalseContainer, NotificationChain msgs) {
		LTFalseContainer oldFalseContainer = falseContainer;
		falseContainer = newFalseContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 6,
					oldFalseContainer, newFalseContainer);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setFalseContainer(LTFalseContainer newFalseContainer) {
		// Same pattern as setCondition, with -7 encoding feature 6.
		if (newFalseContainer != falseContainer) {
			NotificationChain msgs = null;
			if (falseContainer != null)
				msgs = ((InternalEObject) falseContainer).eInverseRemove(this,
						-7, null, msgs);
			if (newFalseContainer != null)
				msgs = ((InternalEObject) newFalseContainer).eInverseAdd(this,
						-7, null, msgs);
			msgs = basicSetFalseContainer(newFalseContainer, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, newFalseContainer,
					newFalseContainer));
	}

	@Override
	public LTTrueContainer getTrueContainer() {
		return trueContainer;
	}

	public NotificationChain basicSetTrueContainer(
			LTTrueContainer newTrueContainer, NotificationChain msgs) {
		LTTrueContainer oldTrueContainer = trueContainer;
		trueContainer = newTrueContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 7,
					oldTrueContainer, newTrueContainer);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTrueContainer(LTTrueContainer newTrueContainer) {
		// Same pattern again, with -8 encoding feature 7.
		if (newTrueContainer != trueContainer) {
			NotificationChain msgs = null;
			if (trueContainer != null)
				msgs = ((InternalEObject) trueContainer).eInverseRemove(this,
						-8, null, msgs);
			if (newTrueContainer != null)
				msgs = ((InternalEObject) newTrueContainer).eInverseAdd(this,
						-8, null, msgs);
			msgs = basicSetTrueContainer(newTrueContainer, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7, newTrueContainer,
					newTrueContainer));
	}

	/**
	 * Invoked by EMF on this container when one of its three children is detached elsewhere;
	 * clearing the field through basicSet leaves no reference to a child this block no longer
	 * owns, and other ids fall through to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			return basicSetCondition(null, msgs);
		case 6:
			return basicSetFalseContainer(null, msgs);
		case 7:
			return basicSetTrueContainer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getCondition();
		case 6:
			return getFalseContainer();
		case 7:
			return getTrueContainer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setCondition((LTCondition) newValue);
			return;
		case 6:
			setFalseContainer((LTFalseContainer) newValue);
			return;
		case 7:
			setTrueContainer((LTTrueContainer) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setCondition((LTCondition) null);
			return;
		case 6:
			setFalseContainer((LTFalseContainer) null);
			return;
		case 7:
			setTrueContainer((LTTrueContainer) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A child feature counts as set exactly when it is non-null, and eUnset reaches that state by
	 * passing null through the normal setters.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return condition != null;
		case 6:
			return falseContainer != null;
		case 7:
			return trueContainer != null;
		}
		return super.eIsSet(featureID);
	}

	public boolean isControlBlock() {
		return true;
	}

	/**
	 * Passes removal on to both branch containers so each can process its own removal from
	 * fromTest; a missing branch is skipped.
	 */
	@Override
	public void processRemoval(LTTest fromTest) {
		if (this.getTrueContainer() != null)
			trueContainer.processRemoval(fromTest);
		if (this.getFalseContainer() != null)
			falseContainer.processRemoval(fromTest);
	}

	@Override
	public CBActionElement doClone() {
		// The condition is cloned unconditionally, while each branch is cloned only when present,
		// so a source without a false branch yields a clone without one.
		LTIf clone = (LTIf) super.doClone();
		clone.setCondition((LTCondition) getCondition().doClone());
		if (this.getFalseContainer() != null) {
			clone.setFalseContainer((LTFalseContainer) getFalseContainer()
					.doClone());
		}
		if (this.getTrueContainer() != null) {
			clone.setTrueContainer((LTTrueContainer) getTrueContainer()
					.doClone());
		}
		return clone;
	}

	public boolean canHostSyncPoints() {
		return true; // sync points are allowed inside if blocks
	}

    /**
     * @return the list of the contained sync points 
     */
    public List getSyncPoints(){
    	// only sync points located in the 'TRUE container' are returned
    	return BehaviorUtil.getElementsOfType(getTrueContainer(), CBSyncPoint.class);
    }

	/**
	 * Reports that migration is needed whatever the version.
	 */
	public boolean needMigration(CBVersion version) {
		return true;
	}

	/**
	 * Replaces this block by an equivalent CBIf: the new if, its containers, condition and
	 * operands are built and linked, the children are moved over, and this block is finally
	 * removed from its parent.
	 */
	public void migrate(CBVersion version) {
		// We migrate common.LTIf -> cb.control.CBIf
		CBIf newIf = ControlFactory.eINSTANCE.createCBIf();
		newIf.setEnabled(isEnabled());
		
		// we add the newly created 'if' next to this 'if'
		int index = ((CBElementHost)getParent()).getElements().indexOf(this);
		((CBElementHost)getParent()).getElements().add(index, newIf);
		
		CBTrueContainer trueCont = ControlFactory.eINSTANCE.createCBTrueContainer();
		trueCont.setEnabled(getTrueContainer().isEnabled());
		newIf.setTrueContainer(trueCont);	
		
		// Stays null when there is no false branch; the second move loop checks getFalseContainer
		// first, so it never moves into a null target.
		CBFalseContainer falseCont = null;		
		if (this.getFalseContainer()!=null){
			falseCont = ControlFactory.eINSTANCE.createCBFalseContainer();
			falseCont.setEnabled(getFalseContainer().isEnabled());	
			newIf.setFalseContainer(falseCont);
		}

		CBCondition theCond = ControlFactory.eINSTANCE.createCBCondition();
		theCond.setCaseSensitive(getCondition().isCaseSensitive());
		theCond.setNegation(getCondition().isNegation());
		// The old operator's numeric value is looked up in CBOperator, so both enumerations must
		// agree value for value.
		theCond.setOperator(CBOperator.get(getCondition().getOperator().getValue()));		
		newIf.setCondition(theCond);

		CBLeftOperand theOp = ControlFactory.eINSTANCE.createCBLeftOperand();
		// The left operand takes over the same data source object, name and value; the right
		// operand below is built the same way.
		theOp.setDataSource(getCondition().getLeftOperand().getDataSource());
		theOp.setName(getCondition().getLeftOperand().getName());
		theOp.setValue(getCondition().getLeftOperand().getValue());
		theCond.setLeftOperand(theOp);
		
		CBRightOperand theOp2 = ControlFactory.eINSTANCE.createCBRightOperand();
		theOp2.setDataSource(getCondition().getRightOperand().getDataSource());
		theOp2.setName(getCondition().getRightOperand().getName());
		theOp2.setValue(getCondition().getRightOperand().getValue());
		theCond.setRightOperand(theOp2);
		
		// Always takes the first remaining child and puts it at the next target index, relying on
		// move to take it out of the source list; order is kept, e.g. [a, b, c] arrive as a at 0,
		// b at 1, c at 2.
		int moveIndex = 0;
		while (getTrueContainer().getElements().size()!=0){
			CBActionElement elem = (CBActionElement) getTrueContainer().getElements().get(0);
			elem.move(trueCont, moveIndex++);
		}
		
		// The index restarts at 0 for the false branch, which is moved in the same
		// order-preserving way.
		moveIndex = 0;
		while (getFalseContainer()!=null && getFalseContainer().getElements().size()!=0){
			CBActionElement elem = (CBActionElement) getFalseContainer().getElements().get(0);
			elem.move(falseCont, moveIndex++);
		}
		
		((CBElementHost)getParent()).getElements().remove(this);
		
	}
} //LTIfImpl
