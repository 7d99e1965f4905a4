package com.ibm.rational.common.test.editor.framework.providers;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;

/**
 * The action handler of synchronization points: a new one is named apart from the others of the
 * test that holds its parent.
 */
public class SyncPointActionHandler extends BaseActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		CBSyncPoint syncPoint = BehaviorFactory.eINSTANCE.createCBSyncPoint();
		CBActionElement root = parent;
		while (root != null && root.getParent() != null)
			root = root.getParent();
		if (root != null)
			syncPoint.setName(BehaviorUtil.findElementUniqueName(root, TestEditorPlugin.getString("SyncPoint.NamePrefix"), CBSyncPoint.class)); //$NON-NLS-1$
		return syncPoint;
	}
}
