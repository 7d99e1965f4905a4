/*
 * EMF model class of a TN3270 screen, a data stream content that also hosts child action elements.
 * It holds verification points, a user action, the leading data stream contents, a recorded time,
 * a timeout, and the erasing, displayable and empty-screen flags. Every accessor delegates to
 * reflective eGet or eSet. The list features have no setters, so callers change them through the
 * returned EList.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class Tn3270ScreenImpl extends Tn3270DataStreamContentImpl implements Tn3270Screen {

	protected Tn3270ScreenImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_SCREEN;
	}

	@SuppressWarnings("unchecked")
	public EList<Tn3270AbstractVP> getVerificationPoints() {
		// Contained verification points; add or remove them through this list.
		return (EList<Tn3270AbstractVP>) eGet(ModelPackage.Literals.TN3270_SCREEN__VERIFICATION_POINTS, true);
	}

	public Tn3270UserAction getUserAction() {
		return (Tn3270UserAction) eGet(ModelPackage.Literals.TN3270_SCREEN__USER_ACTION, true);
	}

	public void setUserAction(Tn3270UserAction value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__USER_ACTION, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Tn3270DataStreamContent> getLeadingDataStream() {
		// Data stream contents kept with the screen, held as a list of Tn3270DataStreamContent.
		return (EList<Tn3270DataStreamContent>) eGet(ModelPackage.Literals.TN3270_SCREEN__LEADING_DATA_STREAM, true);
	}

	public long getRecordedTime() {
		// The long and boolean getters cast to the wrapper type and unbox the reflective value.
		return (Long) eGet(ModelPackage.Literals.TN3270_SCREEN__RECORDED_TIME, true);
	}

	public void setRecordedTime(long value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__RECORDED_TIME, value);
	}

	public long getTimeout() {
		return (Long) eGet(ModelPackage.Literals.TN3270_SCREEN__TIMEOUT, true);
	}

	public void setTimeout(long value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__TIMEOUT, value);
	}

	public boolean isErasing() {
		return (Boolean) eGet(ModelPackage.Literals.TN3270_SCREEN__ERASING, true);
	}

	public void setErasing(boolean value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__ERASING, value);
	}

	public boolean isDisplayable() {
		return (Boolean) eGet(ModelPackage.Literals.TN3270_SCREEN__DISPLAYABLE, true);
	}

	public void setDisplayable(boolean value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__DISPLAYABLE, value);
	}

	public boolean isEmptyScreen() {
		return (Boolean) eGet(ModelPackage.Literals.TN3270_SCREEN__EMPTY_SCREEN, true);
	}

	public void setEmptyScreen(boolean value) {
		eSet(ModelPackage.Literals.TN3270_SCREEN__EMPTY_SCREEN, value);
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		// Uses the elements feature of BehaviorPackage's element host, not a ModelPackage literal,
		// so the children are stored under the inherited host feature.
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	/**
	 * Fixes the direction that Tn3270DataStreamContentImpl leaves abstract.
	 */
	@Override
	public boolean isOutbound() {
		// a screen comes from the host
		return true;
	}
}
