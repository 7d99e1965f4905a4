/*
 * Builds and refreshes the details-panel editor for one Citrix keyboard action. The editor has a
 * read-only combo for the event type, a numeric key code field, a label showing the key's name,
 * four modifier check boxes and a capture field that records a real key press, followed by think
 * time, response time and breakpoint widgets. doLayoutOrRefresh creates the widgets when asked to
 * lay out, then copies the model's values into them. Each listener writes straight back into the
 * current CitrixKeyboard, updates its tree node and reports the change. Modifiers use one bit mask
 * throughout: 1 shift, 2 control, 4 alt, 8 extended.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.VirtualKeyboard;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CitrixLayoutKeyboard extends AbstractCitrixLayout {
	/**
	 * Model element the widgets currently edit. It is kept null while doLayoutOrRefresh fills the
	 * widgets, and every listener returns early when it is null, so values set by code are not
	 * written back into the model.
	 */
	private CitrixKeyboard curr_keyboard_;
	
	/**
	 * Event type combo: entries 0, 1 and 2 are stored in the model as key press values 4, 1 and 2.
	 */
	private CCombo cb_type_;
	private TextInt txt_code_;
	private Label txt_char_;
	private Button btn_control_;
	private Button btn_shift_;
	private Button btn_alt_;
	private Button btn_extended_;
	
	private ThinkTimeEditor think_time_;
	private CitrixResponseTimeWidget response_time_;
	private CitrixBreakpointWidget breakpoint_;
	
	protected Composite getParent(LtLayoutProvider prov) {
		return prov.getDetails();
	}
	/**
	 * Reaches the details composite as the combo's grandparent (combo, then the attrs composite,
	 * then the details parent). It therefore depends on the nesting built in doLayoutOrRefresh and
	 * on the combo already existing.
	 */
	public void setEnabled(boolean enabled) {
		Composite parent = cb_type_.getParent().getParent();
		setEnabled(parent, enabled);
	}
	/**
	 * Walks the whole widget tree depth first, enabling or disabling each descendant. A composite
	 * is redrawn only when one of its direct children is a visible Text.
	 */
	private void setEnabled(Composite parent, boolean enabled) {
		Control c[] = parent.getChildren();

		boolean redraw_parent = false;
		for(int i=0;i<c.length; i++) {
			c[i].setEnabled(enabled);
			if(c[i] instanceof Composite) setEnabled((Composite)c[i], enabled);
			if(c[i] instanceof Text && c[i].isVisible()) redraw_parent = true;
		}
		if(redraw_parent) {
			parent.redraw();
		}
	}
	/**
	 * Widget fields are assigned only when do_layout is true, so a call with do_layout false needs
	 * an earlier layout call. With a null obj the widgets keep their old values and curr_keyboard_
	 * ends null.
	 */
	@Override
	public void doLayoutOrRefresh(Object obj, boolean do_layout) {
		CitrixKeyboard keyboard = (CitrixKeyboard)obj;

		curr_keyboard_ = null; //To protect against callback when setting combo choice
		
		Composite parent = getParent(this);

		LoadTestWidgetFactory factory = getFactory();

		if( do_layout )
		{
			
			factory.createHeadingLabel(parent, RES("LAY_KEYBOARD_HEADING")); //$NON-NLS-1$
			
			factory.paintBordersFor(parent);
			
			Composite attrs = factory.createComposite(parent);		
			attrs.setLayout(new GridLayout(2,false));
			attrs.setLayoutData(newGridDataGFH());
			
			factory.paintBordersFor(attrs);
			
			factory.createLabel(attrs, RES("LAY_KEYBOARD_TYPE_LABEL")); //$NON-NLS-1$
			cb_type_ = factory.createCCombo(attrs, SWT.READ_ONLY);
			setControlName(cb_type_, "citrixKeyEventTypeCombo");
			cb_type_.add(RES("LAY_KEYBOARD_TYPE_STROKE")); //$NON-NLS-1$
			cb_type_.add(RES("LAY_KEYBOARD_TYPE_DOWN")); //$NON-NLS-1$
			cb_type_.add(RES("LAY_KEYBOARD_TYPE_UP")); //$NON-NLS-1$
			cb_type_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					//Avoid callback when settings combo choice if curr_keyboard is not valid yet
					if(CitrixLayoutKeyboard.this.curr_keyboard_ == null) {
						return;
					}
					switch(CitrixLayoutKeyboard.this.cb_type_.getSelectionIndex()) {
						// Maps the combo index to the model's key press value: the first entry
						// stores 4, the second 1, the third 2. Any other index leaves the model
						// unchanged but still refreshes the tree node.
						case 0: CitrixLayoutKeyboard.this.curr_keyboard_.setKeyPress(4); break;
						case 1: CitrixLayoutKeyboard.this.curr_keyboard_.setKeyPress(1); break;
						case 2: CitrixLayoutKeyboard.this.curr_keyboard_.setKeyPress(2); break;
					}
					UpdateNodeInTree(CitrixLayoutKeyboard.this.curr_keyboard_);
					objectChanged(null);
				}
			});
			
			factory.createLabel(attrs, RES("LAY_KEYBOARD_CODE_LABEL")); //$NON-NLS-1$
			// The eight-digit text is there only to measure a preferred width. That width becomes
			// the code field's width hint and, multiplied by four, the name label's width hint.
			Text text = factory.createText(attrs, "88888888", SWT.NONE);
			setControlName(text, "citrixKeyCodeValue");
			Point p = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			GridData data = new GridData();
			data.widthHint = p.x;
			text.setLayoutData(data);
			// A typed key code is written to the model, and the name label is recomputed from the
			// new code with the modifiers currently checked in the boxes rather than the model's
			// stored modifiers.
			txt_code_ = new TextInt(text, false) {
				@Override
				protected void valueChanged(int newvalue) {
					if(CitrixLayoutKeyboard.this.curr_keyboard_ != null) {
						CitrixLayoutKeyboard.this.curr_keyboard_.setKeyCode(newvalue);
						int mod = getKeyModifiersFromButtons();
						CitrixLayoutKeyboard.this.txt_char_.setText(CitrixKeyboard.CodeToCharString(newvalue, mod, false));
						UpdateNodeInTree(CitrixLayoutKeyboard.this.curr_keyboard_);
						objectChanged(null);
					}
				}
			};
			
			factory.createLabel(attrs, RES("LAY_KEYBOARD_NAME_LABEL")); //$NON-NLS-1$
			txt_char_ = factory.createLabel(attrs, ""); //$NON-NLS-1$
			setControlName(txt_char_, "citrixKeyName");
			data = new GridData();
			data.widthHint = 4*p.x;
			txt_char_.setLayoutData(data);
			
			Group grp = new Group(attrs, SWT.NONE);
			grp.setLayout(new GridLayout(1, false));
			data = new GridData();
			data.horizontalSpan = 2;
			grp.setLayoutData(data);
			grp.setForeground(factory.getForegroundColor());
			grp.setBackground(factory.getBackgroundColor());
			grp.setText(RES("LAY_KEYBOARD_MODIFIERS_GROUP")); //$NON-NLS-1$
			
			btn_control_ = factory.createButton(grp, RES("LAY_KEYBOARD_MOD_CONTROL"), SWT.CHECK); //$NON-NLS-1$
			btn_shift_ = factory.createButton(grp, RES("LAY_KEYBOARD_MOD_SHIFT"), SWT.CHECK); //$NON-NLS-1$
			btn_alt_ = factory.createButton(grp, RES("LAY_KEYBOARD_MOD_ALT"), SWT.CHECK); //$NON-NLS-1$
			btn_extended_ = factory.createButton(grp, RES("LAY_KEYBOARD_MOD_EXTENDED"), SWT.CHECK); //$NON-NLS-1$
			
			// One listener is shared by the four check boxes and identifies the box by the event
			// source. Any source other than control, shift or alt is treated as extended, mask 8.
			SelectionAdapter sbtn = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					//Avoid change processing if curr_keyboard is not yet defined
					if(CitrixLayoutKeyboard.this.curr_keyboard_ == null) {
						return;
					}					
					Object src = e.getSource();
					int msk = 0;
					if(src == CitrixLayoutKeyboard.this.btn_control_) {
						msk = 2;
					} else if(src == CitrixLayoutKeyboard.this.btn_shift_) {
						msk = 1;
					} else if(src == CitrixLayoutKeyboard.this.btn_alt_) {
						msk = 4;
					} else {
						msk = 8;
					}
					// Checking a box sets its bit in the model's modifiers and unchecking clears
					// it; for example, modifiers 3 with control (2) unchecked become 3 & ~2 = 1.
					if( ((Button)src).getSelection() ) {
						CitrixLayoutKeyboard.this.curr_keyboard_.setKeyModifiers(CitrixLayoutKeyboard.this.curr_keyboard_.getKeyModifiers() | msk);
					} else {
						CitrixLayoutKeyboard.this.curr_keyboard_.setKeyModifiers(CitrixLayoutKeyboard.this.curr_keyboard_.getKeyModifiers() & ~msk);
					}
					int citrix_code = CitrixLayoutKeyboard.this.curr_keyboard_.getKeyCode();
					int citrix_mod = CitrixLayoutKeyboard.this.curr_keyboard_.getKeyModifiers();
					// The name is recomputed from the model's code and updated modifiers, with the
					// alt box state passed as the third argument.
					CitrixLayoutKeyboard.this.txt_char_.setText(CitrixKeyboard.CodeToCharString(citrix_code, citrix_mod, CitrixLayoutKeyboard.this.btn_alt_.getSelection()));
					UpdateNodeInTree(CitrixLayoutKeyboard.this.curr_keyboard_);
					objectChanged(null);
				}
			};
			btn_control_.addSelectionListener(sbtn);
			btn_shift_.addSelectionListener(sbtn);
			btn_alt_.addSelectionListener(sbtn);
			btn_extended_.addSelectionListener(sbtn);
			factory.createLabel(parent, "");
			think_time_ = new ThinkTimeEditor(keyboard,this, parent);
			factory.createLabel(parent, "");
			
			factory.createHeadingLabel(parent, RES("LAY_KEYBOARD_EDITOR_HEADING")); //$NON-NLS-1$
			
			Group charEditionGrp = new Group(parent, SWT.NONE);
			charEditionGrp.setLayout(new GridLayout(1, false));
			charEditionGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			charEditionGrp.setForeground(factory.getForegroundColor());
			charEditionGrp.setBackground(factory.getBackgroundColor());
			factory.paintBordersFor(charEditionGrp);
			
			Composite cps = factory.createComposite(charEditionGrp);		
			cps.setLayout(new GridLayout(3,false));
			
			factory.paintBordersFor(cps);

			factory.createLabel(cps, RES("LAY_KEYBOARD_EDITOR_LABEL")); //$NON-NLS-1$

			Text txt = factory.createText(cps, "", SWT.SINGLE);
			setControlName(txt, "citrixKeyCodeEdit");
			
			// A key press in this field is translated into the model's code and modifiers and
			// mirrored into the code field, check boxes and name label. The field is then cleared.
			txt.addKeyListener(new KeyListener() {
				public void keyReleased(KeyEvent e) {
				}
				public void keyPressed(KeyEvent e) {
					if(CitrixLayoutKeyboard.this.curr_keyboard_ == null) {
						return;
					}
					int code = e.keyCode;
					// The returned int packs modifiers in bits 16 and up and the key code in the
					// low 16 bits; for example, 0x30026 splits into code 0x26 and modifiers 3.
					int citrix_c_m = SWTToCitrixKeyCodeAndModifier(code, e.stateMask);
					int citrix_code = citrix_c_m & 0xffff;
					int citrix_mod = (citrix_c_m & ~0xffff) >> 16;
					//Code to use for CTRL, SHIFT, and ALT
					if(citrix_code == 0) {
						// Code 0 comes from a modifier key pressed alone, or from an unmatched
						// code above 0xFFFF. When exactly one of shift, control or alt is set, the
						// code becomes 16, 17 or 18; any combination keeps 0.
						switch(citrix_mod) {
							case 1: citrix_code = 16; break;
							case 2: citrix_code = 17; break;
							case 4: citrix_code = 18; break;
						}
					}					
		            CitrixLayoutKeyboard.this.txt_code_.setValue(citrix_code);
					CitrixLayoutKeyboard.this.curr_keyboard_.setKeyCode(citrix_code);
					// The captured modifiers replace the model's modifiers entirely rather than
					// being merged with them, and the boxes are then set to match.
					CitrixLayoutKeyboard.this.curr_keyboard_.setKeyModifiers(citrix_mod);
					CitrixLayoutKeyboard.this.btn_control_.setSelection((citrix_mod & 2) != 0);
		            CitrixLayoutKeyboard.this.btn_shift_.setSelection((citrix_mod & 1) != 0);
		            CitrixLayoutKeyboard.this.btn_alt_.setSelection((citrix_mod & 4) != 0);
		            CitrixLayoutKeyboard.this.btn_extended_.setSelection((citrix_mod & 8) != 0);
		            String str = CitrixKeyboard.CodeToCharString(citrix_code, citrix_mod, false);
		            // SWT labels treat a single & as a mnemonic marker, so it is doubled to
		            // display the ampersand itself.
		            str = str.replaceAll("&","&&");
		            CitrixLayoutKeyboard.this.txt_char_.setText(str);
					txt.setText("");
					CitrixLayoutKeyboard.this.UpdateNodeInTree(CitrixLayoutKeyboard.this.curr_keyboard_);
					CitrixLayoutKeyboard.this.objectChanged(null);
					// Setting doit to false stops the text field from taking the keystroke, so
					// only the decoded key is kept.
					e.doit = false;
				}
			});
			
			Label lbl = factory.createLabel(cps, RES("LAY_KEYBOARD_EDITOR_MESSAGE")); //$NON-NLS-1$
			data = newGridDataGFH(); data.horizontalSpan = 2; lbl.setLayoutData(data);
			lbl.setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT));
			factory.createLabel(parent, "");

			response_time_ = new CitrixResponseTimeWidget(keyboard, this,parent);
			factory.createLabel(parent, "");

			breakpoint_ = new CitrixBreakpointWidget(keyboard, this,parent);
		}
		
		// The combo choice comes from the model: key down and up first, then key down only, and
		// anything else shows as key up.
		if(keyboard != null) {
			if(keyboard.isKeyDownAndUp()) cb_type_.select(0);
			else if(keyboard.isKeyDown()) cb_type_.select(1);
			else cb_type_.select(2);

			txt_code_.setValue(keyboard.getKeyCode());
			
			//Update second grp with received key
			txt_char_.setText(CitrixKeyboard.CodeToCharString(keyboard.getKeyCode(), keyboard.getKeyModifiers(), keyboard.isKeyModifierAlt()));
			
			//Set modifiers
			btn_control_.setSelection(keyboard.isKeyModifierControl());
			btn_shift_.setSelection(keyboard.isKeyModifierShift());
			btn_alt_.setSelection(keyboard.isKeyModifierAlt());
			btn_extended_.setSelection(keyboard.isKeyModifierExtended());

			
			// These helper widgets exist only after a layout call, like the other widget fields.
			think_time_.refresh(keyboard);
			
			response_time_.refresh(keyboard);
			breakpoint_.refresh(keyboard);

		}
		curr_keyboard_ = keyboard; //Re-enable notification when setting combo choice and modifiers
	}

	
	//Navigation
	@Override
	protected void navigateTo(boolean goto_next)
	{
		navigateToKeyboard(goto_next, curr_keyboard_);
	}
	public void navigateToKeyboard(boolean goto_next,CBActionElement element)
	{
		   // Searches backward or forward from the given element, limited to CitrixKeyboard
		   // elements, using the given message keys for previous, next and done.
		   navigateTo(goto_next, element, CitrixKeyboard.class, "LAY_SEARCH_PREV_MSG", "LAY_SEARCH_NEXT_MSG", "LAY_SEARCH_DONE_MSG");
	}
	
	/**
	 * Builds the modifier mask from the check boxes with the bits the model uses; for example,
	 * control and alt checked give 2 | 4 = 6.
	 */
	protected int getKeyModifiersFromButtons() {
		int mod=0;
		if( btn_control_.getSelection() ) mod |= 2;
		if( btn_shift_.getSelection() ) mod |= 1;
		if( btn_alt_.getSelection() ) mod |= 4;
		if( btn_extended_.getSelection() ) mod |= 8;
		return mod;
	}
	
	/**
	 * Returns one int holding modifiers shifted left by 16 and a key code in the low 16 bits.
	 * Modifiers from the check boxes are always included. swt_modifier appears only in the log
	 * messages.
	 */
	protected int SWTToCitrixKeyCodeAndModifier(int swt_code, int swt_modifier) {
		int ctx_mod = 0;			
		
		if( btn_control_.getSelection() ) ctx_mod |= 2;
		if( btn_shift_.getSelection() ) ctx_mod |= 1;
		if( btn_alt_.getSelection() ) ctx_mod |= 4;
		if( btn_extended_.getSelection() ) ctx_mod |= 8;

		// Moves the box modifiers above the key code; for example, shift checked gives 1 << 16 =
		// 0x10000.
		ctx_mod <<= 16;
		
		// SWT sets this bit on codes of non-character keys such as arrows, function and keypad
		// keys. Each key listed below maps to a fixed code in the low bits; for example, ARROW_UP
		// with shift checked returns 0x10026.
		if( (swt_code & 0x1000000) != 0) {
			//Special SWT key
			switch(swt_code) {
				case SWT.ARROW_UP:
					return ctx_mod | 0x26;
				case SWT.ARROW_DOWN:
					return ctx_mod | 0x28;
				case SWT.ARROW_LEFT:
					return ctx_mod | 0x25;
				case SWT.ARROW_RIGHT:
					return ctx_mod | 0x27;
				case SWT.HOME:
					return ctx_mod | 0x24;
				case SWT.END:
					return ctx_mod | 0x23;
				case SWT.INSERT:
					return ctx_mod | 0x2d;
				case SWT.PAGE_UP:
					return ctx_mod | 0x21;
				case SWT.PAGE_DOWN:
					return ctx_mod | 0x22;
				
				case SWT.F1:
					return ctx_mod | 0x70;
				case SWT.F2:
					return ctx_mod | 0x71;
				case SWT.F3:
					return ctx_mod | 0x72;
				case SWT.F4:
					return ctx_mod | 0x73;
				case SWT.F5:
					return ctx_mod | 0x74;
				case SWT.F6:
					return ctx_mod | 0x75;
				case SWT.F7:
					return ctx_mod | 0x76;
				case SWT.F8:
					return ctx_mod | 0x77;
				case SWT.F9:
					return ctx_mod | 0x78;
				case SWT.F10:
					return ctx_mod | 0x79;
				case SWT.F11:
					return ctx_mod | 0x7a;
				case SWT.F12:
					return ctx_mod | 0x7b;
				case SWT.F13:
					return ctx_mod | 0x7c;
				case SWT.F14:
					return ctx_mod | 0x7d;
				case SWT.F15:
					return ctx_mod | 0x7e;
				
				case SWT.KEYPAD_MULTIPLY:
					return ctx_mod | 0x6a;
				case SWT.KEYPAD_ADD:
					return ctx_mod | 0x6b;
				case SWT.KEYPAD_SUBTRACT:
					return ctx_mod | 0x6d;
				case SWT.KEYPAD_DECIMAL:
					return ctx_mod | 0x6e;
				case SWT.KEYPAD_DIVIDE:
					return ctx_mod | 0x6f;
				
				case SWT.KEYPAD_0:
					return ctx_mod | 0x60;
				case SWT.KEYPAD_1:
					return ctx_mod | 0x61;
				case SWT.KEYPAD_2:
					return ctx_mod | 0x62;
				case SWT.KEYPAD_3:
					return ctx_mod | 0x63;
				case SWT.KEYPAD_4:
					return ctx_mod | 0x64;
				case SWT.KEYPAD_5:
					return ctx_mod | 0x65;
				case SWT.KEYPAD_6:
					return ctx_mod | 0x66;
				case SWT.KEYPAD_7:
					return ctx_mod | 0x67;
				case SWT.KEYPAD_8:
					return ctx_mod | 0x68;
				case SWT.KEYPAD_9:
					return ctx_mod | 0x69;
				
				case SWT.KEYPAD_CR:
					return ctx_mod | 0xd;
				case SWT.HELP:
					return ctx_mod | 0x2f;
				case SWT.CAPS_LOCK:
					return ctx_mod | 0x14;
				case SWT.NUM_LOCK:
					return ctx_mod | 0x90;
				case SWT.SCROLL_LOCK:
					return ctx_mod | 0x91;
				case SWT.PAUSE:
					return ctx_mod | 0x13;
				case SWT.PRINT_SCREEN:
					return ctx_mod | 0x2a;
			}
			// A special key with no case above is logged and passes its own low 16 bits through as
			// the code.
			Log.log(UiCitrixPlugin.getDefault(), "RPIH0001I_NO_CONSTANT_FOR_KEY", 
							new String[] { Integer.toString(swt_code), Integer.toString(swt_modifier) });
			return ctx_mod | (swt_code & 0xffff);
		}
		//Modifier keys pressed alone
		if( swt_code == SWT.CTRL) {
			return ctx_mod | 0x20000;
		} else if( swt_code == SWT.SHIFT) {
			return ctx_mod | 0x10000;
		} else if( swt_code == SWT.ALT) {
			return ctx_mod | 0x40000;
		}
		// A code above 0xFFFF that is not a special key cannot be cast to a char, so it is logged
		// and only the box modifiers are returned, with code 0.
		if( swt_code > 0xFFFF ) {
			Log.log(UiCitrixPlugin.getDefault(), "RPIH0001I_NO_CONSTANT_FOR_KEY", 
					new String[] { Integer.toString(swt_code), Integer.toString(swt_modifier) });
			return ctx_mod;
		}
		// Characters go through VirtualKeyboard. The result's low byte becomes the code, and its
		// bits 0x100, 0x200, 0x400 and 0x800 become modifier bits 1, 2, 4 and 8.
		short vk = VirtualKeyboard.unicodeToVirtualKey((char)(swt_code & 0xffff));
		//Add the modifiers implied by the virtual key to the ones selected by the buttons
		int swt_2_ctx_mod = ctx_mod;
		ctx_mod = 0;			
		if((vk & 0x0100) != 0) ctx_mod |= 1;
		if((vk & 0x0200) != 0) ctx_mod |= 2;
		if((vk & 0x0400) != 0) ctx_mod |= 4;
		if((vk & 0x0800) != 0) ctx_mod |= 8;
		ctx_mod <<= 16;
		// Modifiers implied by the character and those checked in the boxes are OR-ed, so a bit
		// present in both appears once. For example, if vk were 0x0141 with shift checked, the
		// result is 0x10000 | 0x10000 | 0x41 = 0x10041.
		return ctx_mod | swt_2_ctx_mod | (vk & 0xff);
	}
}
