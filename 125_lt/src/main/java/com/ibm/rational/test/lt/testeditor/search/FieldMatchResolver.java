/*
 * Maps search-match targets to the places the editor should show. Inline text targets on
 * verification content are narrowed to the string proxy the substituter names. Loop conditions are
 * lifted to their loop in navigate mode. Field matches are wrapped for subclass-recognized fields
 * or resolved to the owning element for name and description. Anything else yields null. The
 * restart flag is set to true at the start of every call and cleared only for the inline text case
 * and for loop conditions outside navigate mode.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.navigation.ITargetResolver;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;

import java.util.List;

public abstract class FieldMatchResolver implements ITargetResolver {
	/**
	 * Navigating to the search match.
	 */
	public static final short MODE_EDITOR_NAVIGATE = 1;
	/**
	 * Navigating to the target DC verdict.
	 */
	public static final short MODE_SUBSTITUTE = 2;
	/** Current mode of DC search navigating */
	public static short ResolvingMode = MODE_EDITOR_NAVIGATE;
	/**
	 * Read through restart(); holds the outcome of the most recent resolveTarget call only.
	 */
	protected boolean m_restart = true;

	public ITargetDescriptor resolveTarget(ITargetDescriptor target) {
		m_restart = true;
		if (target instanceof InlineTextTarget
				&& target.getPrimaryTarget() instanceof VPContent
				&& target.getSecondaryTarget() instanceof Substituter) {
			VPContent vpc = (VPContent)target.getPrimaryTarget();
			Substituter su = (Substituter)target.getSecondaryTarget();
			List<VPStringProxy> list = vpc.getStringsProxy();
			// The first proxy whose href ends the substituted attribute id is chosen; if none
			// does, the primary target stays the content.
			for (VPStringProxy vpx : list) {
				if (su.getSubstitutedAttribute().endsWith(vpx.getHref())) { // match the string proxy at the end of the attribute id
					target.setPrimaryTarget(vpx);
					break;
				}
			}
			m_restart = false; // nothing more to the left of here
			return target;
		} else if (target instanceof ObjectTargetDescriptor) {
			ObjectTargetDescriptor otarget = (ObjectTargetDescriptor)target;
			if (otarget.getPrimaryTarget() instanceof CBLoopCondition) {
				// The mode is a static field, so a change made by any caller affects every
				// resolver.
				if (ResolvingMode == MODE_EDITOR_NAVIGATE) {
					CBLoopCondition lcon = (CBLoopCondition)otarget
							.getPrimaryTarget();
					otarget.setPrimaryTarget(lcon.getParent());
				} else
					m_restart = false;
				return otarget;
			} else if (otarget.getPrimaryTarget() instanceof FieldMatch) {
				FieldMatch fmatch = (FieldMatch)otarget.getPrimaryTarget();
				if (recognizedField(fmatch)) {
					FieldTargetDescriptor itarget = new FieldTargetDescriptor(
							fmatch);
					// Lets the subclass adjust the new field descriptor before it is returned.
					adjustTarget(itarget);
					return itarget;
				} else if (isNameOrDescription(fmatch)) {
					// Name and description matches resolve to the owning element
					target = new ObjectTargetDescriptor(fmatch.getParent());
					return target;
				}
			}
		}
		// Null means the target or field is not handled here; in that case the restart flag stays
		// true.
		return null;
	}

	/**
	 * Compares the field id exactly against the name and description ids.
	 */
	private boolean isNameOrDescription(FieldMatch fmatch) {
		if (fmatch.getFieldId().equals("_FIELD_LT_NAME") //$NON-NLS-1$
		    || fmatch.getFieldId().equals("_FIELD_LT_DESC")) //$NON-NLS-1$
			return true;
		return false;
	}

	protected abstract boolean recognizedField(FieldMatch fmatch);

	protected abstract void adjustTarget(ITargetDescriptor target);

	public boolean restart() {
		return m_restart;
	}
}
