/*
 * Gives the preview text for a search match, as a single shared instance. getText(FieldMatch)
 * takes the match's parent object and field name, and getText(String, Object) picks the text first
 * by the object's type (verification string, loop, string proxy), then by comparing the field name
 * with localized field labels, and otherwise passes the call to the base provider.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public class LtPreviewProvider extends PreviewProvider {

	private static LtPreviewProvider ms_LtPreviewProvider = null;
	
	private LtPreviewProvider() {
		super();
	}
	
	/**
	 * Created lazily on first use; LoopsAndIFs and NamesAndDescrComparator both get their preview
	 * provider here.
	 */
	public static LtPreviewProvider getInstance() {
		if( ms_LtPreviewProvider == null ) {
			ms_LtPreviewProvider = new LtPreviewProvider();
		}
		
		return ms_LtPreviewProvider;
	}

	@Override
	public String getText(FieldMatch fmatch) {
		Object parent = fmatch.getParent();
		String field  = fmatch.getFieldName();
		return getText( field, parent );
	}

	@Override
	public String getText(String fname, Object object) {
		if (object instanceof VPString) {
			VPString vps = (VPString) object;
			return vps.getString();
		}
		// Type checks come before field-name checks, so a loop always previews its name, whatever
		// field matched.
		if (object instanceof CBLoop){
			return ((CBLoop)object).getName();
		}
		if (object instanceof VPStringProxy) {
			VPStringProxy proxy = (VPStringProxy) object;
			// A proxy holds only an href, so the real VPString is looked up by that href inside
			// the proxy's owning test.
			CBTest test = BehaviorUtil.getTest(proxy);
			VPString vps = (VPString) BehaviorUtil.findElementInTest(test, proxy.getHref());
			return vps.getString();
		}
		// Field names are compared with localized resource strings, so they must match the labels
		// the comparators used when recording the match. The casts assume the object is a named
		// element, or a transaction for the last label.
		if (fname.equals(LoadTestEditorPlugin.getResourceString("srch.field.Name"))){ //$NON-NLS-1$
			return ((CBNamedElement)object).getName();
		}
		if (fname.equals(LoadTestEditorPlugin.getResourceString("srch.field.Descr"))){ //$NON-NLS-1$
			return ((CBNamedElement)object).getDescription();
		}
		if (fname.equals(LoadTestEditorPlugin.getResourceString("srch.field.trans.Name"))){ //$NON-NLS-1$
			return ((CBTransaction) object).getName();
		}
		
		return super.getText(fname, object);
	}

	
}
