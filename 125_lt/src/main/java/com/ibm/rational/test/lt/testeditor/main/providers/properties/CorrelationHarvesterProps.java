/*
 * Builds the property page for a correlation harvester and writes the user's edits back to it when
 * OK is pressed. createContents must run after setPropertyPage, because it reads m_page and fixes
 * m_ch; every later handler reads both. Harvesters whose length is -1 get only the name row, the
 * Check button and the tabs, so the regex, occurrence and always-log widgets stay null, and
 * onOkPressed and isValid test for that. The harvester's temp attributes NAME_NOT_UNIQUE and
 * ORIGINAL_REGEX_KEY carry state between openings of the page; OK and cancel clear them. The regex
 * popup, the Verify button and the occurrence options all feed DCStringLocator, which does the
 * matching.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.properties;

import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.AbstractRegularExpressionPopup;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.common.test.editor.framework.extensions.IChangeValueHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.common.test.editor.framework.extensions.RegularExpressionMethod;
import com.ibm.rational.common.test.editor.framework.extensions.SetAsRegExpAction;
import com.ibm.rational.common.test.editor.framework.extensions.TestElementPropertyPage;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestElementPropertyExtension3;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRenameReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DualModeDataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.exceptions.DialogExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.exceptions.ReferenceExceptionCreator;
import com.ibm.rational.test.lt.testeditor.main.providers.label.CHLabelProvider;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator2;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

public class CorrelationHarvesterProps extends DefaultTestElementPropertyExtension implements ITestElementPropertyExtension3, EditorUiUtil.IOptionDescription, IChangeValueHandler
{
	/**
	 * Action from the regex popup that turns the text selected in the popup into a regular
	 * expression and hands it to the change handler it was given.
	 */
	static class CreateRegEx extends SetAsRegExpAction
	{
		public CreateRegEx(StyledText st, IChangeValueHandler eb) {
			super(st,eb);
		}
		
		@Override
		public void run() {
			String str = text.getText();
			// The locator's property string is the same text that the selection offsets refer to,
			// so the offsets and the searched string agree.
			DCStringLocator sl = new DCStringLocator() {
				@Override
				public String getPropString() {
					return str;
				}
			};
			sl.setDataString(str);
			// SWT returns the selection range as x = start offset and y = length, so a 5-character
			// selection starting at offset 12 sets begin 12 and length 5.
			Point sel = text.getSelectionRange();
			sl.setBeginOffset(sel.x);
			sl.setLength(sel.y);
			sl.findRegex();
			
			editor.doChangeValue(sl.getRegex());
			
		}
	}
	/**
	 * Regex assistant shown under the regex field. Its input is read-only wrapped text, the caret
	 * starts at the harvested value, and its titles name the harvested attribute.
	 */
	class RegexAssistPopup extends AbstractRegularExpressionPopup
	{
		public RegexAssistPopup(IChangeValueHandler changeHandler,StyledText _txt_regex,int ax,int ay, int pw)
		{
			super(changeHandler,_txt_regex,ax,ay,pw);
		}
		@Override
		protected SetAsRegExpAction createSetAsRegExpAction(StyledText text, IChangeValueHandler editor)
		{
			return(new CreateRegEx(text,editor));
		}
		@Override
		protected String getHelpId()
		{
			return("RegexAssistPopup");
		}
		@Override
		protected int getStyledTextStyle()
		{
			// WRAP and READ_ONLY are added to the base style, so the shown text can be selected to
			// build a regex but cannot be edited.
			int res = super.getStyledTextStyle();
			res|= SWT.WRAP;
			res|= SWT.READ_ONLY;
			return(res);
		}
		@Override
		protected void applyInputText(StyledText _text_input,
				String _input_text)
		{
			super.applyInputText(_text_input, _input_text);
			// Runs after the base class has filled the input, so the caret is not reset
			// afterwards; it lands on the harvester's UI offset, where the currently harvested
			// value starts.
			_text_input.setCaretOffset(m_ch.getUIOffset());
		}
		@Override
		protected ToolItem createEraseInputToolbarItem(ToolBar _tb)
		{
			return(null);
		}
		@Override
		protected void createControl(Shell _parent)
		{
			super.createControl(_parent);
		}
		@Override
		protected String getFindOccurrenceTitle(int _findOccurrence)
		{
			// The occurrence number and the attribute label from getFieldName fill the two
			// placeholders of the localized title.
			return(LoadTestEditorPlugin.getPluginHelper().getString("REPO_findOccurrence_title",
					new String[]{String.valueOf(_findOccurrence),getFieldName()}));
		}
		@Override
		protected String getFindLastTitle()
		{
			return(LoadTestEditorPlugin.getPluginHelper().getString("REPO_findLast_title",getFieldName()));
		}
		@Override
		protected String getFindRandomTitle()
		{
			return(LoadTestEditorPlugin.getPluginHelper().getString("REPO_findRandom_title",getFieldName()));
		}
		@Override
		protected String getFindAllTitle()
		{
			return(LoadTestEditorPlugin.getPluginHelper().getString("REPO_findAll_title",getFieldName()));
		}
		@Override
		protected String getFullMatchTitle()
		{
			return(LoadTestEditorPlugin.getPluginHelper().getString("REPO_fullMatch_title",getFieldName()));
		}
	}
	/**
	 * Temp-attribute key set on the harvester when the last uniqueness check found a clash.
	 * createContents reads it to run the check again, and OK and cancel remove it.
	 */
	public static final String NAME_NOT_UNIQUE = "NAME_NOT_UNIQUE";
	public static final String BAD_REGEX_ERROR_ID = "ref.bad.regex.id"; 
	public static final String OVERLAPPING_REFS = "OVERLAPPING_REFS";

	/**
	 * Set in the background part of onCheckButton and read in its UI runnable; true there means
	 * another harvester has the same name.
	 */
	boolean m_lastCheckResult = false;
	/**
	 * Records whether ORIGINAL_REGEX_KEY existed before this page opened, so cancel removes only a
	 * key that this page's regex listener created.
	 */
	private boolean m_hasOriginalRegex =false;
	private DialogExceptionProducerUI m_errorHandling;
	RegexAssistPopup m_regAssistPopup = null;
	private ToolItem m_tiPopup;
	/**
	 * Popup size the user chose, saved when the popup closes and restored on the next opening
	 * within this page. It is 0 until the popup has been closed once.
	 */
	private int m_regAssHeight;
	private int m_regAssWidth;
	/**
	 * Name at open time, or "" if the model had none. onOkPressed compares the name widget against
	 * it to decide whether to run the rename action.
	 */
	private String m_previousName;
	private Button alwaysLogButton;
	
	/**
	 * Label of the harvested attribute, used in all popup titles.
	 */
	private String getFieldName() {
		return DataCorrelationUtil.getLabelForAttribute(m_ch.getHarvestedAttribute());
	}
	@Override
	public boolean isNameEditable() {
		// DataCorrelationUtil decides read-only; read-only references get a name field that cannot
		// be edited.
		return !DataCorrelationUtil.isReadOnly(getReference());
	}
	
	@Override
	public Composite createContents(Composite parent)
	{
		// Must be the first step, because every widget below reads m_ch.
		setCorrelationHarvester(getReference());
		m_ch.setTempAttribute("ShowReferencePropertiesAction",new Object());
		// Checked before the regex modify listener exists, so this reflects only the state left by
		// earlier pages.
		m_hasOriginalRegex = (m_ch.getTempAttribute("ORIGINAL_REGEX_KEY") != null);
		m_previousName = m_ch.getName();
		if (m_previousName == null) m_previousName = "";

		// Adds one column to the layout two levels above the name widget, so the new Check button
		// sits in the same row beside the name.
		Composite c = m_page.getNameWidget().getParent().getParent();
		GridLayout gl = (GridLayout) c.getLayout();
		gl.numColumns++;
		gl.marginHeight = 1;
		m_btnCheckUnique = new Button(c,SWT.PUSH);
		GridData gdata = new GridData();
		gdata.verticalAlignment = GridData.END;
		gdata.horizontalAlignment = GridData.FILL;
		m_btnCheckUnique.setLayoutData(gdata);
		m_btnCheckUnique .setText(LoadTestEditorPlugin.getResourceString("Btn.Check.Label"));
		m_btnCheckUnique.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				onCheckButton(true);
			}
		});
		StyledText name = m_page.getNameWidget();
		// The proposed name is set before the modify listener is attached, so it fires no
		// listener. It still differs from m_previousName, so pressing OK runs the rename action.
		String proposedName = (String) m_ch.getTempAttribute("ch.props.proposed.name");
		if (proposedName != null)
			name.setText(proposedName);
		name.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event)
			{
				// Check is enabled only for a name that is not blank; any edit clears the page
				// message, so a stale uniqueness result is not left showing.
				m_btnCheckUnique.setEnabled(m_page.getNameWidget().getText().trim().length() > 0);
				m_page.setMessage(null);
			}});
		
		// Only harvesters with a length other than -1 get the regex and occurrence controls; see
		// the overview for what stays null otherwise.
		if(m_ch.getLength()!=-1)
		{
			int columns = ((GridLayout)parent.getLayout()).numColumns;
			// parent is reassigned to a nested four-column composite spanning the outer columns;
			// drawPreviews and the return value use this nested composite.
			parent = new Composite(parent, SWT.NONE);
			parent.setLayout(new GridLayout(4,false));
			gdata = GridDataUtil.createFill(columns);
			gdata.widthHint = 100;
			parent.setLayoutData(gdata);
			
			alwaysLogButton = new Button(parent,SWT.CHECK);
			alwaysLogButton.setText(MSG.ALWAYS_LOG_BUTTON);
			alwaysLogButton.setToolTipText(MSG.ALWAYS_LOG_BUTTON_TOOLTIP);
			alwaysLogButton.setLayoutData(GridDataUtil.createHorizontalFill(4));
			alwaysLogButton.setSelection(m_ch.isAlwaysLog());
			
			
			Label link = new Label(parent,SWT.LEFT);
			link.setText(LoadTestEditorPlugin.getResourceString("Regex.Label"));
			link.setLayoutData(new GridData());
			link.setToolTipText(LoadTestEditorPlugin.getResourceString("Edit.Regex.Dlg"));
			m_txtRegex = m_page.getFactory().createStyledText(parent, 
					SWT.SINGLE
					| SWT.H_SCROLL 
					| SWT.BORDER
					| SWT.FULL_SELECTION);
			
			gdata = GridDataUtil.createHorizontalFill();
			m_txtRegex.setLayoutData(gdata);
			LoadTestWidgetFactory.setCtrlWidth(m_txtRegex,20,-1);

			RegexString reStr = new RegexString();			
			// The field shows the escaped form of the model regex; onOkPressed compares against
			// the same escaped form, so unchanged text is never written back.
			m_txtRegex.setText(reStr.escape(m_ch.getRegEx()));

			// Attached after the initial setText, so only user edits or doChangeValue reach it.
			// The first edit stores the model's regex under ORIGINAL_REGEX_KEY, and that value
			// becomes the tooltip.
			m_txtRegex.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					m_page.setMessage(null);
					m_page.setMessage(null,IMessageProvider.WARNING);
					String text = m_txtRegex.getText();
					// A non-blank edit makes the regex count as unverified, which onOkPressed and
					// isValid check through the Verify button's enabled state.
					m_btnVerify.setEnabled(text.trim().length() > 0);

					if (m_ch.getTempAttribute("ORIGINAL_REGEX_KEY") == null)
					{
						m_ch.setTempAttribute("ORIGINAL_REGEX_KEY", m_ch.getRegEx());
					}
					
					m_txtRegex.setToolTipText((String)m_ch.getTempAttribute("ORIGINAL_REGEX_KEY"));
				}
			});

			m_txtRegex.addKeyListener(new KeyAdapter()	{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Enter, keypad Enter or arrow down opens the regex assistant
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.ARROW_DOWN)
					{
						onShowRegexAssist();
					}
				}
			});
			
			ToolBar tb = new ToolBar(parent,SWT.FLAT);
			tb.setBackground(parent.getBackground());
			m_tiPopup = AbstractRegularExpressionPopup.createPopupOpenerToolbarItem(tb);
			m_tiPopup.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e){
					onShowRegexAssist();
				}
			});
	
			m_btnVerify = new Button(parent, SWT.PUSH);
			m_btnVerify.setText(LoadTestEditorPlugin.getResourceString("Verify.Regex.Label"));
			m_btnVerify.setEnabled(false);
			m_btnVerify.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			m_btnVerify.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// onVerify always disables Verify; the button is then re-enabled only when the
					// regex was rejected, so it stays available to retry.
					boolean ok = onVerify(true);
					m_page.getContainer().updateButtons(); 
					m_btnVerify.setEnabled(!ok);
				}
			}); 

			Group gr = new Group(parent,	SWT.SHADOW_ETCHED_IN);
			gr.setLayoutData(GridDataUtil.createHorizontalFill(4));
			gr.setLayout(new GridLayout(2,false));
			gr.setText(LoadTestEditorPlugin.getResourceString("Occurence"));
			// Flat style is switched off only while the radio buttons are created, then set back
			// to its previous value.
			boolean flat = EditorUiUtil.setFlat(false);
			// Option indexes are 0 specific, 1 random, 2 last and 3 all; getSelectedOccurence and
			// draw rely on this order. Passing this as the option description supplies draw for
			// each option's extra control.
			m_rangeOptions = EditorUiUtil.createOptionsAsRadioButtons(gr, null, new String[]{LoadTestEditorPlugin.getResourceString("Occurence.Specific"),LoadTestEditorPlugin.getResourceString("Occurence.Random"), LoadTestEditorPlugin.getResourceString("Occurence.Last"), LoadTestEditorPlugin.getResourceString("Occurence.All")}, getCurrentOccurenceType(), new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
					onOccurenceTypeChanged((Button) e.widget);
				}}
				,this);
			EditorUiUtil.setFlat(flat);
		}

		drawPreviews(parent);

	
		m_btnCheckUnique.setEnabled(name.getText().trim().length() > 0);
		
		// A clash left by an earlier opening is checked again silently (no success message), so
		// the warning reappears if the name still clashes.
		if (m_ch.getTempAttribute(NAME_NOT_UNIQUE) != null)
			onCheckButton(false);
		
		m_page.setHelpId(m_ch);
		
		return parent;
	}
	/**
	 * Toggles the popup: closes it if open, otherwise opens a new one anchored below the right end
	 * of the regex field.
	 */
	protected void onShowRegexAssist()
	{
		if(m_regAssistPopup!=null&&m_regAssistPopup.isOpened())
		{
			m_regAssistPopup.close();
			m_regAssistPopup = null;
		}
		else
		{
			Rectangle r=m_txtRegex.getBounds();
			Rectangle r2 = m_tiPopup.getBounds();
			// With the field at x=10, y=5, width 200, height 20 and a 24-wide tool item, the
			// corner (210,25) is converted to display coordinates, the popup is shifted right by
			// 24 and made 224 wide.
			Point p = m_txtRegex.getParent().toDisplay(r.x+r.width,r.y+r.height);
			m_regAssistPopup = new RegexAssistPopup(this,m_txtRegex,p.x+r2.width,p.y,r.width+r2.width){
				// Saving the size and clearing the field on close lets the next toggle open a
				// fresh popup at the user's size.
				@Override
				public void close()
				{
					super.close();
					m_regAssHeight = getUserPopupHeight();
					m_regAssWidth = getUserPopupWidth();
					m_regAssistPopup = null;
				}
			};
			m_regAssistPopup.setWidthChangeAllowed(true);
	    m_regAssistPopup.setUserPopupHeight(m_regAssHeight);
	    m_regAssistPopup.setUserPopupWidth(m_regAssWidth);
			m_strLoc = new DCStringLocator(m_ch);
			// The popup starts on the occurrence currently chosen in the radio options and shows
			// the locator's property string for the harvester.
			m_regAssistPopup.open(m_page.getShell(),RegularExpressionMethod.FIND,getSelectedOccurence(),m_strLoc.getPropString(),m_tiPopup);		
		}
	}
	
	private CorrelationHarvester getReference()
	{
		// Throws ClassCastException if the page's action element is not a CorrelationHarvester.
		return (CorrelationHarvester) m_page.getActionElement();
	}
	
	/**
	 * Tabs are added in this order: Preview, Error handling (only for error generators), Usage,
	 * Details; the Preview tab is selected first.
	 */
	private void drawPreviews(Composite parent1) {
		CTabFolder folder = new CTabFolder(parent1,384);
		folder.setSingle(false);
		folder.setSimple(true);
		GridData data = GridDataUtil.createFill(4);
		createPreviewTab(folder);
		createErrorHandlingTab(folder);
		createUsageTab(folder);
		createDetailsTab(folder);
		// Uses the Usage tree's item height, so createUsageTab must run before this line; the hint
		// is ten rows high.
		data.heightHint = m_tvSubstitutors.getTree().getItemHeight()*10;
		data.widthHint = 100;
		folder.setLayoutData(data);
		folder.setSelection(0);
	}
	/**
	 * Lists the harvester's consumers in a tree and selects and reveals the harvester itself.
	 */
	private void createUsageTab(CTabFolder folder)
	{
		CTabItem tab = new CTabItem(folder,SWT.NONE);
		tab.setText(LoadTestEditorPlugin.getResourceString("Dlg.Col.Usage"));
		Composite parent = new Composite(folder,SWT.NONE);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());
			Label label = new Label(parent, SWT.LEFT);
			label.setText(LoadTestEditorPlugin.getResourceString("Label.UsedBy"));
			label.setLayoutData(GridDataUtil.createHorizontalFill(3));
			 
			 m_tvSubstitutors = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			 
			 GridData gdata = GridDataUtil.createFill(3); 
			 
			
			 gdata.verticalSpan = 5;
			 gdata.minimumHeight = m_tvSubstitutors.getTree().getItemHeight()*3;
			 gdata.heightHint = m_tvSubstitutors.getTree().getItemHeight()*10;
			 gdata.widthHint = 100;
			 // -1 is the viewer's all-levels value, so the whole tree is expanded.
			 m_tvSubstitutors.setAutoExpandLevel(-1);
			 m_tvSubstitutors.getTree().setLayoutData(gdata);
			 m_tvSubstitutors.setLabelProvider(m_page.getEditor().createLabelProvider());
			 m_tvSubstitutors.setContentProvider(new ListBasedTestContentProvider(m_page.getEditor()));
			 m_tvSubstitutors.addPostSelectionChangedListener(new ISelectionChangedListener() {
				 public void selectionChanged(SelectionChangedEvent event) {
				 };
			 });
			 m_tvSubstitutors.setInput(m_ch.getConsumers());
			 m_tvSubstitutors.setSelection(new StructuredSelection(m_ch),true);
		tab.setControl(parent);
	}
	private void createErrorHandlingTab(CTabFolder folder)
	{
		// Non-error-generators get no tab, and m_errorHandling stays null, which onCancelPressed
		// checks.
		if(m_ch.isErrorGenerator()==false)
		{
			return;
		}
		Composite parent = new Composite(folder,SWT.NONE);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());
		CTabItem tab = new CTabItem(folder,SWT.NONE);
		tab.setText(TestEditorPlugin.getString("Exceptions.Header.Label"));
		
		m_errorHandling = new DialogExceptionProducerUI(m_page.getEditor(),new ReferenceExceptionCreator()); 
		m_errorHandling.createErrorProducerContents(parent,m_ch,null);
		
		tab.setControl(parent);
		
	}
	private DualModeDataCorrelationPreviewer createPreviewTab(CTabFolder folder)
	{
		CTabItem tab = new CTabItem(folder,SWT.NONE);
		tab.setText(LoadTestEditorPlugin.getResourceString("Acs.Pref.Preview"));
		Composite parent = new Composite(folder,SWT.NONE);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());
		DualModeDataCorrelationPreviewer pre = DualModeDataCorrelationPreviewer.create(parent,null,(LoadTestEditor)m_page.getEditor(),null);
		// The returned previewer is not kept by drawPreviews; it only shows m_ch once when the tab
		// is built.
		pre.show(m_ch);
		tab.setControl(parent);
		return(pre);
	}
	private void createDetailsTab(CTabFolder folder) {
		CTabItem tab = new CTabItem(folder,SWT.NONE);
		tab.setText(LoadTestEditorPlugin.getResourceString("Details_Header"));
		Composite parent = new Composite(folder,SWT.NONE);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout(2, false));

		Label label = new Label(parent, SWT.LEFT);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.Offset"));
		label.setLayoutData(new GridData());	

		Text text = new Text(parent,SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		GridData gdata = new GridData();
		text.setLayoutData(gdata);
		LoadTestWidgetFactory.setCtrlWidth(text,10,-1);	
		text.setText(String.valueOf(m_ch.getUIOffset()));

		label = new Label(parent, SWT.LEFT);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.Length"));
		label.setLayoutData(new GridData());	

		text = new Text(parent,SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		// Each Text gets its own clone, because SWT layout data must not be shared between
		// controls.
		text.setLayoutData(GridDataUtil.clone(gdata));	
		text.setText(String.valueOf(m_ch.getUILength()));

		label = new Label(parent, SWT.LEFT);
		label.setText(LoadTestEditorPlugin.getResourceString("Label.Type"));
		label.setLayoutData(new GridData());	

		text = new Text(parent,SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		text.setLayoutData(GridDataUtil.clone(gdata));	
		// Shows the creation type; onOkPressed changes it to MANUAL after any edit.
		text.setText(translateType(m_ch.getCreatedBy()));

		tab.setControl(parent);
	}
	// Occurrence values: -3 all, -2 last, -1 random, positive a specific occurrence
	private int getCurrentOccurenceType()
	{
		int index = 0;
		switch(m_ch.getOccurrence())
		{
		case -3:
			index =3;
			break;
		case -2:
			index =2;
			break;
		case -1:
			index =1;
			break;
		}
		return(index);
	}
	/**
	 * Reverse of getCurrentOccurenceType, read from the live buttons. It needs m_rangeOptions, so
	 * it is only valid when the regex controls exist.
	 */
	private int getSelectedOccurence()
	{
		if(((Button) m_rangeOptions[0]).getSelection())
		{
			// Integer.valueOf does no trimming, so an empty field or " 3" falls back to occurrence
			// 1.
			String text = m_txtOccurrence.getText();
			try
			{
				return(Integer.valueOf(text));
			}
			catch(NumberFormatException ex)
			{
				return(1);
			}
		}
		else if(((Button) m_rangeOptions[1]).getSelection())
			return(-1);
		else if(((Button) m_rangeOptions[2]).getSelection())
			return(-2);
		else if(((Button) m_rangeOptions[3]).getSelection())
			return(-3);
		else
			return(-2);
	}
	
	private Text m_txtOccurrence;
	private RangeControl m_randomOccRange;
	private RangeControl m_allOccRange;
	private Control[] m_rangeOptions;
	private Button m_btnCheckUnique;
	/**
	 * Loaded on the first check and reused, so harvesters added to the test later in the same page
	 * are not seen.
	 */
	private List<CorrelationHarvester> m_referencesList;
	protected void onCheckButton(boolean showUniqueMsg)
	{
		// Read on the UI thread before the scan, because the runnable below runs outside the UI
		// thread and must not touch widgets.
		final String name = m_page.getNameWidget().getText();
		try
		{
		// busyCursorWhile runs the scan in a non-UI thread, so widget updates are posted back with
		// asyncExec.
		PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					boolean same = false;
					if (m_referencesList == null)
						m_referencesList = BehaviorUtil2.getElementsOfClassType(m_page.getEditor().getTest(),CorrelationHarvester.class);
					if ( ! m_referencesList.isEmpty() ) {
						Iterator<CorrelationHarvester> iter = m_referencesList.iterator();	
						while (iter.hasNext() && !same) {		
							CorrelationHarvester ch = iter.next();
							// Skips this harvester and harvesters without names, then compares
							// exactly (case and spaces count) and stops at the first match.
							if (ch.equals(m_page.getActionElement()))
								continue;
							String descr = ch.getName();
							if (descr == null)
								continue;
							same = (name.compareTo(descr)==0);
						}
					}
					m_lastCheckResult = same;
					Display.getDefault().asyncExec(new Runnable() { 
						public void run() {
							// A clash shows a warning and tags the harvester; no clash clears the
							// tag and shows the success message only when the button was pressed.
							// In both cases m_lastCheckResult is then flipped.
							if (m_lastCheckResult == true) {
								m_page.setMessage(LoadTestEditorPlugin.getResourceString("Msg.Unique.Name.Not"),IMessageProvider.WARNING);	
								m_lastCheckResult = false;
								m_ch.setTempAttribute(NAME_NOT_UNIQUE, new Object());
							} else {
								if (showUniqueMsg)
									m_page.setMessage(LoadTestEditorPlugin.getResourceString("Msg.Unique.Name"),IMessageProvider.INFORMATION);	
								m_lastCheckResult = true;
								m_ch.unsetTempAttribute(NAME_NOT_UNIQUE);
							}
							// Check stays disabled until the name is edited again and the modify
							// listener re-enables it.
							m_btnCheckUnique.setEnabled(false);
						}
					});
				}
			});
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	protected boolean onVerify(boolean reportError)
	{
		boolean ok = true;
		m_page.setMessage(null,IMessageProvider.WARNING);
		try
		{
			String regex = m_txtRegex.getText();
			// A fresh locator is built each time, so it sees the current regex and the occurrence
			// selected right now.
			m_strLoc = new DCStringLocator(m_ch);
			m_strLoc.setRegex(regex);
			m_strLoc.setOcc(getSelectedOccurence());
			m_strLoc.checkValidRegex();

			// The locator's occurrence is written back, but setTextRangeText ignores it unless the
			// specific-occurrence field is enabled.
			setTextRangeText(Integer.toString(m_strLoc.getOcc()));
		}
		catch (DCException ex)
		{
			String text = ex.getLocalizedMessage();
			String msg = LoadTestEditorPlugin.getPluginHelper().getString("Invalid.Regex.Msg", new String[] {m_txtRegex.getText(), text});
			// A rejected regex fails only when reportError is true and the user answers No;
			// answering Yes, or a silent call, keeps ok true and accepts the regex.
			if (reportError && !MessageDialog.openQuestion(m_page.getShell(),m_page.getEditor().getEditorName(), msg))
			{
				m_page.setMessage(text,IMessageProvider.WARNING);
				ok = false;
		}
		}
		m_txtRegex.setFocus();
		m_btnVerify.setEnabled(false);
		
		return(ok);
	}

	public boolean onOkPressed() {
		// An unverified regex is checked first, and OK is refused if the user rejects it; after
		// that the method always returns true.
		if (m_regAssistPopup!=null) m_regAssistPopup.close();
		if (m_btnVerify != null && m_btnVerify.isEnabled() ) {
			if(!onVerify(true)) 
				return(false);
		}
		// updated collects whether anything changed; only then is the harvester marked manual and
		// the editor dirty.
		boolean updated = false;
		if(m_ch.getLength()!=-1)
		{
			if(m_ch.isAlwaysLog()!=alwaysLogButton.getSelection())
			{
				m_ch.setAlwaysLog(alwaysLogButton.getSelection());
				updated = true;
			}
			if(m_txtRegex!=null&&!new RegexString().escape(m_ch.getRegEx()).equals(m_txtRegex.getText()))
			{
				m_ch.setRegEx(m_txtRegex.getText());
				updated = true;
			}
			int selectedOccurence = getSelectedOccurence();
			if(m_rangeOptions!=null&&m_ch.getOccurrence()!=selectedOccurence)
			{
				m_ch.setOccurrence(getSelectedOccurence());
				updated = true;
			}
			// Bounds are written only for All (-3) and Random (-1); Specific and Last leave the
			// stored bounds as they were.
			switch(selectedOccurence)
			{
				case -3:
				{
					if (updateLowestHighest(m_allOccRange))
						updated = true;
					break;
				}
				case -1:
				{
					
					if (updateLowestHighest(m_randomOccRange))
						updated = true;
					break;
				}
			}		
		}
		if(!m_page.getNameWidget().getText().equals(m_previousName))
		{
			LoadTestEditor editor = (LoadTestEditor) m_page.getEditor();
			// The name itself is not set here; the rename action receives the harvester and the
			// old name.
			editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRenameReferenceAction(m_ch, m_previousName));
			updated = true;
		}
		if (updated)
		{
			m_ch.setCreatedBy(CreationType.MANUAL);
			LoadTestEditor editor = (LoadTestEditor) m_page.getEditor();
			editor.markDirty();
			ModelStateManager.setStatusModified(m_ch,null,editor);
		}
		// ORIGINAL_REGEX_KEY is not cleared on OK, only on cancel when this page created it.
		m_ch.unsetTempAttribute(NAME_NOT_UNIQUE);
		return true;
	}
	
	/**
	 * Copies a range control into the model and reports whether either bound changed. An unchecked
	 * or unparsable bound reads as 0, so From checked at 2 with To unchecked stores lowest 2 and
	 * highest 0.
	 */
	private boolean updateLowestHighest(RangeControl c)
	{
		int from = c.getFrom();
		int to = c.getTo();

		boolean updated = false;
		if (from != m_ch.getLowestOccurrence())
		{
			m_ch.setLowestOccurrence(from);
			updated = true;
		}

		if (to != m_ch.getHighestOccurrence())
		{
			m_ch.setHighestOccurrence(to);
			updated = true;
		}
		return updated;
	}
	
	@Override
	public void onCancelPressed() {
		// Removes only temp state this page may have added and lets the error-handling UI discard
		// its changes.
		m_ch.unsetTempAttribute(NAME_NOT_UNIQUE);
		if(m_hasOriginalRegex == false)
			m_ch.unsetTempAttribute("ORIGINAL_REGEX_KEY");
		if(m_errorHandling!=null)
		{
			m_errorHandling.cleanUp();
		}
		super.onCancelPressed();
	}
	@Override
	public boolean setPropertyPage(TestElementPropertyPage page)
	{
		super.setPropertyPage(page);
		return(true);
	}

	@Override
	public boolean isValid()
	{
		// Any message currently shown on the page makes it invalid, before ranges or the regex are
		// checked.
		if(m_page != null && m_page.getMessage() != null)
			return false;
		// Without occurrence controls, -2 is used, so no range check runs.
		switch(m_rangeOptions==null?-2:getSelectedOccurence())
		{
		case -3:
			if (!m_allOccRange.validate(true))
				return(false);
			break;
		case -1:
			if (!m_randomOccRange.validate(true))
				return(false);
		break;

		default:
			break;
		}
		// If the regex is still unverified, validation runs onVerify(true), which may open the
		// question dialog.
		return(m_btnVerify==null||!m_btnVerify.isEnabled()?true:onVerify(true));
	}
	public String getTitle()
	{
		// Assumes the editor's label provider for a harvester is a CHLabelProvider.
		CHLabelProvider prov =(CHLabelProvider) m_page.getEditor().getProviders(m_ch).getLabelProvider();
		return(prov.getDisplayName(m_ch));
	}
	/**
	 * Radio listeners also fire for the button being deselected; that event only clears the
	 * warning.
	 */
	private void onOccurenceTypeChanged(Button b)
	{
		m_page.setMessage(null,IMessageProvider.WARNING);
		if(b.getSelection()==false)
			return;
		switch( getSelectedOccurence())
		{
		case -3:
			setTextRangeEnabled(false);
			m_randomOccRange.setEnabled(false);
			m_allOccRange.setEnabled(true);
			m_page.updateState();
			m_allOccRange.setFocus();
			break;
		case -2:
			setTextRangeEnabled(false);
			m_randomOccRange.setEnabled(false);
			m_allOccRange.setEnabled(false);
			m_page.updateState();
			break;
		case -1:
			setTextRangeEnabled(false);
			m_randomOccRange.setEnabled(true);
			m_allOccRange.setEnabled(false);
			m_page.updateState();
			m_randomOccRange.setFocus();
			break;
				
		// For Specific, the field is enabled before a silent onVerify so its occurrence can be
		// written back. Verify's enabled state is then restored, because onVerify always disables
		// it.
		default:
			setTextRangeEnabled(true);		
			m_randomOccRange.setEnabled(false);
			m_allOccRange.setEnabled(false);
			boolean unverified = m_btnVerify.isEnabled();
			onVerify(false);
			m_btnVerify.setEnabled(unverified);
			m_page.getContainer().updateButtons();
			m_txtOccurrence.setFocus();
			break;
		}
	}
	/**
	 * Builds the extra control beside each radio option, with indexes as listed at createContents.
	 * Last has no control, so its button spans both columns.
	 */
	public void draw(int index,	Composite parent	,Button b)	{
		GridData g = new GridData();
		switch(index)
		{
		
			case 0:
				m_txtOccurrence = new Text(parent, SWT.BORDER | SWT.SINGLE);
				m_txtOccurrence.setLayoutData(g);
				// Accepts integers from 1 to Integer.MAX_VALUE; the width is the ten digits of
				// MAX_VALUE plus 2, so 12 characters.
				IntegerOnlyValidator2.setIntegerOnly(m_txtOccurrence,true,1,Integer.MAX_VALUE,1); 
				LoadTestWidgetFactory.setCtrlWidth(m_txtOccurrence, String.valueOf(Integer.MAX_VALUE).length()+2, -1);
				boolean visible = getCurrentOccurenceType()==0;
				// Enabling comes first because setTextRangeText only writes to an enabled field;
				// when Specific is not the current type the field stays disabled and empty, and
				// getSelectedOccurence then reads it as 1.
				setTextRangeEnabled(visible);
				setTextRangeText(visible?String.valueOf(m_ch.getOccurrence()):"1");
				m_txtOccurrence.setToolTipText(m_txtOccurrence.getText());
				break;
			case 1:
				m_randomOccRange = new RangeControl(parent, SWT.NULL);
				m_randomOccRange.setLayoutData(new GridData());	 	 
				boolean enabled = getCurrentOccurenceType()==1;
				m_randomOccRange.setEnabled(enabled);
				// Range controls are filled from the stored bounds only when their option is the
				// current one; otherwise they start unchecked and empty.
				if (enabled)
				{
					m_randomOccRange.setFrom(m_ch.getLowestOccurrence());
					m_randomOccRange.setTo(m_ch.getHighestOccurrence());
				}
				break;
			case 2:
				g.horizontalSpan = 2;
				b.setLayoutData(g);
				break;
			case 3:
				m_allOccRange = new RangeControl(parent, SWT.NULL);
				m_allOccRange.setLayoutData(new GridData());	 	 
				enabled = getCurrentOccurenceType()==3;
				m_allOccRange.setEnabled(enabled);
				if (enabled)
				{
					m_allOccRange.setFrom(m_ch.getLowestOccurrence());
					m_allOccRange.setTo(m_ch.getHighestOccurrence());
				}
				break;
		}
	}
	private Button m_btnVerify;
	private CorrelationHarvester m_ch;
	private StyledText m_txtRegex;
	private DCStringLocator m_strLoc;
	private TreeViewer m_tvSubstitutors;
	public void setCorrelationHarvester(CorrelationHarvester ch) {
		m_ch = ch;
	}
	protected void setTextRangeEnabled( boolean _bool ) {
		m_txtOccurrence.setEnabled(_bool);
  }
	protected boolean isTextRangeEnabled() {
		return m_txtOccurrence.isEnabled();
  }
	protected void setTextRangeText( String _text ) {
		// A disabled occurrence field keeps its old text, which protects it from onVerify's
		// write-back.
		if ( isTextRangeEnabled() ) {
			m_txtOccurrence.setText(_text);
		}
  }
	@Override	public void doChangeValue(String new_value)	{
		// Setting the text fires the regex modify listener, so a value from the popup enables
		// Verify and records the original regex.
		m_txtRegex.setText(new_value);
		
	}
	@Override
	public boolean onCancelPressedWithReturn()
	{
		// While the popup is open, cancel only closes the popup and returns false without
		// cancelling the page.
		if(m_regAssistPopup!=null&&m_regAssistPopup.isOpened())
		{
			m_regAssistPopup.close();
			return(false);
		}
		else
		{
			onCancelPressed();
			return(true);
		}
	}
	protected void occurrenceRangeChanged(RangeControl control)
	{
		// Every edit in a range control refreshes the page state, so invalid bounds are reported
		// as they are typed.
		m_page.updateState();
	}
	/**
	 * Pair of optional bounds, each a checkbox with a text field. 0 means an unset bound both when
	 * reading and when writing.
	 */
	private class RangeControl extends Composite
	{
		public RangeControl(Composite parent, int style)
		{
			super(parent, style);
			GridLayout layout = new GridLayout(4,false);
			layout.marginHeight = 0;
			setLayout(layout);
			fromButton = new Button(this,SWT.CHECK);
			fromButton.setText(Messages.CORR_HARV_PROP_FROM);
			fromButton.setLayoutData(new GridData(SWT.BEGINNING,SWT.CENTER,false,false));
			fromButton.addSelectionListener(fromCheckedListener);
			fromText = new Text(this,SWT.BORDER);
			GridData gd = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
			gd.widthHint = 40;
			fromText.setLayoutData(gd);
			fromText.setEnabled(false);
			fromText.addModifyListener(fromModifyListener);
			
			toButton = new Button(this,SWT.CHECK);
			toButton.setText(Messages.CORR_HARV_PROP_TO);
			toButton.setLayoutData(new GridData(SWT.BEGINNING,SWT.CENTER,false,false));
			toButton.addSelectionListener(toCheckedListener);
			toText = new Text(this,SWT.BORDER);
			gd = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
			gd.widthHint = 40;
			toText.setLayoutData(gd);
			toText.setEnabled(false);
			toText.addModifyListener(toModifyListener);
		}
		private Button fromButton;
		private Text fromText;
		private Button toButton;
		private Text toText;
		
		public void setFrom(int from)
		{
			fromButton.setSelection(from != 0);
			fromText.setEnabled(from != 0);
			// The listener is removed during the programmatic setText, so filling in a value does
			// not trigger occurrenceRangeChanged.
			fromText.removeModifyListener(fromModifyListener);
			if (from != 0)
			{
				fromText.setText(Integer.toString(from));
			}
			else
			{
				fromText.setText("");
			}
			fromText.addModifyListener(fromModifyListener);
		}

		public void setTo(int to)
		{
			toButton.setSelection(to != 0);
			toText.setEnabled(to != 0);
			toText.removeModifyListener(toModifyListener);
			if (to != 0)
			{
				toText.setText(Integer.toString(to));
			}
			else
			{
				toText.setText("");
			}
			toText.addModifyListener(toModifyListener);
		}
		protected int _getFrom() throws ParseException
		{
			// The parse is locale-aware and may stop early: "12abc" gives 12, and in an English
			// locale "1,000" gives 1000. Text with no leading number throws ParseException.
			Number number = NumberFormat.getIntegerInstance().parse(fromText.getText());
			return(number.intValue());
		}
		public int getFrom()
		{
			if (fromButton.getSelection())
			{
				try
				{
					return(_getFrom());
				}
				catch(ParseException e)
				{
					return(0);
				}
			}
			return 0;
		}
		protected int _getTo() throws ParseException
		{
			Number number = NumberFormat.getIntegerInstance().parse(toText.getText());			
			return(number.intValue());
		}
		public int getTo()
		{
			if (toButton.getSelection())
			{
				try
				{
					return(_getTo());
				}
				catch(ParseException e)
				{
					return(0);
				}
			}
			else
			{
				return(0);
			}
		}
		private SelectionListener fromCheckedListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				fromText.setEnabled(fromButton.getSelection());
				// Checking From fills in 1 and unchecking empties it, which fires the modify
				// listener as well.
				fromText.setText(fromButton.getSelection() ? "1" : "");
				occurrenceRangeChanged(RangeControl.this);
			}
		};

		private ModifyListener fromModifyListener = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				occurrenceRangeChanged(RangeControl.this);
			}
		};
		private SelectionListener toCheckedListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				toText.setEnabled(toButton.getSelection());
				if (toButton.getSelection())
				{
					int from = getFrom();
					// To starts at the current From, or at 1 when From is unset, so a newly
					// checked range is never inverted: with From at 5, To becomes 5.
					int to = from != 0 ? from : 1;
					toText.setText(Integer.toString(to));
				}
				else
				{
					toText.setText("");
				}
				occurrenceRangeChanged(RangeControl.this);
			}
		};

		private ModifyListener toModifyListener = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				occurrenceRangeChanged(RangeControl.this);
			}
		};
		/**
		 * Checks the bounds and, only if updateMessage is true, shows the error. An unchecked From
		 * counts as 1 for ordering, so a To of 0 with From unchecked is out of range, and From 3
		 * with To 2 gives the to/from error.
		 */
		public boolean validate(boolean updateMessage)
		{
			int from;
			int to;
	
		if (fromButton.getSelection())
		{
			try
			{
				from = _getFrom();
			}
			catch (ParseException e)
			{
				if (updateMessage)
					m_page.setErrorMessage(Messages.CORR_HARV_PROP_INVALID_FROM);
				return false;
			}
			if (from < 1)
			{
				if (updateMessage)
					m_page.setErrorMessage(Messages.CORR_HARV_PROP_INVRANGE_FROM);
				return false;
			}
		}
		else
		{
			from = 1;
		}
		if (toButton.getSelection())
		{
			try
			{
				to = _getTo();
			}
			catch (ParseException e)
			{
				if (updateMessage)
					m_page.setErrorMessage(Messages.CORR_HARV_PROP_INVALID_TO);
				return false;
			}
			if (to < from)
			{
				if (updateMessage)
				{
					if (fromButton.getSelection())
						m_page.setErrorMessage(Messages.CORR_HARV_PROP_TO_FROM_PROBLEM);
					else
						m_page.setErrorMessage(Messages.CORR_HARV_PROP_INVRANGE_TO);
				}
				return false;
			}
		}
		return true;
	}
		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			fromButton.setEnabled(enabled);
			// A text field is enabled only when the whole control is enabled and its checkbox is
			// checked.
			fromText.setEnabled(enabled && fromButton.getSelection());
			toButton.setEnabled(enabled);
			toText.setEnabled(enabled && toButton.getSelection());
		}
	}
	private String translateType(CreationType type)	{
		// Types other than MANUAL, AUTOMATIC and RULE give an empty string; a null type throws
		// NullPointerException here.
		if ( type.equals(CreationType.MANUAL) ) {
			return LoadTestEditorPlugin.getResourceString("CreatedBy.MANUAL");
		}
		if ( type.equals(CreationType.AUTOMATIC) ) {
			return LoadTestEditorPlugin.getResourceString("CreatedBy.AUTO");
		}
		if ( type.equals(CreationType.RULE) ) {
			return LoadTestEditorPlugin.getResourceString("CreatedBy.RULE");
		}
		return "";
	}
	
}
