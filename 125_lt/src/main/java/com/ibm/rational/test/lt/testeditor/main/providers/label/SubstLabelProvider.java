/*
 * Labels substituters and datapool candidates. getText builds a label from the substituter's
 * display string, cut to 120 characters, and its name. It uses a "used" pattern when a data source
 * is attached and a candidate pattern when none is. getText also stores the shortened string in
 * m_dataString, which getStyledText then finds in the label to apply the substitution styler. The
 * status line and tooltip add the data source's description and the label of the element hosting
 * it. Substituters without a data source get a gray foreground and the candidate icon.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionTypeFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SubstLabelProvider extends AbstractDcLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
	
	/**
	 * Longest display string kept in a label, counting the three-character ellipsis.
	 */
	private static final int MAX_DATA_LENGTH = 120;
	/**
	 * Written by every getText call and read by getStyledText straight after it, so the
	 * highlighted string belongs to the same element. This only holds while the two calls are not
	 * interleaved for different elements.
	 */
	private String m_dataString = null;
	
	@Override
	public String getText(Object element) {
		Substituter su = (Substituter)element;
		if (su.getUIString() == null) // the display form is made from the model's values once, as the test is shown
			su.toDisplay(null);
		String name = getSubstName(su);
		CBActionElement owner = DataCorrelationUtil.resolveDcOwnership(su);
				
		// When an owner is resolved and it has no transform ID, the display string is decoded for
		// showing. With a transform, or without an owner, the string is shown as stored.
		if (owner != null) {
			m_dataString = (owner.getTransformID() == null) 
							? DataCorrelationLabelProvider.decodeTestDataString(su.getUIString(), su) : su.getUIString();
		} else {
			m_dataString = su.getUIString();
		}
		// For example, a 150-character string keeps its first 117 characters and gains "...", 120
		// characters in all.
		if( m_dataString.length() > MAX_DATA_LENGTH ){
			m_dataString = m_dataString.substring(0, MAX_DATA_LENGTH-3) + "..."; //$NON-NLS-1$
		}
		
		if (su.getDataSource()!=null){
			SubstitutionType type = su.getSubstitutionType();
			String key = "Label.Substituter.Long"; //$NON-NLS-1$
			// A file-typed substitution selects the file variant of the long label; any other
			// type, or none, keeps the plain variant.
			if( type != null && type instanceof SubstitutionTypeFile){
				key = "Label.Substituter.Long.File"; //$NON-NLS-1$
			}
			// Both patterns receive the data string first and the name second.
			name = _T(key,new String[] {m_dataString, name});
		} else {
			name = _T("Label.Candidate.Long", new String[] {m_dataString, name}); //$NON-NLS-1$
		}
		
		return name;	
	}


	private String getSubstName(Substituter su) {
		// Without a name, the display string doubles as the name.
		String name = (su.getName()!=null) ? su.getName() : su.getUIString();
		return name;
	}

	@Override
	public String getStatusLine(CBActionElement element) {
		Substituter su = (Substituter)element;
		String fieldName = DataCorrelationUtil.getLabelForAttribute(su.getSubstitutedAttribute());
		Long length = new Long(su.getUILength());
		Long offset = new Long(su.getUIOffset());
		
		String key="Status.Substituter."; //$NON-NLS-1$
		String[] args;
		// The key ends in Unused or Used. The Used form takes two more arguments: the data source
		// description and its host label.
		if (su.getDataSource()==null){
			key += "Unused"; //$NON-NLS-1$
			args = new String[]{fieldName, offset.toString(), length.toString()};
		} else {
			key += "Used";	//$NON-NLS-1$
			args = new String[]{fieldName, offset.toString(), length.toString(), getDataSourceInfo(su.getDataSource()),getHostInfo(su.getDataSource())};
		}
		
		return LoadTestEditorPlugin.getPluginHelper().getString(key,args);
	}

	@Override
	public String getTooltipText(CBActionElement element) {
		Substituter su = (Substituter)element;
		// For a candidate, the tooltip is the same as the status line.
		if (su.getDataSource()==null){
			return getStatusLine(element);
		}
		String [] args = {getDataSourceInfo(su.getDataSource()),getHostInfo(su.getDataSource())};
		return  LoadTestEditorPlugin.getPluginHelper().getString("Tooltip.Substituter.Used",args); //$NON-NLS-1$
	}
	
	private String getHostInfo(DataSource dataSource) {
		CBActionElement parent = dataSource.getParent();
		// A data source with no parent gets empty host text.
		if (parent == null){
			return ""; //$NON-NLS-1$
		}
		// A harvester's host is the element it resolves to, not its direct parent.
		if( dataSource instanceof CoreHarvester ){
			parent = DataCorrelationUtil.resolveDcOwnership((CoreHarvester)dataSource);
		}
		// Anything held under the test resources is reported as belonging to the test itself.
		if( parent instanceof LTResources ){
			parent = getTestEditor().getTest();
		}
		// The host label comes from whichever label provider the editor has for that element.
		return getTestEditor().getProviders(parent).getLabelProvider().getText(parent);
	}
	

	private String getDataSourceInfo( DataSource ds ){
		ExtLabelProvider prov = getTestEditor().getProviders(ds).getLabelProvider();
		// The data source's own provider supplies the description, and any custom name is put in
		// front of it.
		return prependCustomName(prov.getSectionDescription(ds),ds);
	}
	

	@Override
	public String getMenuText(CBActionElement element) {
		Substituter ch = (Substituter)element;
		String customName = getCustomName(ch);
		String menuText;
		// An empty custom name falls back to the inherited menu text.
		if( customName.length() > 0 ){
			menuText = LoadTestEditorPlugin.getPluginHelper().getString("Menu.Substituter.Named", customName );  //$NON-NLS-1$
		} else {
			menuText = super.getMenuText(element);
		}
		return menuText;
	}
	
	public StyledString getStyledText(Object element) {
		// getText runs first and refreshes m_dataString, which the search below depends on.
		StyledString stext = new StyledString(getText(element));
		Substituter su = (Substituter)element;
		StyledString.Styler st = null;
		st = DataCorrelationLabelProvider.getSubstitutionStyler(su);
		if (st != null){
			String da = m_dataString;
			// The last occurrence of the data string is styled. If it is not found, the label
			// stays plain.
			int of = stext.getString().lastIndexOf(da);
			if (of != -1){
				int le = da.length();
				stext.setStyle(of, le, st);
			}
		}			
		return stext;
	}

	@Override
	public Color getForeground(Object element) {
		Substituter su = (Substituter)element;
		// Gray marks candidates, that is, substituters with no data source.
		if (su.getDataSource()==null){
			return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
		}
		return super.getForeground(element);
	}
	
	@Override
	public Image getImage(Object element) {
		Substituter su = (Substituter)element;
		// Candidates get the datapool candidate icon, and substituters with a data source use the
		// inherited icon.
		return (su.getDataSource()==null) ? getDatapoolCandidateIcon() : super.getImage(element);
	}
	
	public Image getDatapoolCandidateIcon() {
		return LoadTestEditorPlugin.getInstance().getImageManager().getImage("datapool_candidate.gif"); //$NON-NLS-1$
	}

}
