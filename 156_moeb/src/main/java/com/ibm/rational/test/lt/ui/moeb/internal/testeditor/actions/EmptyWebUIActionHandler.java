/*
 * Container handler whose createNew returns null, so it builds no element itself. Its add-children
 * checks come from the inherited base.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

public class EmptyWebUIActionHandler extends AbstractMoebBaseContainerActionHandler {
	public CBActionElement createNew(IAddChangeContext context){
		return null;
	}
}
