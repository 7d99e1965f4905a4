/*
 * Block element for a sync point that adds no state or behaviour to its block base; it only
 * reports the sync-point model class for reflective feature access.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import org.eclipse.emf.ecore.EClass;

public class CBSyncPointImpl extends CBBlockImpl implements CBSyncPoint {

	public CBSyncPointImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_SYNC_POINT;
	}
}
