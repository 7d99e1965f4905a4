/*
 * Shows an application's icon and name, plus fields for that platform's launch details taken from
 * the test's application context, with a status line saying whether the context and the
 * application are in step. createControl must run first: it builds the frame, fonts and colors,
 * and the empty appProp composite that setModel fills. Each setModel call picks the field set for
 * the operating system, building it on first need and rebuilding it when the system changes, and
 * binds each AddressDCTAF field to one ExecutableData2 of the context. An edit in a field sets the
 * shared atLeastOneExeDetailChanged flag, marks the editor dirty and refreshes the status line. On
 * save the first field that sees the flag raises the URL version on both the context and the
 * application, then the block clears the dirty marks and the flag.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationConfigurationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.AbstractMoebLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.ApplicationContextLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Acts as its own dispose listener, so the fonts and colors it makes are freed and the preference
 * listener removed when its root composite goes away.
 */
public class ApplicationMainPropertiesEBlock extends AbstractEditorBlock implements DisposeListener, SelectionListener, IPropertyChangeListener {
	
	/* the main control associated with this editor block */ 
	private Control control;
	
	/* the composite containing name-description and everything else (2 cols) */
	private Composite cols;	
	
	/* the composite of the block, containing application properties data */
	private Composite appProp;	
		
	/* the icon of the application */
	private CLabel lbl_image;

	/* the name of the application */
	private CLabel cbl_name;

	/* the labels of the common fields */
	private Label 
		urlLabel,
		actNameLabel,		//The android name of the activity (launcher activity)
		pakNameLabel,	//The android name of the package
		pepathLabel,		//The windows path to the executable
		argsLabel,			//The windows arguments to the executable
		wdirLabel,			//The windows directory where to launch the executable
		bundleLabel		//The iOS bundle id (must be unique within a device)
		;
	
	/* the label and text for the application URL */
	private CLabel cbl_webui_address;
	/**
	 * Icon labels in front of each platform field; each stays null until setModel first builds the
	 * field set for its operating system.
	 */
	private CLabel 
		cNameLabel,		//The android name of the package
		cactivComp,	//The android name of the activity (launcher activity)
		cepathLabel,	//The windows path to the executable
		cargsLabel,	//The windows arguments to the executable
		cwdirLabel,		//The windows directory where to launch the executable
		cBundleLabel	//The iOS bundle id (must be unique within a device)
		;
	/**
	 * One text field per icon label above; setModel binds each to an ExecutableData2 of the
	 * application context before it can show or store a value.
	 */
	private AddressDCTAF 
		cbl_webui_address_DCtext
		, cNameLabel_DCtext
		, cactivComp_DCtext
		, cepathLabel_DCtext
		, cargsLabel_DCtext
		, cwdirLabel_DCtext
		, cBundleLabel_DCtext
				;
	
	/* the labels for warning/errors */
	private Label lbl_status_img;
	/**
	 * Also tells setModel whether the status area exists: while it is null, setModel calls
	 * createLabelArea.
	 */
	private Label lbl_status_txt;
	
	/* fonts and colors */
	private Font f_warn, f_ital, f_none;
	/**
	 * Created in createControl and disposed in widgetDisposed.
	 */
	private Color fg_value, fg_disabled;

	/* layout provider associated with this editor block */
	private ApplicationContextLayoutProvider lp;
	/**
	 * Null until the first setModel call; updateStatusInfo reads its URL version.
	 */
	private Application model;

	/**
	 * Shared with every AddressDCTAF of this block: markDirty sets it, updateStatusInfo and
	 * AddressDCTAF.beforeSave read it, and beforeSave() clears it.
	 */
	private boolean atLeastOneExeDetailChanged;
	
	/**
	 * Put in front of a label's text while the value under it has unsaved changes.
	 */
	private final char DIRTYMARK = '*';
	/**
	 * Width and height hint, in pixels, of the square icon area.
	 */
	private static final int SIZE = 72;

	
	/**
	 * The preference listener added here is only removed in widgetDisposed, so a block whose
	 * control is never created stays registered.
	 */
	public ApplicationMainPropertiesEBlock(ApplicationContextLayoutProvider lp) {
		super(null);
		this.lp = lp;
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		atLeastOneExeDetailChanged = false;
	}
	
