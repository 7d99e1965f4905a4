/*
 * Builds labels for correlation harvesters. The harvested attribute is shown as a readable field
 * name, and the wording depends on whether the harvester reads a whole field (length -1), an
 * array, or a substring. Section description, tooltip and status line add the offset and length
 * for substrings. Tooltip and status line also add a usage count from the consumers and prefix the
 * harvester's name, which replaces the description used by the base class.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

public class CHLabelProvider extends DefaultDataSourceLabelProvider {	
	@Override
	public String getText(Object element) {
		final CoreHarvester ch = (CoreHarvester) element;
		String name = ch.getHarvestedAttribute();
		name = DataCorrelationUtil.getLabelForAttribute(name);
		// Length -1 is tested before isArray here, so a harvester that is both is labeled as a
		// field. getSectionDescription and getTooltipText test isArray first instead.
		if (ch.getLength() == -1){
			name = _T("Label.CorrelationHarvester.Field", name); //$NON-NLS-1$
		} else if (ch.isArray()) {
			name = _T("Label.CorrelationHarvester.Array", name); //$NON-NLS-1$
		} else {
			ITargetDescriptor target = TargetDescriptorFactory.create(ch, (LoadTestEditor)getTestEditor());
			// When the harvester resolves to an inline text target, the locator's data string is
			// shown instead of the stored harvested string.
			String dataStr = (target != null && target instanceof InlineTextTarget) ? 
					((InlineTextTarget)target).getStringLocator().getDataString() : ch.getHarvestedString();
			// Keeps only the first 256 characters so very long harvested data does not flood the
			// label.
			if ( dataStr.length() > 256 ) {
				dataStr = dataStr.substring(0, 256);
			}
			name = _T("Label.CorrelationHarvester.Long", new String[] { //$NON-NLS-1$
					dataStr, name });
		}

		return prependCustomName(name, ch);
	}
	@Override
	protected String getCustomName(CBActionElement element) {
		String s = element.getName();
		return s == null ? "" : s; //$NON-NLS-1$
	}
	
	@Override
	public String getSectionDescription(CBActionElement element) {
		CoreHarvester ch = (CoreHarvester) element;
		String fieldName = DataCorrelationUtil.getLabelForAttribute(ch.getHarvestedAttribute());
		String customName = getCustomName(ch);
		
		// Section text uses the UI length and offset, while getText and getDisplayName test
		// getLength.
		Long length = new Long(ch.getUILength());
		String key = "Descr.CorrelationHarvester"; //$NON-NLS-1$
		String[] args;
		if (ch.isArray()) {
			key += ".Array"; //$NON-NLS-1$
			args = new String[] { customName, fieldName };
		} else {
			if (length.longValue() == -1) {
				key += ".Field"; //$NON-NLS-1$
				args = new String[] { customName, fieldName };
			} else {
				// The base key is kept for substrings. With offset 10 and length 5 the arguments
				// are name, field, "10" and "5".
				args = new String[] { customName, fieldName,
						Long.toString(ch.getUIOffset()), length.toString() };
			}
		}
		String line = LoadTestEditorPlugin.getPluginHelper().getString(key,
				args);

		return line;
	}
	
	@Override
	public String getStatusLine(CBActionElement element) {
		String line = getSectionDescription(element);
		String displayName = getDisplayName();
		CoreHarvester ch = (CoreHarvester) element;
		// The consumer count is passed so the line can say how many places use this harvester.
		line = addUsagePostfix(line, new Long(ch.getConsumers().size()));
		line = prependCustomName(line, ch);
		// Result is "display name: line"; the line already carries the custom-name prefix.
		return MessageFormat.format("{0}: {1}", new Object[] { displayName, //$NON-NLS-1$
						line });
	}
	
	@Override
	public String getTooltipText(CBActionElement element) {
		CoreHarvester ch = (CoreHarvester) element;
		
		String displayName = getDisplayName();
		String customName = getCustomName(ch);
		
		Long length = new Long(ch.getUILength());
		
		String key = "ToolTip.CorrelationHarvester"; //$NON-NLS-1$
		String[] args;
		if (ch.isArray()) {
			key += ".Array"; //$NON-NLS-1$
			args = new String[] { customName, displayName };
		} else if (length.longValue() == -1) {
			key += ".Field"; //$NON-NLS-1$
			args = new String[] { customName, displayName };
		} else {
			args = new String[] { customName, displayName,
					Long.toString(ch.getUIOffset()), length.toString() };
		}
		String line = LoadTestEditorPlugin.getPluginHelper().getString(key, args);
		line = addUsagePostfix(line, new Long(ch.getConsumers().size()));
		line = prependCustomName(line, ch);
		return line;
	}

	/**
	 * A named harvester gets its own menu wording; otherwise the inherited text is used.
	 */
	@Override
	public String getMenuText(CBActionElement element) {
		CoreHarvester ch = (CoreHarvester) element;
		String customName = getCustomName(ch);

		String menuText;

		if (customName.length() > 0) {
			menuText = LoadTestEditorPlugin.getPluginHelper().getString("Menu.CorrelationHarvester.Named", //$NON-NLS-1$
							customName);
		} else {
			// Default to "no name" case, delegate further to
			// super
			menuText = super.getMenuText(element);
		}
		return menuText;
	}
	
	/**
	 * Overload taking the element: length -1 gives the field-reference label, anything else the
	 * inherited display name.
	 */
	public String getDisplayName(CBActionElement element) {
		CoreHarvester ch = (CoreHarvester) element;
		if (ch.getLength() == -1){
			return LoadTestEditorPlugin.getResourceString("field.reference.label");
		}
		return super.getDisplayName();
	}
}
