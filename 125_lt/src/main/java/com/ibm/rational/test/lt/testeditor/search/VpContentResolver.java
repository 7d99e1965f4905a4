/*
 * Lazily created singleton that turns verification-point string hits into navigation targets.
 * getInstance creates it once and registers it with the target descriptor factory. resolveTarget
 * rewrites a descriptor so a VPStringProxy, or a recognized field match inside one, becomes a
 * target whose primary is the owning element and secondary the proxy.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

public class VpContentResolver extends FieldMatchResolver implements ISearchFieldNames {
	
	private static VpContentResolver ms_VpContentResolver = null;
	
	private VpContentResolver () {
		ms_VpContentResolver = this;
	}
	public static VpContentResolver getInstance () {
		if (ms_VpContentResolver == null) {
			ms_VpContentResolver = new VpContentResolver();
			TargetDescriptorFactory.getINSTANCE().insertTargetResolver(ms_VpContentResolver);
		}
		return ms_VpContentResolver;
	}
	
	@Override
	protected boolean recognizedField (FieldMatch fmatch) {
		if (fmatch.getFieldId().equals("_FIELD_LT_CONTENT_VP_STRING")) { return true; } //$NON-NLS-1$
		if (fmatch.getFieldId().startsWith("VPSTRING_"))  { return true; } //$NON-NLS-1$
		return false;
	}
	
	@Override
	public ITargetDescriptor resolveTarget(ITargetDescriptor target) {
		Object primary = target.getPrimaryTarget();
		if (target instanceof ObjectTargetDescriptor) {
			ObjectTargetDescriptor ot = (ObjectTargetDescriptor)target;
			// Other primaries pass through unchanged, as do descriptors that are not
			// ObjectTargetDescriptor.
			if (! (primary instanceof VPStringProxy) && ! (primary instanceof FieldMatch)) {
				return ot;
			}
			if (primary instanceof VPStringProxy) {
				VPStringProxy vpsProxy = (VPStringProxy)primary;
				// The proxy's parent becomes primary and the proxy secondary, editing this
				// descriptor in place.
				ot.setPrimaryTarget(vpsProxy.getParent());
				ot.setSecondaryTarget(vpsProxy);
				return ot;
			}
			FieldMatch fmatch = (FieldMatch)primary;
			// Unrecognized fields give null. A recognized field's parent is cast to VPStringProxy
			// and its parent to VPContent, and a new descriptor is built.
			if (!recognizedField(fmatch)) { return null; }
			VPStringProxy vproxy = (VPStringProxy)fmatch.getParent();
			VPContent vpcon = (VPContent)vproxy.getParent();
			target = new ObjectTargetDescriptor(vpcon, vproxy);
		}
		return target;
		
	}
	@Override
	protected void adjustTarget (ITargetDescriptor target) {
		System.err.println();
	}
	
}