	/**
	 * The block of the application editor (editable) and of the merge wizard, which show an
	 * application outside a test: without a layout provider, no application context's field is made.
	 */
	public ApplicationMainPropertiesEBlock(boolean editable, ApplicationContextLayoutProvider lp) {
		this(lp);
	}

	//---------
	// PUBLIC API
	//---------
			
	public void setFocus() {
		// Needs createControl to have run, since control is null until then.
		control.setFocus();
	}
	
	@Override
	public Control createControl(Composite parent, Object ... args) {
		Composite	p = new Composite(parent, SWT.NONE);
		{	GridLayout	gl;
	
			p.setBackground(parent.getBackground());
			// marginBottom copies marginHeight while it still holds the GridLayout default of 5,
			// so the bottom keeps a 5-pixel gap after both margins are zeroed.
			gl = new GridLayout(); gl.marginBottom = gl.marginHeight; gl.marginWidth = 0; gl.marginHeight = 0;
			p.setLayout(gl);
			p.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		}
		control = p;
		
		// Ties resource release to the root composite, see widgetDisposed.
		p.addDisposeListener(this);

		// build some fonts
		FontData[] fontData = parent.getFont().getFontData();
		int i;
		// getFontData returns fresh copies on each call, which is why it is fetched again before
		// each style change: one copy per font.
		for (i=0; i<fontData.length; i++) { fontData[i].setStyle(SWT.BOLD | SWT.ITALIC); }
		f_warn = new Font(parent.getDisplay(), fontData);
		
		fontData = parent.getFont().getFontData();
		for (i=0; i<fontData.length; i++) { fontData[i].setStyle(SWT.ITALIC); }
		f_ital = new Font(parent.getDisplay(), fontData);
		
		fontData = parent.getFont().getFontData();
		for (i=0; i<fontData.length; i++) { fontData[i].setStyle(SWT.NORMAL); }
		f_none = new Font(parent.getDisplay(), fontData);

		// Colors come from the plugin preferences, keyed by name.
		fg_value = UIPrefs.getColor("devicePropertyValueForegroundColor",control.getDisplay());
		fg_disabled = UIPrefs.getColor("disabledLabelForegroundColor",control.getDisplay());
		
		
		// Builds the fixed frame; platform fields are added later by setModel.
		createControlMainProperties(p);

		Toolkit.copyBackgroundColor(p);
		
		return control;
	}
	

	//---------
	// INTERNAL HELP
	//---------
	

