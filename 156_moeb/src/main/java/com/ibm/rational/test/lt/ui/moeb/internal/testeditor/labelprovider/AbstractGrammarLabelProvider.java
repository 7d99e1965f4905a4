/*
 * Builds the labels and icons that the test editor tree shows for mobile and web UI test elements.
 * Test steps get their text from the grammar of the application that owns them: the grammar
 * returns a small HTML-like sentence, and that sentence is parsed here into an SWT StyledString.
 * Bold, italic and bold-italic fonts, plus an error colour, are made lazily on the UI thread the
 * first time a sentence is converted, and dispose releases them. Subclasses supply the control
 * whose font and display are used, and can add extra styling to every label through a hook.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.LogStepMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationStyledLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractGrammarLabelProvider extends LabelProvider implements IStyledLabelProvider, IPropertyChangeListener {

	/**
	 * Icons made from grammar editor-configuration descriptors, keyed by grammar id and
	 * configuration id. Only these images are created by this provider and released in dispose;
	 * images returned by IMG.Get are not stored here.
	 */
	private HashMap<String,Image> images = new HashMap<String, Image>();

	/**
	 * Set up in initStyles; styler_error reads clr_red each time it is applied, so a colour change
	 * shows up without rebuilding the styler.
	 */
	private Styler styler_bold;
	private Styler styler_error;
	/**
	 * Derived from the control's font by initStyles; ft_bold also acts as the "already
	 * initialised" flag.
	 */
	private Font ft_bold, ft_italic, ft_bold_italic;
	private Color clr_red;

	/**
	 * Supplies the display, the UI thread and the base font for the derived fonts; initStyles does
	 * nothing while it returns null or a disposed control.
	 */
	protected abstract Control getControl(); 

	/**
	 * Uses the styled label as its source, so plain and styled views show the same text.
	 */
	public String getText(Object element) {
		StyledString ss = getStyledText(element); 
		return ss == null ? "" : ss.toString();
	}

	/**
	 * Steps get a per-grammar icon, created once and cached; expressions, locations, widgets and
	 * parameters get fixed icons; everything else falls back to LabelProvider.
	 */
	public Image getImage(Object element) {
		if(element instanceof TestStep) {
			final WidgetIdentifier wi = (WidgetIdentifier)element;
			// For example grammar "g1" with configuration "e2" gives the key "g1-x-e2"; the same
			// pair always reuses the same Image.
			String key = wi.getGrammarID()+"-x-"+wi.getEditorConfigurationId();
			Image img = images.get(key);
			if(img != null)
				return img;
			else {
				final IUIGrammarProvider gp = UIGrammarRegistry.getUIGrammarProvider(wi.getGrammarID());
				if(gp != null) {
					UIEditorConfiguration e = gp.getEditorConfiguration(wi.getEditorConfigurationId());
					if(e != null) {
						ImageDescriptor d = e.getImageDescriptor();
						// With no provider, configuration or descriptor, nothing is cached and the
						// method falls through to super.getImage.
						if(d != null) {
							img = d.createImage();
							images.put(key, img);
							return img;
						}
					}
				}
			}
		}
		else if (element instanceof TestExpression) {
			TestExpression expr = (TestExpression) element;
			return ModelUtil.getOperatorImage(expr.getOperator());
		}
		else if(element instanceof TestLocation) {
			return IMG.Get("obj16/obj_location_16.gif");
		}
		else if(element instanceof WidgetIdentifier) {
			return IMG.Get("obj16/widget_16.gif");
		}
		else if(element instanceof TestParameter) {
			return IMG.Get("obj16/field_16.gif");
		}
		return super.getImage(element);
	}

	/**
	 * Picks a rendering by element type, with each branch leaving ss null or set. Whatever remains
	 * null is rendered with toString, and every result goes through addAdditionalStyles before it
	 * is returned.
	 */
	public StyledString getStyledText(Object element) {
		StyledString ss = null;

		// Application Context
		if(element instanceof ApplicationContext) {
			ApplicationContext appc = (ApplicationContext)element;
			// An unknown application UID gives a fixed "no application" label; otherwise the
			// launcher flag picks a launch or a switch prefix in front of the application's own
			// styled label.
			Application app = ApplicationManager.getApplication(appc.getAppUID());
			if(app == null)
				ss = new StyledString(MSG.NO_APPLICATION_SELECTED);
			else{
				ApplicationStyledLabelProvider p = new ApplicationStyledLabelProvider();
				if(appc.isIsLauncher()){
					ss = new StyledString(MSG.LAUNCH_APPLICATION_label+" ");
					ss.append(p.getStyledText(app));
				} else{
					ss = new StyledString(MSG.SWITCH_TO_APPLICATION_label+" ");
					ss.append(p.getStyledText(app));
				}
			}
		}

		// Application stub
		else if(element instanceof ApplicationStub) {
			ApplicationStub stub = (ApplicationStub)element;
			ss = new StyledString(MSG.APPLICATION_STUB_label);
			if(Toolkit.IsEmpty(stub.getApplicationName()))
				ss.append(MSG.MISSED_APPLICATION_NAME_msg,styler_error);
			else
				ss.append(stub.getApplicationName(),styler_bold);
		}

		// test steps
		else if(element instanceof TestAction || element instanceof CheckAction || element instanceof VarAssignment || element instanceof InWindowContainer || element instanceof ConditionalStepContainer || element instanceof WebUIRecordedEvents || element instanceof WebUIJSCustomCode || element instanceof LogStepMessage){			
			// Grammar-driven steps need their enclosing ApplicationContext; without one the step
			// is shown as just removed.
			TestStep step = (TestStep)element;
			ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(step);
			if(ac != null){
				Application app = ApplicationManager.getApplication(ac.getAppUID());
				if(app == null)
					ss = new StyledString(MSG.MISSED_APPLICATION_error, styler_error);
				else{
					String gid = step.getGrammarID();
					// A null grammar id skips the registry lookup, and the message then shows the
					// text "null".
					UIGrammar g = gid == null ? null : UIGrammarRegistry.getUIGrammar(gid, app);				
					if(g == null)
						ss = new StyledString(NLS.bind(MSG.UNKNOWN_GRAMMAR_ID_error, gid == null ? "null" : gid));
					else{ 
						// The grammar checks the step and returns a localized HTML sentence with a
						// severity. Unsaved steps are drawn in italic, and warnings and errors get
						// a bold or red prefix in front of the sentence.
						StatusMessage r = g.validateAndComputeSentence(step);
						boolean modified = ModelStateManager.isModified((CBActionElement)element);
						final StyledString c = convertHTMLToStyledString(r.localized_string,modified);						
						switch(r.level){
						case Warning: ss = new StyledString(MSG.WARNING_label+" " ,styler_bold); ss.append(c); break;
						case Error: ss = new StyledString(MSG.ERROR_label+" ",styler_error); ss.append(c); break;
						default: ss = c; break;
						}
					}
				}				
			}
			else
				ss = new StyledString(MSG.JUST_REMOVED_label);
		}

		// Test parameters
		else if (element instanceof TestParameter ){
			// A property is labelled with the localized name of the attribute it names, found
			// through the object id of the WidgetIdentifier that contains it. If any lookup in
			// that chain fails, "?" is shown; with no ApplicationContext, ss stays null and the
			// generic fallback applies.
			if(element instanceof TestProperty){ // special rendering for test properties
				TestProperty tp    = (TestProperty)element;
				WidgetIdentifier tp_par = (WidgetIdentifier)tp.eContainer();
				TestStep step = MoebTestLookupUtils.getParentTestStep(tp);
				ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(step);
				if(ac != null){
					Application app = ApplicationManager.getApplication(ac.getAppUID());
					if(app == null)
						ss = new StyledString(MSG.MISSED_APPLICATION_error, styler_error);
					else{
						String gid = step.getGrammarID();
						UIGrammar g = app == null ? null : UIGrammarRegistry.getUIGrammar(gid, app);						
						UIObject   obj = g == null ? null : g.getObject(tp_par.getObjectID());
						UIAttribute att = obj == null ? null : obj.getAttribute(tp.getIdentifier());
						if(att == null)
							ss = new StyledString(NLS.bind(MSG.IDENTIFIED_BY_label,"?"));
						else
							ss = new StyledString(NLS.bind(MSG.IDENTIFIED_BY_label,att.getLocalizedName()));
					}
				}								
			}
			else{
				TestParameter parameter = (TestParameter)element;
				// The container decides the label: a location gives a fixed label, an action gives
				// the localized parameter name from the grammar, and an expression shows the
				// parameter's value. Any other container throws an Error.
				Object par = parameter.eContainer();
				TestStep step = MoebTestLookupUtils.getParentTestStep(parameter);
				ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(step);
				if(ac != null) {					
					Application app = ApplicationManager.getApplication(ac.getAppUID());
					if(app == null)
						ss = new StyledString(MSG.MISSED_APPLICATION_error, styler_error);
					else{
						String gid = step.getGrammarID();
						UIGrammar g = app == null ? null : UIGrammarRegistry.getUIGrammar(gid, app);
						if(par instanceof TestLocation)
							ss = new StyledString(MSG.LOCATION_PARAMETER_label);
						else if(par instanceof TestAction){
							TestAction action  = (TestAction)par;
							UIAction  uiaction = g == null ? null : g.getAction(action.getObjectID(), action.getActionId());
							UIParameter attr = uiaction == null ? null : uiaction.getParameter(parameter.getIdentifier());
							if(attr == null)
								ss = new StyledString(NLS.bind(MSG.PARAMETER_label,"?"));
							else
								ss = new StyledString(NLS.bind(MSG.PARAMETER_label,attr.getLocalizedName()));
						}
						else if(par instanceof TestExpression){							
							Object sv = parameter.getVal();
							if(sv == null)
								ss = new StyledString(MSG.VERIFIED_EXPRESSION_default_label);
							else							
								ss = new StyledString(sv.toString());
						}
						else
							throw new Error("unhandled parent:"+par);
					}
				}
				else ss = new StyledString("(?just removed?)");
			}
		}

		// Expressions
		else if (element instanceof TestExpression ){
			TestExpression expr = (TestExpression)element;
			String op = ModelUtil.getOperatorLabel(expr.getOperator());
			//  if a non-logical expression has one parameter operand then the title is the attribute name followed by the operator
			if(!ModelUtil.isLogicalOperator(expr.getOperator()) & expr.getOperands().size() == 1){
				AbstractTestExpression ate = expr.getOperands().get(0);					
				if(ate instanceof TestParameter){
					TestParameter p  = (TestParameter)ate;
					String        id = p.getIdentifier();
					TestStep step = MoebTestLookupUtils.getParentTestStep(expr);
					ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(step);
					if(ac != null) {					
						Application app = ApplicationManager.getApplication(ac.getAppUID());
						if(app == null)
							ss = new StyledString(MSG.MISSED_APPLICATION_error, styler_error);
						else{
							String gid = step.getGrammarID();
							UIGrammar g = app == null ? null : UIGrammarRegistry.getUIGrammar(gid, app);							
							UIAttribute att = g == null ? null : g.getAttribute(step.getObjectID(), id);
							if(att != null)
								ss = new StyledString(att.getLocalizedName()+" " + ModelUtil.getOperatorLabel(expr.getOperator()));
						}
					}					
				}							
			}				 			
			if(ss == null)
				ss = new StyledString(op);
		}

		// Default renderer(s)
		else if (element instanceof CBNamedElement){
			String name = ((CBNamedElement)element).getName();
			// A missing name becomes an empty label rather than the text "null".
			ss = new StyledString(name!=null ? name : new String()); 
		}
		else
			ss = new StyledString(element.toString());

		// Catches branches that leave ss unset, such as a property with no ApplicationContext or
		// an expression whose attribute lookup failed.
		if(ss == null)
			ss = new StyledString(element == null ? "null" : element.toString());
		addAdditionalStyles(ss,element);
		return ss;
	}

	/**
	 * Runs last on every label, after its text and styles are built; the default does nothing.
	 */
	protected void addAdditionalStyles(StyledString ss,Object element){}

	/**
	 * Runs once: after the fonts exist, later calls return at once. If dispose has cleared them,
	 * it can build them again.
	 */
	private void initStyles(){
		if(ft_bold != null) return;
		
		final Control control = getControl();
		if(control == null || control.isDisposed()) return;
		// SWT resources and the control's font must be handled on the display thread, so a call
		// from another thread runs itself there synchronously and returns.
		if(control.getDisplay().getThread() != Thread.currentThread()){
			control.getDisplay().syncExec(new Runnable(){
				public void run(){ initStyles(); }
			});
			return;			
		}		

		// getFontData is called separately for each variant, so changing the style of one
		// variant's array leaves the others and the control's font untouched.
		FontData fd_bold[] = control.getFont().getFontData();
		for (int i = 0; i < fd_bold.length; i++){
			fd_bold[i].setStyle(SWT.BOLD);
		}
		ft_bold = new Font(control.getDisplay(),fd_bold);

		FontData fd_italic[] = control.getFont().getFontData();
		for (int i = 0; i < fd_italic.length; i++){
			fd_italic[i].setStyle(SWT.ITALIC);
		}
		ft_italic = new Font(control.getDisplay(),fd_italic);
		
		FontData fd_bold_italic[] = control.getFont().getFontData();
		for (int i = 0; i < fd_italic.length; i++){
			fd_bold_italic[i].setStyle(SWT.ITALIC | SWT.BOLD);
		}
		ft_bold_italic = new Font(control.getDisplay(),fd_bold_italic);		

		styler_bold = new Styler(){
			public void applyStyles(TextStyle textStyle){
				textStyle.font = ft_bold;
			}
		};


		// The error colour comes from the user preference, so it follows the preference value
		// rather than a fixed red.
		clr_red = UIPrefs.getColor("errorForegroundColor", control.getDisplay());			

		styler_error = new Styler(){ 	
			public void applyStyles(TextStyle textStyle){
				textStyle.foreground = clr_red;
				textStyle.font = ft_bold;
			}
		};

		// Removing before adding keeps this provider registered once, even when initStyles runs
		// again after dispose.
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);		
	}

	/**
	 * Releases only what this provider created: the derived fonts, the preference colour and the
	 * cached grammar icons.
	 */
	public void dispose(){
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		
		// All four resources are created together in initStyles, so a non-null ft_bold means the
		// other three exist too.
		if(ft_bold != null){
			ft_bold.dispose(); ft_bold = null;
			ft_italic.dispose(); ft_italic = null;
			ft_bold_italic.dispose(); ft_bold_italic = null;
			clr_red.dispose(); clr_red = null;
		}
		for(Image img : images.values())
			img.dispose();
		images.clear();
		super.dispose();
	}

	/**
	 * Scans left to right, copying plain text with the styles on the stack. Opening tags push a
	 * flag at index 0 and any closing tag pops index 0. For example "a<b>x</b>y" yields "a" plain,
	 * "x" bold and "y" plain. When modified is true, an italic flag sits at the bottom of the
	 * stack, so the whole text is italic and stays so past every closing tag of the sentence's own
	 * tags.
	 */
	private StyledString convertHTMLToStyledString(String html, boolean modified){
		if(html == null || html.length() == 0)
			return new StyledString();

		initStyles();

		StyledString ss = new StyledString();
		ArrayList<Integer> stack = new ArrayList<Integer>();
		if(modified) stack.add(S_ITALIC);
		for (int i = 0; i < html.length();) { // scan the string

			int index_lt  = html.indexOf("<", i);
			int index_amp = html.indexOf("&", i);
			// With no '<' or '&' left, the rest is appended and conversion ends.
			if((index_lt < 0 && index_amp < 0)) {
				if(stack.size() > 0)
					ss.append(html.substring(i),new FlagStyler(stack));
				else
					ss.append(html.substring(i));
				return ss;
			}

			// index of the first special character
			int first_index = 
					index_lt   < 0 ? index_amp : 
					(index_amp < 0 ? index_lt  : Math.min(index_lt,index_amp));

			// dump the current (non-tag) string
			if(first_index > i){
				if(stack.size() > 0)
					ss.append(html.substring(i,first_index),new FlagStyler(stack));
				else
					ss.append(html.substring(i,first_index));
				i = first_index;				
			} 

			// A lone '<' or '&' as the final character is kept as literal text. Only one of the
			// two can be last, so checking index_lt is enough to choose which.
			if((first_index + 1) == html.length()){
				ss.append(index_lt >= 0 ? "<" : "&");
				return ss;
			}		

			// is it a tag ?
			if(first_index == index_lt){
				// The closing tag's name is not compared; "</i>" pops whatever was pushed last,
				// even a bold flag.
				if(html.charAt(index_lt+1) == '/'){ // close the last tag pushed onto the stack
					if(stack.size() > 0)
						stack.remove(0);
				}
				else{ 
					// open tag: extract the tag then push it onto the stack
					// search the tag in the list of acknowledged strings
					int e1 = html.indexOf(" ", index_lt); // search for a trailing space
					int e2 = html.indexOf("/", index_lt); // search for a trailing slash
					int e3 = html.indexOf(">", index_lt); // search for a trailing closing tag
					// The tag name ends at the nearest space, slash or '>' after '<'. For example
					// "<img src=x>" gives "img" and "<b/>" gives "b".
					int e = e1;
					if(e<0 || (e2>0 && e2<e)) e = e2;
					if(e<0 || (e3>0 && e3<e)) e = e3;					
					// With none of the three terminators, the rest of the text is shown in the
					// error style and conversion stops.
					if(e<0){
						ss.append(html.substring(i),styler_error);
						return ss;						
					}					
					String tag = html.substring(index_lt+1, e);
					if("b".equalsIgnoreCase(tag))
						stack.add(0,S_BOLD);
					else if("i".equalsIgnoreCase(tag))
						stack.add(0,S_ITALIC);
					else if("u".equalsIgnoreCase(tag))
						stack.add(0,S_UNDERLINE);
					else if("subst".equalsIgnoreCase(tag)) // no style
						stack.add(0,S_NONE);
					else if("img".equalsIgnoreCase(tag)) // ignore
						;
					else 
						ss.append("!?html-tag:"+tag+"?!",styler_error); 
				}				
				// The scan resumes after the next '>', so any attributes in the tag are skipped;
				// if there is no '>', the rest is shown in the error style.
				int e = html.indexOf('>', index_lt);
				if(e<0){
					ss.append(html.substring(i),styler_error);
					return ss;
				}
				i = e+1;
			}
			// is it an entity ?
			else{
				String replace;
				int e = html.indexOf(';', index_amp+1);
				// An '&' with no later ';' is emitted as itself. Here i equals index_amp, because
				// plain text before it was already copied, so i++ steps over just the '&'.
				if(e < 0){
					replace = "&";
					i++;
				}
				else{					
					// Entities are lowercased before lookup, so "&AMP;" is looked up as "&amp;".
					// Unknown entities are kept as their lowercased text.
					String ent = html.substring(index_amp, e+1).toLowerCase(Locale.ENGLISH);
					replace = XmlUtils.entity2String(ent);
					if( replace == null )
						replace = ent;
					i = e+1;
				}
				if(stack.size() > 0)
					ss.append(replace,new FlagStyler(stack));
				else
					ss.append(replace);
			}
		}
		return ss;
	}

	/**
	 * Copies text between entities and replaces each entity from '&' to the next ';' with its
	 * value from XmlUtils, keeping the entity text when that returns null.
	 */
	private String decodeHtmlEntities(String s){
		StringBuilder sb = new StringBuilder();
		int i,j,k;
		for(i=0;i<s.length();){
			j = s.indexOf('&', i);
			if(j<=0) break;
			if(j > i) sb.append(s.substring(i, j));
			k = s.indexOf(';', j);
			String ent = s.substring(j,k+1);
			String v = XmlUtils.entity2String(ent);
			if(v!=null)
				sb.append(v);
			else
				sb.append(ent);
			i=k+1;
		}
		if(i<s.length()) sb.append(s.substring(i));
		return sb.toString(); 
	}

	/**
	 * Bit flags ORed together by FlagStyler; S_NONE adds nothing but still fills a stack slot.
	 */
	private static final int
		S_NONE       = 0x00,
		S_BOLD       = 0x01,
		S_ITALIC     = 0x02,
		S_UNDERLINE  = 0x04;
	/**
	 * Turns a snapshot of the tag stack into one style, since the flags are ORed when it is built.
	 * Bold plus italic picks the bold-italic font, and no font flag leaves the font unchanged.
	 */
	private class FlagStyler extends Styler {
		private int flags = S_NONE;
		private Font font; private boolean underline;
		public FlagStyler(ArrayList<Integer> stack){
			if(stack == null) return;
			for (int i = 0; i < stack.size(); i++) {
				flags |= stack.get(i);
			}
			// For example a stack of [S_BOLD, S_ITALIC] gives flags 0x03, which matches S_BOLD +
			// S_ITALIC and selects ft_bold_italic.
			if((flags&(S_BOLD|S_ITALIC)) == S_BOLD + S_ITALIC )
				font = ft_bold_italic;
			else if((flags & S_ITALIC) != 0)
				font = ft_italic;
			else if((flags & S_BOLD) != 0 )
				font = ft_bold;
			underline = (flags & S_UNDERLINE) != 0;
		}

		public void applyStyles(TextStyle textStyle){
			if(font != null)
				textStyle.font = font;
			// Always written, so text outside any <u> tag is explicitly not underlined.
			textStyle.underline = underline;
		}
	}

	/**
	 * On a change to the error colour preference, the old colour is disposed and replaced;
	 * styler_error reads the field when it is applied, so labels drawn later use the new colour.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if("errorForegroundColor".equals(event.getProperty())){
			if(clr_red != null) clr_red.dispose();
			clr_red = UIPrefs.getColor("errorForegroundColor", getControl().getDisplay());			
		}
	}	
}
