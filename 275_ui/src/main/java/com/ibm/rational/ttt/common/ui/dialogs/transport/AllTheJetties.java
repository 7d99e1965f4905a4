/*
 * Builds and synchronises the editing widgets for the Jetty HTTP/2 client properties: nine numeric
 * text fields and one check box, split over two collapsible sections. The widgets can be built
 * with plain SWT constructors in a dialog, where expanding a section resizes the shell, or through
 * an IWidgetFactory, where expanding a section resizes the enclosing scrolled composite. One of
 * the create methods must run first, because every other member reads the widget fields. Those
 * members rely on allTheJetties() returning the controls in the same order as
 * JettyPropertiesTools.allTheNames and allTheTyped. The defaults or a SimpleProperty array fill
 * the widgets, and the migrate methods copy widget values back into a configuration list by
 * property name.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.IntVerifyListener;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

public class AllTheJetties {

	/**
	 * Widget fields stay null until createTheJettiesDialog or createTheJettiesBlock runs, which is
	 * why the static helpers skip null entries.
	 */
	private Text JETTY_CLIENT_INPUTBUFFER;
	private Text JETTY_CLIENT_CONNECT_TIMEOUT;
	private Text JETTY_BLOCKING_QUEUE_SIZE; 
	private Text JETTY_POOL_MAX_THREAD; 
	private Text JETTY_POOL_MIN_THREAD; 
	private Text JETTY_CLIENT_MAPPEDBYTES_SIZE;
	private Text JETTY_CLIENT_SESSION_TIMEOUT;
	private Text JETTY_INITIAL_SESSION_REC_WINDOW;
	private Text JETTY_INITIAL_STREAM_REC_WINDOW;
	private Button JETTY_CLIENT_ENABLE_PUSH;

	/**
	 * A new array is built on each call from the current field values, nulls included, and its
	 * positions act as indexes into JettyPropertiesTools.allTheNames and allTheTyped. For example,
	 * position 3 holds JETTY_POOL_MAX_THREAD and is paired with allTheNames[3], so reordering this
	 * list or those tables changes which property each widget reads and writes.
	 */
	private Control [] allTheJetties(){
		return new Control []{
				JETTY_CLIENT_INPUTBUFFER,  
				JETTY_CLIENT_CONNECT_TIMEOUT,
				JETTY_BLOCKING_QUEUE_SIZE,
				JETTY_POOL_MAX_THREAD,
				JETTY_POOL_MIN_THREAD,
				JETTY_CLIENT_MAPPEDBYTES_SIZE,
				JETTY_CLIENT_SESSION_TIMEOUT,
				JETTY_INITIAL_SESSION_REC_WINDOW,
				JETTY_INITIAL_STREAM_REC_WINDOW,
				JETTY_CLIENT_ENABLE_PUSH,
		} ;
	}

	/**
	 * Creates the dialog variant with direct SWT constructors. The first section starts expanded
	 * and holds the connect and session timeouts. The second starts collapsed and holds the push
	 * check box and the seven remaining numeric fields. Every text field reports edits to
	 * listener, and the check box reports to selListener.
	 */
	public void createTheJettiesDialog(Composite http2comp, ModifyListener listener, SelectionListener selListener, 
			final Shell shell, final int shellWidth ){
		final Section section_6 = new Section(http2comp, 
							 Section.TWISTIE  
								| Section.CLIENT_INDENT
						);
		section_6.setText(HTTPMSG.CCB_HTTP2_TIMEOUTSLABEL); 
		section_6.setBackground(http2comp.getBackground());
		GridLayout lAyOuT_N = new GridLayout(2, false);
		section_6.setLayout(lAyOuT_N);
		section_6.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		section_6.setExpanded(true);
		// Expanding or collapsing changes the height the content needs, so the shell is resized
		// vertically through MaskableZoneWithButton, keeping the width passed in.
		section_6.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				MaskableZoneWithButton.resizeVertical(shell, shellWidth);
			}
		});
		
		Composite comp1 = new Composite(section_6, SWT.NONE);
		GridLayout compLayout1 = new GridLayout(2, false);
		compLayout1.marginHeight = 2;
		compLayout1.marginWidth = 2;
		comp1.setLayout(compLayout1);
		GridData tlsCompLayoutData_n = new GridData(GridData.FILL_BOTH);
		// The section body keeps at least 90 pixels of height in its grid cell.
		tlsCompLayoutData_n.minimumHeight= 90;
		comp1.setLayoutData(tlsCompLayoutData_n);
		
		Label label = new Label(comp1, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_CONNECT_TIMEOUT")); 
		JETTY_CLIENT_CONNECT_TIMEOUT = createText(comp1, listener,false);
		
		label = new Label(comp1, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_SESSION_TIMEOUT")); 
		JETTY_CLIENT_SESSION_TIMEOUT = createText(comp1, listener,false);
		// The composite becomes the section's client, the part that is shown or hidden by the
		// twistie.
		section_6.setClient(comp1);
		
		final Section section6 = new Section(http2comp, 
				 Section.TWISTIE
					| Section.CLIENT_INDENT
					);
		section6.setText(HTTPMSG.CCB_HTTP2_CLIENT_LABEL); 
		section6.setBackground(http2comp.getBackground());
		GridLayout lAyOuT6 = new GridLayout(2, false);
		section6.setLayout(lAyOuT6);
		section6.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The client section starts collapsed, unlike the timeout section above.
		section6.setExpanded(false);
		section6.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				MaskableZoneWithButton.resizeVertical(shell, shellWidth);
			}
		});
		
		Composite comp2 = new Composite(section6, SWT.NONE);
		GridLayout compLayout2 = new GridLayout(2, false);
		compLayout2.marginHeight = 2;
		compLayout2.marginWidth = 2;
		comp2.setLayout(compLayout2);
		GridData tlsCompLayoutData2 = new GridData(GridData.FILL_BOTH);
		tlsCompLayoutData2.minimumHeight= 90;
		comp2.setLayoutData(tlsCompLayoutData2);
		
		
		JETTY_CLIENT_ENABLE_PUSH = createButton(comp2, selListener,JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_ENABLE_PUSH")); //$NON-NLS-1$

		// This empty label fills the second grid column beside the check box, so the next label
		// starts a new row of the two-column layout.
		label = new Label(comp2, SWT.NONE);
		label.setText(""); //$NON-NLS-1$

		
		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_INITIAL_SESSION_REC_WINDOW")); //$NON-NLS-1$
		JETTY_INITIAL_SESSION_REC_WINDOW = createText(comp2, listener,false);

		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_INITIAL_STREAM_REC_WINDOW")); //$NON-NLS-1$
		JETTY_INITIAL_STREAM_REC_WINDOW = createText(comp2, listener,false);
		
		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_INPUTBUFFER")); //$NON-NLS-1$
		JETTY_CLIENT_INPUTBUFFER = createText(comp2, listener,false);
		
		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_BLOCKING_QUEUE_SIZE")); //$NON-NLS-1$
		JETTY_BLOCKING_QUEUE_SIZE = createText(comp2, listener,false);

		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_POOL_MAX_THREAD")); //$NON-NLS-1$
		JETTY_POOL_MAX_THREAD =  createText(comp2, listener,false);

		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_POOL_MIN_THREAD")); //$NON-NLS-1$
		JETTY_POOL_MIN_THREAD = createText(comp2, listener,false);


		label = new Label(comp2, SWT.NONE);
		label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_MAPPEDBYTES_SIZE")); //$NON-NLS-1$
		JETTY_CLIENT_MAPPEDBYTES_SIZE= createText(comp2, listener,false);

		section6.setClient(comp2);
	}
	
	/**
	 * Every caller passes isString as false, so each field gets an IntVerifyListener that filters
	 * typed input. The modify listener then receives only edits that pass that verification.
	 */
	private Text createText(Composite http2comp, ModifyListener listener, boolean isString){
		Text text = null;
		text = new Text(http2comp, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEditable(true);
		text.setDoubleClickEnabled(true);
		if (!isString)
			text.addVerifyListener( new IntVerifyListener(false));
		text.addModifyListener(listener);
		return text;
	}
	/**
	 * Creates a check box that spans its grid cell and reports toggles to the given selection
	 * listener.
	 */
	private Button createButton(Composite http2comp, SelectionListener listener,String label){
		Button button = null;
		button = new Button(http2comp, SWT.CHECK);
		button.setText(label);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addSelectionListener(listener);
		return button;
	}


/**
 * Sets every jetty control to the default value of its property.
 */
public void initializeAllTheJettiesFromScratch(){
	// The index advances only inside a matching branch, keeping the control, its type in
	// allTheTyped and its name in allTheNames aligned by position. Boolean defaults are parsed
	// with Boolean.valueOf, so any text other than "true", in any letter case, unticks the box.
	int index = 0;
	//Initialization
	for (Control c : allTheJetties()){
		if (JettyPropertiesTools.allTheTyped[index].equals(Integer.class)){
			Text  t = (Text)c ;
			t.setText(JettyPropertiesTools.getDefaultValue(JettyPropertiesTools.allTheNames[index++]));
		} else if (JettyPropertiesTools.allTheTyped[index].equals(Boolean.class)){ 
			Button  b =  (Button)c ;
			b.setSelection( Boolean.valueOf(JettyPropertiesTools.getDefaultValue(JettyPropertiesTools.allTheNames[index++]))) ;
		}
	}
}


/**
 * Builds the same two sections and the same controls as createTheJettiesDialog, but takes every
 * widget from the factory. Instead of resizing a shell, expansion changes recompute the minimum
 * size of the surrounding ScrolledComposite.
 */
public void createTheJettiesBlock(Composite http2comp, ModifyListener listener, SelectionListener selListener, IWidgetFactory factory) {
	// JETTY CLIENT CONFIGURATION
	final Section section = factory.createSection(http2comp, 
			 Section.TWISTIE  
				| Section.CLIENT_INDENT, 
			 HTTPMSG.CCB_HTTP2_TIMEOUTSLABEL);
	section.setBackground(http2comp.getBackground());
	GridLayout lAyOuT = new GridLayout(2, false);
	section.setLayout(lAyOuT);
	section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
	section.setExpanded(true);
	// When the section changes height, the scrolled area's minimum size is refreshed, so the
	// scroll bars follow the new content height.
	section.addExpansionListener(new ExpansionAdapter(){
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				updateScrolledComposite(http2comp);
			}
		});
	
	Composite comp1 = factory.createComposite(section, SWT.NONE);
	GridLayout compLayout1 = new GridLayout(2, false);
	compLayout1.marginHeight = 2;
	compLayout1.marginWidth = 2;
	comp1.setLayout(compLayout1);
	GridData tlsCompLayoutData = new GridData(GridData.FILL_BOTH);
	tlsCompLayoutData.minimumHeight= 90;
	comp1.setLayoutData(tlsCompLayoutData);
	
	Label label = factory.createLabel(comp1, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_CONNECT_TIMEOUT")); 
	JETTY_CLIENT_CONNECT_TIMEOUT = createText(factory, comp1, listener,false);
	
	label = factory.createLabel(comp1,SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_SESSION_TIMEOUT")); 
	JETTY_CLIENT_SESSION_TIMEOUT = createText(factory,  comp1, listener,false);
	section.setClient(comp1);
	
	final Section section6 = factory.createSection(http2comp, 
			 Section.TWISTIE
				| Section.CLIENT_INDENT, 
			 HTTPMSG.CCB_HTTP2_CLIENT_LABEL);
	section6.setBackground(http2comp.getBackground());
	GridLayout lAyOuT6 = new GridLayout(2, false);
	section6.setLayout(lAyOuT6);
	section6.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
	section6.setExpanded(false);
	section6.addExpansionListener(new ExpansionAdapter(){
		@Override
		public void expansionStateChanged(ExpansionEvent e) {
			updateScrolledComposite(http2comp);
		}
	});
	
		Composite comp2 =  factory.createComposite(section6, SWT.NONE);
	GridLayout compLayout2 = new GridLayout(2, false);
	compLayout2.marginHeight = 2;
	compLayout2.marginWidth = 2;
	comp2.setLayout(compLayout2);
	GridData tlsCompLayoutData2 = new GridData(GridData.FILL_BOTH);
	tlsCompLayoutData2.minimumHeight= 90;
	comp2.setLayoutData(tlsCompLayoutData2);
	
	
	JETTY_CLIENT_ENABLE_PUSH = createButton(factory,comp2, selListener,JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_ENABLE_PUSH")); //$NON-NLS-1$

	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(""); //$NON-NLS-1$

	
	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_INITIAL_SESSION_REC_WINDOW")); //$NON-NLS-1$
	JETTY_INITIAL_SESSION_REC_WINDOW = createText(factory,comp2, listener,false);

	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_INITIAL_STREAM_REC_WINDOW")); //$NON-NLS-1$
	JETTY_INITIAL_STREAM_REC_WINDOW = createText(factory,comp2, listener,false);
	
	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_INPUTBUFFER")); //$NON-NLS-1$
	JETTY_CLIENT_INPUTBUFFER = createText(factory,comp2, listener,false);
	
	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_BLOCKING_QUEUE_SIZE")); //$NON-NLS-1$
	JETTY_BLOCKING_QUEUE_SIZE = createText(factory,comp2, listener,false);

	label = factory.createLabel(comp2,SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_POOL_MAX_THREAD")); //$NON-NLS-1$
	JETTY_POOL_MAX_THREAD =  createText(factory,comp2, listener,false);

	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_POOL_MIN_THREAD")); //$NON-NLS-1$
	JETTY_POOL_MIN_THREAD = createText(factory,comp2, listener,false);


	label = factory.createLabel(comp2, SWT.NONE);
	label.setText(JettyPropertiesTools.getTranslatedString("JETTY_CLIENT_MAPPEDBYTES_SIZE")); //$NON-NLS-1$
	JETTY_CLIENT_MAPPEDBYTES_SIZE= createText(factory,comp2, listener,false);

	section6.setClient(comp2);
}

	/**
	 * Factory counterpart of the plain createText. Numeric filtering and the modify listener are
	 * attached in the same order.
	 */
	private Text createText(IWidgetFactory factory, Composite http2comp, ModifyListener listener, boolean isString) {
		Text text = null;
		text = factory.createText(http2comp, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEditable(true);
		text.setDoubleClickEnabled(true);
		if (!isString)
			text.addVerifyListener( new IntVerifyListener(false));
		text.addModifyListener(listener);
		return text;
	}
	
	/**
	 * Factory counterpart of the plain createButton, producing a check box wired to the selection
	 * listener.
	 */
	private Button createButton(IWidgetFactory factory, Composite http2comp, SelectionListener listener,String label){
		Button button = null;
		button = factory.createButton(http2comp, SWT.CHECK);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.setText(label);
		button.addSelectionListener(listener);
		return button;
	}

	/**
	 * If com is itself a ScrolledComposite, its content is measured at the current client width
	 * with unconstrained height, and that size becomes the minimum size that drives the scroll
	 * bars. Otherwise the nearest scrolled ancestor is found and the method recurses once on it. A
	 * null com, or a com with no scrolled ancestor, leaves everything unchanged.
	 */
	private void updateScrolledComposite(Composite com) {
		if (com instanceof ScrolledComposite){
			final ScrolledComposite scrolledComposite = (ScrolledComposite)com;
			Rectangle r = scrolledComposite.getClientArea();
			
			Point size = scrolledComposite.getContent().computeSize(r.width, SWT.DEFAULT);
			scrolledComposite.setMinSize(size);
		} else if (com != null){
			ScrolledComposite sC = searchScrolled(com);
			if (sC != null )
				updateScrolledComposite(sC);
		}
	}
	private ScrolledComposite searchScrolled(Composite c){
		if (c==null)
			return null;
		// The search starts at the parent because updateScrolledComposite has already tested c
		// itself.
		Composite current = c.getParent();
		while ( current!=null){
			if (current instanceof ScrolledComposite){
				return (ScrolledComposite)current ;
			}
			current = current.getParent();
		}
		return null;
	}
	/**
	 * Sets each created control's enabled state to b, so passing true makes the fields editable.
	 * Controls not yet created, which are still null, are skipped.
	 */
	public static final void setReadOnlyJetties(boolean b, AllTheJetties theJetties){
		for (Control t : theJetties.allTheJetties()){
			if (t != null)
				t.setEnabled(b);
		}
	}
	/**
	 * Writes only the property of the control that fired the event and returns true when source is
	 * one of the live controls. Every non-matching control still advances index, so the name stays
	 * aligned. For example, a change in JETTY_POOL_MAX_THREAD passes three controls, leaving index
	 * at 3, and stores the text under allTheNames[3]. A null, disposed or unknown source writes
	 * nothing and returns false.
	 */
	public static boolean migrateTheJettiesFromControls(final Object source, final List conf, AllTheJetties theJetties) {
		int index = 0;
		boolean cond = false ;
		loop : for (Control t : theJetties.allTheJetties() ){
			if (t != null && 
					!t.isDisposed() &&
					t instanceof Text
					&& source == t){					
				UtilsSimpleProperty.setPropertyNamed(conf,JettyPropertiesTools.allTheNames[index++], ((Text)t).getText());
				cond = true ;
				break loop;
			}
			else if (t != null && 
					!t.isDisposed() &&
					t instanceof Button
					&& t == source ){
				// Concatenating with an empty string stores the check box state as the text "true"
				// or "false".
				UtilsSimpleProperty.setPropertyNamed(conf,JettyPropertiesTools.allTheNames[index++], ""+((Button)t).getSelection()); //$NON-NLS-1$
				cond = true ;
				break loop;
			}
			else {
				index++;
			}
		}
		return cond;
	}

	/**
	 * Copies every live control into conf by position and returns true if at least one property
	 * was written. Null or disposed controls are skipped but still advance the index.
	 */
	public static boolean migrateALLTheJettiesFromControls(final List conf, AllTheJetties theJetties) {
		int index = 0;
		boolean cond = false ;
		for (Control t : theJetties.allTheJetties() ){
			if (t != null && 
					!t.isDisposed() &&
					t instanceof Text){					
				UtilsSimpleProperty.setPropertyNamed(conf,JettyPropertiesTools.allTheNames[index++], ((Text)t).getText());
				cond = true ;
			}
			else if (t != null && 
					!t.isDisposed() &&
					t instanceof Button
					){
				UtilsSimpleProperty.setPropertyNamed(conf,JettyPropertiesTools.allTheNames[index++], ""+((Button)t).getSelection()); //$NON-NLS-1$
				cond = true ;
			}
			else {
				index++;
			}
		}
		return cond;
	}
	
	/**
	 * A null argument is rejected first because controls that were never created are null and
	 * would otherwise match it.
	 */
	public static final boolean thisIsAJetties(Object o, AllTheJetties theJetties){
		if ( o == null ) return false;
		for (Control t : theJetties.allTheJetties() ){
			if (o == t)
				return true ;
		}
		return false ;
	}
	
	
	/**
	 * Does nothing when Configurer.isRCP is set. The loop runs over allTheNames, not over the
	 * controls, and casts each control by its declared type: Integer entries are expected to be
	 * Text fields, and every other type a check box. The looked-up property text is applied as
	 * returned.
	 */
	public void initializeFromConf(SimpleProperty[] alls){
		if (! Configurer.isRCP){
			Control [] allTheJ = allTheJetties() ;
			for(int indexJ = 0 ; indexJ < JettyPropertiesTools.allTheNames.length; indexJ++){
				String propertyV =  UtilsSimpleProperty.getSimpleProperty(alls, JettyPropertiesTools.allTheNames[indexJ]);
				if (JettyPropertiesTools.allTheTyped[indexJ].equals(Integer.class)){
					((Text)allTheJ[indexJ]).setText(propertyV);
				}
				else {
					((Button)allTheJ[indexJ]).setSelection(Boolean.valueOf(propertyV));
				}
			}
		}
	}
}