	private void createControlMainProperties(Composite parent) {
		
		// The group holds the two-column area and, after the first setModel, the status area below
		// it.
		Group g = new Group(parent, SWT.NONE);		
		g.setBackground(parent.getBackground());
		g.setText(MSG.APPROP_mainProperties_section);

		g.setLayout(new GridLayout());
		g.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		
		/*
		 * Main two columns section: image on the left, data on the right
		 */
		
		cols = new Composite(g,SWT.NONE);
		// Left column holds the icon box, right column the name row and the platform rows.
		GridLayout gl = new GridLayout(2,false); gl.marginWidth = 0; gl.marginHeight=0;
		cols.setLayout(gl);
		cols.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
		
		
		// Common, top line (data and attributes)
		
		Composite ci =  new Composite(cols, SWT.BORDER);
		gl = new GridLayout(1,false); gl.marginWidth = 4; gl.marginHeight = 4;
		ci.setLayout(gl);
		GridData gd = new GridData(SWT.FILL,SWT.BEGINNING,false,false);
		ci.setLayoutData(gd);
		
		lbl_image = new CLabel(ci,SWT.CENTER);
		gd = new GridData(SWT.FILL,SWT.BEGINNING,true,true);
		// Width and height both use SIZE (72), so the icon area is square.
		gd.heightHint = SIZE;
		gd.widthHint = SIZE;	// make it a square
		lbl_image.setLayoutData(gd);
		
		Composite c = new Composite(cols,SWT.NONE);
		// Four columns with no gaps: each row has a label in one column and a field spanning the
		// other three.
		gl = new GridLayout(4, false); gl.marginWidth = 0; gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));

		// 1st line (name)
		
		final Label nameL = new Label(c,SWT.NONE);
		nameL.setText(MSG.APPROP_name_label);
		nameL.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		
		cbl_name = new CLabel(c, SWT.NONE);
		// Spans the three columns to the right of the name label.
		cbl_name.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));		
		cbl_name.setForeground(fg_value);
		cbl_name.setToolTipText(MSG.APMB_openAppEditor_tooltip);
		cbl_name.setFont(f_ital);
		// Releasing a click on the name opens the application's own editor.
		cbl_name.addMouseListener(new MouseListener() {
			public void		mouseUp(MouseEvent e) {
				doOpenAppEditor();
			}
			public void		mouseDown(MouseEvent e) { }
			public void		mouseDoubleClick(MouseEvent e) { }
		});

		// 2nd+3rd lines
		// Here the behavior depends on the model (os).
		
		appProp = new Composite(c,SWT.NONE);
		// Reuses gl, so appProp has the same four-column, no-gap grid as c; every platform method
		// puts a label in one column and a field composite spanning three.
		appProp.setLayout(gl);
		gd = new GridData(GridData.FILL,GridData.FILL,true,false);
		// Sits under the name row, taking two of c's four columns.
		gd.horizontalSpan = 2;
		appProp.setLayoutData(gd);	
	}
	
	/*
	 * Creates the fields for web ui applications
	 */
	private void createWebUIProperties(Composite line) {
		// Adds the URL row to appProp; setModel then binds its field to the context's exe path.
		GridLayout gl;
		
		// 2nd line (URL label and data)
		
		urlLabel = new Label(line,SWT.NONE);
		urlLabel.setText(MSG.APPROP_webUIURL_label);
		urlLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		
		Composite sbstblCmpst = new Composite(line, SWT.NONE);
		// Three-column holder for the icon label and the text field of this row.
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		sbstblCmpst.setLayout(gl);
		sbstblCmpst.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cbl_webui_address = new CLabel(sbstblCmpst, SWT.NONE);
		cbl_webui_address.setImage(IMG.Get("obj16/webui_address_16.png"));
		cbl_webui_address.setBackground(line.getBackground());
		cbl_webui_address_DCtext = new AddressDCTAF(lp, "appAddress@Moeb");
		// Style and column count are both 0 here, as in every field of this block.
		cbl_webui_address_DCtext.createControl(sbstblCmpst, 0, 0);
		cbl_webui_address_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));

	}
	
	/*
	 * Creates the fields for android applications
	 */
	private void createAppiumProperties(Composite line) {
		// Adds the package row and the activity row; setModel binds the package field to exe
		// parameter 1 and the activity field to the exe path.
		GridLayout gl;
		
		// 2nd line (package name label and data)
		
		pakNameLabel = new Label(line,SWT.NONE);
		pakNameLabel.setText(MSG.APPROP_package);
		pakNameLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite nameComp = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		nameComp.setLayout(gl);
		nameComp.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cNameLabel = new CLabel(nameComp, SWT.NONE);
		cNameLabel.setImage(IMG.Get("obj16/field_16.gif"));

		cNameLabel_DCtext = new AddressDCTAF(lp, "appAddress@Moeb");
		cNameLabel_DCtext.createControl(nameComp, 0, 0);
		cNameLabel_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));
		
		// 3rd line (activity name label and data)

		actNameLabel = new Label(line,SWT.NONE);
		actNameLabel.setText(MSG.APPROP_activity);
		actNameLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite activComp = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		activComp.setLayout(gl);
		activComp.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cactivComp = new CLabel(activComp, SWT.NONE);
		cactivComp.setImage(IMG.Get("obj16/field_16.gif"));
		
		cactivComp_DCtext = new AddressDCTAF(lp, "appParam1@Moeb");

		cactivComp_DCtext.createControl(activComp, 0, 0);
		cactivComp_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));

		
	}
	
	/**
	 * Creates the fields for iOS applications
	 * 
	 * @param line
	 */
	private void createAppiumIOSProperties(Composite line) {
		// Adds one bundle id row; setModel binds its field to the context's exe path.
		GridLayout gl;
		
		// 2nd line (bundle id name label and data)
		
		bundleLabel = new Label(line,SWT.NONE);
		bundleLabel.setText(MSG.APPROP_iOSbundleid);
		bundleLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite sbstblCmpst = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		sbstblCmpst.setLayout(gl);
		sbstblCmpst.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cBundleLabel = new CLabel(sbstblCmpst, SWT.NONE);
		cBundleLabel.setImage(IMG.Get("obj16/field_16.gif"));
		cBundleLabel_DCtext = new AddressDCTAF(lp, "appAddress@Moeb");
		cBundleLabel_DCtext.createControl(sbstblCmpst, 0, 0);
		cBundleLabel_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));

	}

	/**
	 * Creates the fields for windows applications
	 * 
	 * @param line
	 */
	private void createWindowsProperties(Composite line) {
		// Adds three rows, path, arguments and working directory, which setModel binds to the exe
		// path, parameter 1 and parameter 2.
		GridLayout gl;
		
		// 2nd line (application path name label and data)
		
		pepathLabel = new Label(line,SWT.NONE);
		pepathLabel.setText(MSG.APPROP_epath);
		pepathLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite epathComp = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		epathComp.setLayout(gl);
		epathComp.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cepathLabel = new CLabel(epathComp, SWT.NONE);
		cepathLabel.setImage(IMG.Get("obj16/field_16.gif"));
		
		cepathLabel_DCtext = new AddressDCTAF(lp, "appAddress@Moeb");			// exePath
		cepathLabel_DCtext.createControl(epathComp, 0, 0);
		cepathLabel_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));

		// 3rd line (arguments name label and data)

		argsLabel = new Label(line,SWT.NONE);
		argsLabel.setText(MSG.APPROP_args);
		argsLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite argsComp = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		argsComp.setLayout(gl);
		argsComp.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cargsLabel = new CLabel(argsComp, SWT.NONE);
		cargsLabel.setImage(IMG.Get("obj16/field_16.gif"));
		
		cargsLabel_DCtext = new AddressDCTAF(lp, "appParam1@Moeb");		// exe arguments

		cargsLabel_DCtext.createControl(argsComp, 0, 0);
		cargsLabel_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));

		// 4th line (working directory name label and data)

		wdirLabel = new Label(line,SWT.NONE);
		wdirLabel.setText(MSG.APPROP_wdir);
		wdirLabel.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,false,false));
		Composite wdirComp = new Composite(line, SWT.NONE);
		gl = new GridLayout(3,false); gl.marginHeight = 0;	gl.marginWidth =0;
		wdirComp.setLayout(gl);
		wdirComp.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));

		cwdirLabel = new CLabel(wdirComp, SWT.NONE);
		cwdirLabel.setImage(IMG.Get("obj16/field_16.gif"));
		
		cwdirLabel_DCtext = new AddressDCTAF(lp, "appParam2@Moeb");		// exe working dir

		cwdirLabel_DCtext.createControl(wdirComp, 0, 0);
		cwdirLabel_DCtext.getControl().setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false));
		
	}

	
	/**
	 * Builds the status box: a warning image and a wrapping text label; updateStatusInfo fills the
	 * text and hides the box when there is nothing to say.
	 */
	private void createLabelArea(Composite line) {
		GridLayout gl;
		GridData gd;
		
		Composite c = new Composite(line,SWT.BORDER);
		gl = new GridLayout(3,false);
		c.setLayout(gl);
		gd = new GridData(SWT.FILL,SWT.FILL,true,false,3,1);
		c.setLayoutData(gd);

		lbl_status_img = new Label(c,SWT.NONE);
		lbl_status_img.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,false,false));
		lbl_status_img.setImage(IMG.Get("obj16/warning_16.gif"));
		
		lbl_status_txt = new Label(c,SWT.WRAP);
		final GridData gd_lbl = new GridData(SWT.FILL,SWT.FILL,true,false,2,1);
		// A fixed 480-pixel width hint makes the wrapping label break lines at that width instead
		// of widening the row.
		gd_lbl.widthHint = 480 ;
		lbl_status_txt.setLayoutData(gd_lbl);
		
		c.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// Sets the same GridData on the text label again each time the status box is
				// painted.
				lbl_status_txt.setLayoutData(gd_lbl);
			}
		});
	}
	
	/* ------------------- */
	/* State notifications */
	/* ------------------- */
	
	private static class AddressDCTAF extends DataCorrelatingTextAttrField {

		/**
		 * Owning block, set in setModel; markDirty and beforeSave read and change its state, so
		 * setModel must run before any edit or save.
		 */
		ApplicationMainPropertiesEBlock parent;
		private Application appModel;
		private ApplicationContext appCModel;
		/**
		 * The context element this field edits; also returned as the host element for data
		 * correlation.
		 */
		private ExecutableData2 hostElement;
		Label modelLabel;
		String fieldName;
		
		public AddressDCTAF(AbstractMoebLayoutProvider lp, String fieldName) {
			super(lp);
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#getHostElement()
		 */
		public CBActionElement getHostElement() {
			return hostElement;
		}
	
		/**
		 * The related host element is the same element as the host.
		 */
		protected CBActionElement getRelatedHostElement() {
			return getHostElement();
		}
		
		/**
		 * Called by the block on every setModel, so one field object can be rebound to a new
		 * context element.
		 */
		public void setModel(ApplicationMainPropertiesEBlock parent, ApplicationContext appCModel, ExecutableData2 ex, Application appModel, Label modelLabel) {
			this.parent = parent;
			this.appModel = appModel;
			this.appCModel = appCModel;
			hostElement = ex;
			this.modelLabel = modelLabel;
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#createControl(org.eclipse.swt.widgets.Composite, int, int)
		 */
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			Control cc = super.createControl(parent, style, cols);

			return cc;
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#getTextValue()
		 */
		public String getTextValue() {
			// An unbound field shows an empty string.
			return hostElement != null ? hostElement.getTxtValue() : ""; //$NON-NLS-1$
		}
		
		/**
		 * Sets the flag and marks the editor dirty before refreshing status, so updateStatusInfo
		 * sees both and takes the changed branch.
		 */
		private void markDirty() {
			parent.atLeastOneExeDetailChanged = true;
			getLayoutProvider().getTestEditor().markDirty();
			parent.updateStatusInfo(appCModel, appModel, modelLabel);
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#setTextValue(java.lang.String)
		 */
		public void setTextValue(String value) {

			// Needs a bound element and a non-null value: new String(null) throws
			// NullPointerException.
			hostElement.setTxtValue(new String(value));
			markDirty();
		}

		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#objectChanged(org.eclipse.swt.graphics.Point, boolean, java.lang.String)
		 */
		@Override
		public void objectChanged(Point pt, boolean update, String msg) {
			// Marks the block dirty before the base class handles the change.
			markDirty();
			super.objectChanged(pt, update, msg);
			
		}
				
		/* (non-Javadoc)
		 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#beforeSave(com.ibm.rational.common.test.editor.framework.TestEditor)
		 */
		@Override
		public boolean beforeSave(TestEditor editor) {
			// The version moves once per save: parent.beforeSave() clears the shared flag, so
			// fields saved after it skip this. With a highest version of 3, the context and the
			// application are both set to 4 and the service is told 4.
			if(parent.atLeastOneExeDetailChanged) {
				int highestVersion = appModel.getUrlHighestVersion();
				appCModel.setUrlVersion(highestVersion + 1);
				appModel.setUrlHighestVersion(highestVersion + 1);
				ApplicationServiceUtils.updateApplicationHighestVersion(appModel.getUid(), appModel.getUrlHighestVersion());
				parent.beforeSave();
			}
			// The base class save step runs whether or not the version was raised.
			return super.beforeSave(editor);
		}
	}
	
	// ---------------
	// UTILITY METHODS
	// ---------------

	@Override
	public Control getControl() {
		return control;
	}

	/**
	 * Strips one leading DIRTYMARK from the label's text; a null label is ignored, and the text
	 * must not be empty since its first character is read.
	 */
	private void	removeDirtyMark(Label modelLabel) {
		if (modelLabel != null) {
			String label = modelLabel.getText();
			if (label != null && label.charAt(0) == DIRTYMARK)
				modelLabel.setText(Toolkit.MnemonicEscape(label.substring(1, label.length())));
		}
	}
	// ---------------
	// INTERNAL
	// ---------------
	protected void beforeSave() {
		// Labels for platforms never built are still null and are skipped by removeDirtyMark.
		removeDirtyMark(urlLabel);
		removeDirtyMark(actNameLabel);
		removeDirtyMark(pakNameLabel);
		removeDirtyMark(pepathLabel);
		removeDirtyMark(argsLabel);
		removeDirtyMark(wdirLabel);
		removeDirtyMark(bundleLabel);
		// Cleared last, after the labels are reset, so the next edit starts a new change.
		atLeastOneExeDetailChanged = false;
	}

	/**
	 * Out of step when the two URL versions differ or a field changed: a clean editor shows
	 * APC_SAVED in the normal font; a dirty one marks the given label and the name with DIRTYMARK
	 * and shows APC_CHANGED in italic. Otherwise the text is emptied and the box left out of the
	 * layout.
	 */
	private void updateStatusInfo(ApplicationContext ac, Application app, Label labelToChange) {
		
		if(ac!=null && app!=null) {
		
			// Reads the block's model, which setModel sets to the same object the callers pass as
			// app.
			int 	appUrlVers = model.getUrlVersion();	// version in application object
			int 	appContextUrlVers = ac.getUrlVersion();	// version in application context object (associated to test)
			boolean exclude = false;
			Color color = null;
			
			if (appUrlVers != appContextUrlVers || atLeastOneExeDetailChanged) {
				color = lbl_status_img.getDisplay().getSystemColor(SWT.COLOR_BLACK);
				lbl_status_txt.setForeground(color);
				// E.g. application version 2, context version 1, editor not dirty: the saved
				// message is shown.
				if (!lp.getTestEditor().isDirty()) {
					lbl_status_txt.setFont(f_none);
					lbl_status_txt.setText(MSG.APC_SAVED);
				} else {
	
					// Adds the mark only once, by checking the first character.
					if (labelToChange != null && labelToChange.getText() != null && labelToChange.getText().charAt(0) != DIRTYMARK)
					       labelToChange.setText(Toolkit.MnemonicEscape(DIRTYMARK+labelToChange.getText()));
					
					// The name is rebuilt from the model's name, not from the current text.
					if (cbl_name != null && cbl_name.getText() != null && cbl_name.getText().charAt(0) != DIRTYMARK)
					      cbl_name.setText(Toolkit.MnemonicEscape(DIRTYMARK+ model.getName()));
					
					lbl_status_txt.setFont(f_ital);
					lbl_status_txt.setText(MSG.APC_CHANGED);
				}
			} else {
				lbl_status_txt.setText(""); //$NON-NLS-1$
				exclude = true;
			}
			((GridData)lbl_status_txt.getParent().getLayoutData()).exclude = exclude;
			lbl_status_txt.getParent().redraw();
			((Composite)control).getParent().layout(true);
			// Lets the layout provider refresh its update button for this context and application.
			lp.refreshUpdateButton(ac, app);
		}
	}

	/**
	 * newModel must be a non-null Application, and createControl must have run, since cbl_name,
	 * appProp and lbl_image are used.
	 */
	@Override
	public void setModel(Object 	newModel) {

		// On the first call model is null, so equals returns false and the icon is set.
		final boolean modelUpdated = !newModel.equals(model);
		// A change of operating system disposes every field in appProp; the isDisposed checks
		// below then rebuild the right set.
		final boolean modelOSUpdated = model==null ? false : model.getOperatingSystem()!=((Application)newModel).getOperatingSystem();
		if (modelOSUpdated) {
			for (Control control : appProp.getChildren()) {
				control.dispose();
				control=null;
			}
		}

		model = (Application)newModel;
		
		cbl_name.setText(Toolkit.MnemonicEscape(model.getName()));
		
		final boolean is_web_ui = model.getOperatingSystem()==ApplicationOS.WEBUI;
		final boolean is_new_mobile = model.getOperatingSystem()==ApplicationOS.APPIUM_ANDROID;
		final boolean is_new_ios = model.getOperatingSystem()==ApplicationOS.APPIUM_IOS;
		final boolean is_windows = model.getOperatingSystem()==ApplicationOS.WINDOWS;
		// Without a layout provider there is no context, so no platform field is built or bound.
		final ApplicationContext ac = lp == null ? null : lp.getModelObject();
		
		/* special stuff per type: Image to be used as background when creating application image in case we cannot fetch it */
		
		Display device = lbl_image.getDisplay();
		Image defaultImg = null;
		
		if (is_web_ui) {
			defaultImg = IMG.Get("obj48/webui_48.png");
			if (ac != null) { // a test's context: the application editor and the merge wizard have none
				// Builds the URL row only if it was never made or was disposed by an operating
				// system change.
				if (cbl_webui_address == null || cbl_webui_address.isDisposed())
					createWebUIProperties(appProp);
				cbl_webui_address_DCtext.setModel(this, ac, ac.getExePath(), model, urlLabel);
				cbl_webui_address_DCtext.modelElementChanged(false);
			}
		} else if (is_windows) {
			defaultImg = IMG.Get("obj48/windows_48.png");
			if (ac != null) {
				// && binds tighter than ||: the rows are built when all three icon labels are
				// null, or all three are disposed.
				if (cepathLabel == null && cargsLabel == null && cwdirLabel == null || cepathLabel.isDisposed() && cargsLabel.isDisposed() && cwdirLabel.isDisposed())
					createWindowsProperties(appProp);
				cepathLabel_DCtext.setModel(this, ac, ac.getExePath(), model, pepathLabel);
				cepathLabel_DCtext.modelElementChanged(false);
				cargsLabel_DCtext.setModel(this, ac, ac.getExeParam1(), model, argsLabel);
				cargsLabel_DCtext.modelElementChanged(false);
				cwdirLabel_DCtext.setModel(this, ac, ac.getExeParam2(), model, wdirLabel);
				cwdirLabel_DCtext.modelElementChanged(false);
			}
		} else if (is_new_mobile) {
			defaultImg = IMG.Get("obj48/android_48.png");
			if (ac != null) {
				// Same test for the two Android rows: both null or both disposed.
				if (cNameLabel == null && cactivComp == null || cNameLabel.isDisposed() && cactivComp.isDisposed()) {
					createAppiumProperties(appProp);
				}
				cactivComp_DCtext.setModel(this, ac, ac.getExePath(), model, actNameLabel);
				cactivComp_DCtext.modelElementChanged(false);

				cNameLabel_DCtext.setModel(this, ac, ac.getExeParam1(), model, pakNameLabel);
				cNameLabel_DCtext.modelElementChanged(false);
			}

		} else if (is_new_ios) {
			defaultImg = IMG.Get("obj48/ios_48.png");
			if (ac != null) {
				if (cBundleLabel == null || cBundleLabel.isDisposed()) {
					createAppiumIOSProperties(appProp);
				}
				cBundleLabel_DCtext.setModel(this, ac, ac.getExePath(), model, bundleLabel);
				cBundleLabel_DCtext.modelElementChanged(false);
			}
		}
		
		// The icon is only fetched again for a different application; defaultImg is passed for
		// when it cannot be fetched.
		if (modelUpdated) {
			lbl_image.setImage(ApplicationManager.getIcon(model,device,defaultImg));
		}

		// The status area is built once, on the first setModel, and placed in cols under the icon
		// and the data.
		if (lbl_status_txt == null)
			createLabelArea(cols);
		
		// Passes no label, so only the status text and the name can get the dirty mark here.
		updateStatusInfo(ac, model, null);
		
		Toolkit.copyBackgroundColor(appProp);
		((Composite) control).getParent().layout(true);
		// After an operating system change the rows differ, so appProp's parent is laid out again
		// too.
		if (modelOSUpdated)
			appProp.getParent().layout(true);
	}

	/**
	 * Opens the application editor; with no model the action runs without an application id.
	 */
	private void doOpenAppEditor() {
		OpenApplicationConfigurationAction a = new OpenApplicationConfigurationAction();
		if(model != null) {
			a.setApplicationUid(model.getUid());
		}
		a.run();
	}

	@Override
	public Application getModel() {
		return model;
	}

	// ---------
	// Listeners
	// ---------
	
	public void widgetDisposed(DisposeEvent e) {
		// Frees each resource once and nulls it, so a second call does nothing more.
		if (f_warn != null) {
			f_warn.dispose();
			f_warn = null;
		}		
		if (f_ital != null) {
			f_ital.dispose();
			f_ital = null;
		}
		if (f_none != null) {
			f_none.dispose();
			f_none = null;
		}
		// The two colors from UIPrefs are disposed here with the fonts.
		if (fg_disabled!= null) {
			fg_disabled.dispose();
			fg_disabled = null;
		}
		if (fg_value!= null) {
			fg_value.dispose();
			fg_value = null;
		}
		// Detaches from the preference store, matching the registration in the constructor.
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}
	
	/**
	 * Selection events are not acted on.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {}

	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Preference changes are received but not acted on.
	 */
	public void propertyChange(PropertyChangeEvent event) {}

}
