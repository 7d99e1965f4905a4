/*
 * Stores the padded flag and the pad length shared by the DATA and HEADERS frame flags. It exposes
 * them both through typed accessors and through EMF's reflective eGet, eSet, eUnset and eIsSet,
 * and hands any other feature id on to HTTPBlockImpl. Each setter changes the field first and only
 * then notifies listeners.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HTTPBlockImpl;

/**
 * The flags common to the frames of a request (features 5 and 6, after those of HTTPBlock).
 */
public abstract class FrameFlagsImpl extends HTTPBlockImpl implements FrameFlags {

	protected static final boolean PADDED_EDEFAULT = false;

	/**
	 * A value equal to its default counts as not set in eIsSet, so false here cannot be told apart
	 * from never set.
	 */
	protected boolean padded = PADDED_EDEFAULT;

	protected static final int PAD_LENGTH_EDEFAULT = 0;

	protected int padLength = PAD_LENGTH_EDEFAULT;

	protected FrameFlagsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return FramesPackage.Literals.FRAME_FLAGS;
	}

	public boolean isPadded() {
		return padded;
	}

	public void setPadded(boolean newPadded) {
		boolean oldPadded = padded;
		padded = newPadded;
		// A notification is built only when adapters are listening; it carries the old and new
		// values and is sent even if they are equal.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, FramesPackage.FRAME_FLAGS__PADDED, oldPadded, padded));
	}

	public int getPadLength() {
		return padLength;
	}

	public void setPadLength(int newPadLength) {
		int oldPadLength = padLength;
		padLength = newPadLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, FramesPackage.FRAME_FLAGS__PAD_LENGTH, oldPadLength, padLength));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case FramesPackage.FRAME_FLAGS__PADDED:
			return isPadded();
		case FramesPackage.FRAME_FLAGS__PAD_LENGTH:
			return getPadLength();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case FramesPackage.FRAME_FLAGS__PADDED:
			// The reflective value is unboxed, so it must be a Boolean here (an Integer below); a
			// null throws NullPointerException.
			setPadded((Boolean) newValue);
			return;
		case FramesPackage.FRAME_FLAGS__PAD_LENGTH:
			setPadLength((Integer) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case FramesPackage.FRAME_FLAGS__PADDED:
			// Unsetting writes the default through the setter, so listeners are told of it and
			// eIsSet reports false afterwards.
			setPadded(PADDED_EDEFAULT);
			return;
		case FramesPackage.FRAME_FLAGS__PAD_LENGTH:
			setPadLength(PAD_LENGTH_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case FramesPackage.FRAME_FLAGS__PADDED:
			return padded != PADDED_EDEFAULT;
		case FramesPackage.FRAME_FLAGS__PAD_LENGTH:
			// For example, a padLength of 0 gives false and a padLength of 8 gives true.
			return padLength != PAD_LENGTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
