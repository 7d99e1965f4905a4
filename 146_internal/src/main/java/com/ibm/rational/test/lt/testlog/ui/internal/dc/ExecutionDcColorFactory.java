/*
 * Maps correlation data to background, foreground and highlight colors looked up by id in the load
 * test editor's color registry. Harvested references are split by failure alone, while
 * substitutions are split by failure first and then by substitution type. In every branch the
 * highlight reuses the foreground id.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.dc;

import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import org.eclipse.jface.resource.ColorRegistry;

public class ExecutionDcColorFactory {

	public static ColorSet getColor(ExecutionHarvesterData data) {
		String bgColorId;
		String fgColorId;
		String highlightColorId;

		DataCorrelationLabelProvider.getInstance();
		bgColorId = "";
		fgColorId = "";
		highlightColorId = "";
		// A reference that did not fail gets the used colors; a failed one gets the unused colors.
		if (!data.isFailed()) {
			bgColorId = "used.reference.color.bg"; //$NON-NLS-1$
			fgColorId = "used.reference.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else {
			bgColorId = "unused.reference.color.bg"; //$NON-NLS-1$
			fgColorId = "unused.reference.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		}
		ColorRegistry registry = LoadTestEditorPlugin.getColorRegistry();
		// Three registry lookups are made, the highlight one repeating the foreground id.
		return new ColorSet(registry.get(bgColorId), registry.get(fgColorId), registry.get(highlightColorId));
	}

	public static ColorSet getColor(ExecutionSubstituterData data) {
		String bgColorId;
		String fgColorId;
		String highlightColorId;

		DataCorrelationLabelProvider.getInstance();
		bgColorId = "";
		fgColorId = "";
		highlightColorId = "";
		// Failure is checked first, so a failed substitution gets the failed colors whatever its
		// type.
		if (data.isFailed()) {
			bgColorId = "substituted.failed.color.bg"; //$NON-NLS-1$
			fgColorId = "substituted.failed.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else if (data.getSubstitutionType().compareTo("harvester") == 0) {
			bgColorId = "substituted.reference.color.bg"; //$NON-NLS-1$
			fgColorId = "substituted.reference.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else if (data.getSubstitutionType().compareTo("datapool") == 0) {
			bgColorId = "datapooled.text.color.bg"; //$NON-NLS-1$
			fgColorId = "datapooled.text.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else if (data.getSubstitutionType().compareTo("variable") == 0) {
			bgColorId = "substituted.testvar.color.bg"; //$NON-NLS-1$
			fgColorId = "substituted.testvar.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else if (data.getSubstitutionType().compareTo("builtIn") == 0) {
			bgColorId = "substituted.builtin.color.bg"; //$NON-NLS-1$
			fgColorId = "substituted.builtin.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		} else if (data.getSubstitutionType().compareTo("customCode") == 0) {
			bgColorId = "src.custom.code.color.bg"; //$NON-NLS-1$
			fgColorId = "src.custom.code.color.fg"; //$NON-NLS-1$
			highlightColorId = fgColorId;
		}
		// When no type matches, the three ids keep the values assigned before the branches.
		ColorRegistry registry = LoadTestEditorPlugin.getColorRegistry();
		return new ColorSet(registry.get(bgColorId), registry.get(fgColorId), registry.get(highlightColorId));
	}

}
