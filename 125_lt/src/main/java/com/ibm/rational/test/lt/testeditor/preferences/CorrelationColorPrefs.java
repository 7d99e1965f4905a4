/*
 * Builds a preference section where the user picks the foreground and background colors, and for
 * some entries the font, of highlight categories shown in a two-level tree, with a live preview
 * beside it. Each FontAndColor entry loads its colors and font from the plugin preference store.
 * Entries that support fonts also append one line to a shared preview buffer and register that
 * line's text offset with the line style listener. Selecting a tree entry loads its values into
 * the color selectors, and pressing a selector stores the new color in the entry and redraws the
 * tree and preview. performApply writes every entry back to the store, performDefault copies the
 * registered defaults over the current values and reloads them, and the static setDefaults
 * registers those defaults.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.TestPreferenceContributor;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Holds per-page state: the widgets built by createContent, plus the tree provider whose entries
 * own SWT Colors and Fonts until disposeResources releases them.
 */
public class CorrelationColorPrefs extends TestPreferenceContributor implements ILtPreferenceConstants {

    /**
     * Read-only; its text is the whole m_Preview buffer, and its widget colors follow the
     * field-color entry only while that entry is selected.
     */
    private StyledText m_sxtPreview; // preview area
	private ColorSelector m_csFgColor; // Foreground color
	private ColorSelector m_csBgColor; // Background color
	private Button m_btnFontBold; // Font bold style
	private Button m_btnFontItalic; // Font italic style
	private TreeViewer m_tvColors; // Selection of elements
	
	/**
	 * Filled only while the tree provider is being constructed: each font-supporting FontAndColor
	 * appends one line, so the text is complete before createPreview copies it into the
	 * StyledText.
	 */
	private StringBuffer m_Preview = new StringBuffer(100);
	/**
	 * Localized labels serve both as the two root nodes and as the value getChildren compares with
	 * equals; index 0 roots the first entry list and any other root gets the second.
	 */
	private String[] m_Categories = new String[] {
			LoadTestEditorPlugin.getResourceString("Pref.Tree.Label.1"),
			LoadTestEditorPlugin.getResourceString("Pref.Tree.Label.2")
	};
	private TreeEverythingProvider m_RptTreeEverythingProvider; // Tree viewer content
    private RptLineStyleListener m_RptLineStyleListener; // Listen to line styles & modifiers on fly
	/**
	 * One shared instance handles the bold and italic check boxes and both color selector buttons,
	 * and tells them apart by widget identity.
	 */
	private RptSelectionListener m_RptSelectionListener =  new RptSelectionListener();
    
    class RptSelectionListener extends SelectionAdapter {
        /**
         * Applies the clicked control's value to the selected entry; redraw followed by update
         * forces an immediate repaint, so the preview's line styles are recomputed from the
         * changed entry.
         */
        public void widgetSelected(SelectionEvent e) {
            buttonClicked((Button) e.widget);
            
            // update texts dexcription
            m_sxtPreview.redraw();
            m_sxtPreview.update();
        }

        /**
         * Each branch first gets the selected entry and returns early when a category label or
         * nothing is selected. The color branches read the selector's current color value, replace
         * the entry's Color, and refresh that entry's tree row so its label shows the new colors.
         */
        private void buttonClicked(Button button) {
            FontAndColor fac;
            if (button == m_csBgColor.getButton()) {
                fac = getCurrentElementData();
                if (fac==null)
                    return;
                fac.setBg(m_csBgColor.getColorValue());
                // Only the field-color entry paints the whole preview widget, so its color goes
                // straight onto the StyledText; other entries show up through the per-line style
                // ranges.
                if (fac.m_fieldColor)
                    m_sxtPreview.setBackground(fac.getBg());
                // A non-null entry means the single-select tree has a selection, so index 0 exists
                // and is that entry's item.
                m_tvColors.getTree().getSelection()[0].setGrayed(false);
                m_tvColors.refresh(fac);
            }
            else
            if (button == m_csFgColor.getButton()) {
                fac = getCurrentElementData();
                if (fac==null)
                    return;
                fac.setFg(m_csFgColor.getColorValue());
                if (fac.m_fieldColor)
                    m_sxtPreview.setForeground(fac.getFg());
                m_tvColors.getTree().getSelection()[0].setGrayed(false);
                m_tvColors.refresh(fac);
            }
            else {
                fac = getCurrentElementData();
                if (fac==null)
                    return;
                
                if (button == m_btnFontBold) {
                    // Bold style applied/not applied
                    boolean yes = button.getSelection();
                    fac.setFontStyle(SWT.BOLD, yes);
                    m_tvColors.refresh(fac);
                }
                else
                if (button == m_btnFontItalic) {
                    // Italic style applied/not applied
                    boolean yes = button.getSelection();
                    fac.setFontStyle(SWT.ITALIC, yes);
                    m_tvColors.refresh(fac);
                }
            }
        }

    }

    /**
     * Styles the preview text: each FontAndColor key maps to the absolute offset of its display
     * text inside the preview buffer.
     */
    class RptLineStyleListener implements LineStyleListener {

        /**
         * FontAndColor does not override equals or hashCode, so keys compare by identity and each
         * entry has its own key even when two entries share a label.
         */
        HashMap <FontAndColor, Integer> m_map = new HashMap<FontAndColor, Integer>();
        
        /**
         * For each line, finds the first entry whose display text occurs in it, in the map's
         * unspecified iteration order, and returns one range for it; lines with no match keep the
         * default styling. Example: an entry registered at offset 40 with an 8-character label
         * yields a range starting at 40 with length 8, carrying its colors and bold/italic flags.
         */
        public void lineGetStyle(LineStyleEvent event) {
            
            for (Iterator <FontAndColor> iter = m_map.keySet().iterator(); iter.hasNext(); ) {
                FontAndColor fac = iter.next();
                if (event.lineText.indexOf(fac.m_displayText)==-1) continue;

                // The stored offset is absolute within the whole text, not relative to the current
                // line.
                int start = m_map.get(fac).intValue();
                
                int style = 0;
                if (fac.isBold())
                    style |= SWT.BOLD;
                if (fac.isItalic())
                    style |= SWT.ITALIC;
                StyleRange sr = new StyleRange (
                        start, //starts at
                        fac.m_displayText.length(), // length
                        fac.getFg(),
                        fac.getBg(),
                        style );
                // Only one range per line is returned, since each preview line was built for a
                // single entry.
                event.styles = new StyleRange[] { sr };
                return;
            }
        }
        /**
         * Called from FontAndColor's constructor; putting the same entry again replaces its
         * offset.
         */
        public void addRange(int start, FontAndColor fac) {
            m_map.put(fac, new Integer(start));
        }
    }
	/**
	 * One editable highlight category. Its property name is the prefix of its preference keys, and
	 * it owns the SWT Color and Font objects it creates, disposing each one before replacing it.
	 */
	class FontAndColor {
		// label: item_name.label 
		// color: item_name.color.fg - foreground, item_name.color.bg - background
		// font: item_name.font
		String m_displayText; // displayed label & preview text
		String m_propertyName; // property names
		Color m_bgColor = null, m_fgColor = null; // back/fore ground colors
		Font m_font = null; // Selected font
        final String m_icoId; // Name of image ID
        /**
         * Set only for the field.reference entry, which is built without font support; its colors
         * are put on the whole preview widget instead of a line range.
         */
        boolean m_fieldColor = false; // specific color for field
		
		FontAndColor(String name, String icoId) { this(name,icoId,true); }
		
		/**
		 * Reads the stored colors, and the font when supportFont is true. For font-supporting
		 * entries it then appends one preview line, built from the "preview" resource pattern with
		 * the label, and records where the label starts. Because it uses the outer m_Preview and
		 * m_RptLineStyleListener, entries can only be built after that listener exists.
		 */
		FontAndColor(String name, String icoId, boolean supportFont) {
			m_propertyName = name;
            m_icoId = icoId;
			m_displayText = LoadTestEditorPlugin.getResourceString(name+".label");
			read(supportFont);
			if (supportFont) {
			    int start = m_Preview.length();
			    m_Preview.append(LoadTestEditorPlugin.getPluginHelper().getString("preview", m_displayText));
			    m_Preview.append(' ');
			    m_Preview.append(Text.DELIMITER);
			    // The search starts at the line just appended, so an identical label earlier in
			    // the buffer is not picked up. Example: with 120 characters already in the buffer,
			    // indexOf searches from 120 onward.
			    start = m_Preview.indexOf(m_displayText, start);
			    m_RptLineStyleListener.addRange(start, this);
			}
 		}
		
		/**
		 * Reloads the entry from the preference store, disposing any Color or Font it held first.
		 * Display.getCurrent() is non-null only on a UI thread, so this expects to run there.
		 */
		private void read(boolean supportFont) {
		    IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		    if (m_fgColor != null)
		        m_fgColor.dispose();
		    // The keys are the property name plus ".color.fg", ".color.bg" and ".font", the same
		    // keys performApply writes and setDefaults registers.
		    m_fgColor = new Color(Display.getCurrent(), PreferenceConverter.getColor(store, m_propertyName+".color.fg")); 
		    if (m_bgColor != null)
		        m_bgColor.dispose();
		    m_bgColor = new Color(Display.getCurrent(), PreferenceConverter.getColor(store, m_propertyName+".color.bg"));
		    if (m_font != null)
		        m_font.dispose();
		    if (supportFont) {
              m_font = new Font(Display.getCurrent(), PreferenceConverter.getFontDataArray(store, m_propertyName+".font"));
		    }
		}
		
		/**
		 * Assumes read has already created a Color. The old one is disposed before the Color for
		 * the chosen RGB replaces it, and the selection listener then refreshes the row that drew
		 * with it.
		 */
		public void setFg(RGB colorValue) {
            m_fgColor.dispose();
            m_fgColor = new Color(Display.getDefault(), colorValue);
        }
		public void setBg(RGB colorValue) {
            m_bgColor.dispose();
            m_bgColor = new Color(Display.getDefault(), colorValue);
		}
		
		/**
		 * Does nothing for entries without a font. Otherwise it takes the display's best-matching
		 * FontData, sets or clears the given style bit on each, and builds the new Font before
		 * disposing the old one. Example: a bold font has style 1; setting ITALIC (2) gives 3, and
		 * clearing BOLD from 3 gives 2.
		 */
		public void setFontStyle(int newStyle, boolean yes) {
			if (m_font == null)
				return;

            FontData[] fdata = JFaceResources.getFontRegistry().bestDataArray(m_font.getFontData(), Display.getDefault());
			int i,style,length = fdata.length;
			for (i=0; i<length; i++) {
				style = fdata[i].getStyle();
				
				if (yes) 
					style |= newStyle;
				else
					style &= ~newStyle;

				fdata[i].setStyle(style);
			}
			
			Font newFont = new Font(Display.getDefault(), fdata);
			m_font.dispose();
			m_font = newFont;
		}
		
		// displays the label text in the tree
		public String toString() {
			// LabelProvider's default getText falls back to toString, so this string becomes the
			// row label.
			return m_displayText;
		}

		Font getFont() {
			return m_font;
		}
		Color getBg() {
			return m_bgColor;
		}
		Color getFg() {
			return m_fgColor;
		}
		/**
		 * Only the first FontData is checked; setFontStyle changes every FontData alike.
		 */
		public boolean isBold() {
			if (m_font != null && ((m_font.getFontData()[0].getStyle() & SWT.BOLD) != 0)) 
				return true;
			
			return false;
		}
		public boolean isItalic() {
			if (m_font != null && ((m_font.getFontData()[0].getStyle() & SWT.ITALIC) != 0)) 
				return true;
			
			return false;
		}
        /**
         * A null icon ID gives a row with no image.
         */
        public Image getImage() {
            if (m_icoId != null) {
                return LoadTestEditorPlugin.getInstance().getImageManager().getImage(m_icoId); // Image to display
            }
            return null;
        }
	}

	/**
	 * Acts as both label and content provider: two string roots, each with a fixed list of
	 * entries, and each entry row drawn in its own font and colors.
	 */
	class TreeEverythingProvider extends LabelProvider implements
			ITreeContentProvider, IFontProvider, IColorProvider {

		/** The Arraylists of elements. */
		ArrayList <FontAndColor>m_children1, m_children2;

		/** Instantiates a new tree everything provider */
		public TreeEverythingProvider() {
		    // Building these entries fills the preview buffer in this order, so the preview lines
		    // follow the order of the font-supporting entries here. field.reference is built
		    // without a font and adds no line.
		    m_children1 = new ArrayList <FontAndColor>();
		    m_children1.add(new FontAndColor("datapooled.text","datapool_variable.gif"));
		    m_children1.add(new FontAndColor("datapool.candidate",null));
            m_children1.add(new FontAndColor("used.reference","server_variable.gif"));
            m_children1.add(new FontAndColor("unused.reference",null));
            FontAndColor fac = new FontAndColor("field.reference","data_correlation_field.gif",false);
            fac.m_fieldColor = true;
            m_children1.add(fac);
		    m_children1.add(new FontAndColor("substituted.custom.code","code.gif"));
		    m_children1.add(new FontAndColor("substituted.reference","datapool_candidate.gif"));
		    m_children1.add(new FontAndColor("substituted.testvar",null));
		    m_children1.add(new FontAndColor("substituted.failed",null));
		    m_children1.add(new FontAndColor("substituted.builtin","bids_category.gif"));
		    // Every entry in the second list is built without a font, so these entries add no
		    // preview lines and store no font in performApply.
		    m_children2 = new ArrayList <FontAndColor>();
            m_children2.add(new FontAndColor("src.datapool","datapool_variable.gif",false));
            m_children2.add(new FontAndColor("src.custom.code","code.gif",false));
            m_children2.add(new FontAndColor("src.reference","server_variable.gif",false));
		}

		/** Get the image for a tree element. */
		public Image getImage(Object element) {
			if (element instanceof FontAndColor) {
                FontAndColor fac = (FontAndColor) element;
                return fac.getImage();
			}
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("theme_category.gif"); //$NON-NLS-1$
		}
		
		/** Refresh font/colors values from preference store. */
		void refresh() {
		    int vsz = m_children1.size();
		    FontAndColor fac;
		    for (int i=0; i<vsz; i++) {
                fac = m_children1.get(i);
                fac.read(fac.m_font!=null);
		    }
		    for (int i=0; i<m_children2.size(); i++) {
                fac = m_children2.get(i);
                fac.read(fac.m_font!=null);
		    }
		}

		/** @see ITreeContentProvider#getChildren */
		public Object[] getChildren(Object parentElement) {
			// Entries are leaves. A root equal to the first category gets the first list, and any
			// other root gets the second.
			if (parentElement instanceof FontAndColor)
				return new Object[] {};
			
			if (m_Categories[0].equals(parentElement)) {
				return m_children1.toArray();
			}
			return m_children2.toArray();
		}
		
		/** @see ITreeContentProvider#getParent */
		public Object getParent(Object element) {
			return null;
		}

		/** @see ITreeContentProvider#hasChildren */
		public boolean hasChildren(Object element) {
			// Only the category labels are strings, so only they expand.
			if (element instanceof String)
				return true;

			return false;
		}

		/** @see IStructuredContentProvider#getElements(Object) */
		public Object[] getElements(Object inputElement) {

			// The viewer input is ignored; the roots are always the two category labels, which
			// performApply also relies on through getElements(null).
			return new Object[] {
				m_Categories[0], m_Categories[1]
			};
		}

		/** @see IContentProvider#inputChanged */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/** @see IFontProvider#getFont */
		public org.eclipse.swt.graphics.Font getFont(Object element) {
			if (element instanceof FontAndColor)
				return ((FontAndColor) element).getFont();
			// Category rows get the bold dialog font from the shared JFace registry, which manages
			// that font's lifetime, so disposeResources leaves it alone.
			return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
		}

		/** @see IColorProvider#getForeground (Object)*/
		public org.eclipse.swt.graphics.Color getForeground(Object element) {
			if (element instanceof FontAndColor) {
				return ((FontAndColor) element).getFg();
			}
			// Null lets the tree use its default colors for category rows.
			return null;
		}

		/** @see IColorProvider#getBackground(Object)*/
		public Color getBackground(Object element) {
			if (element instanceof FontAndColor)
				return ((FontAndColor) element).getBg();
			return null;
		}
	}

    
    // Ctor
    public CorrelationColorPrefs() {
        // The line style listener is created first because constructing the provider builds every
        // FontAndColor, and those constructors register preview offsets with it.
        m_RptLineStyleListener = new RptLineStyleListener();
        m_RptTreeEverythingProvider = new TreeEverythingProvider();
    }

	/**
	 * Lays out the tree and the editor side by side in a sash. It expects the given composite to
	 * use a GridLayout, whose margins are zeroed so the sash fills it.
	 */
	public boolean createContent(Composite folder) {
	    SashForm form = new SashForm(folder, SWT.HORIZONTAL);
	    form.setLayout(new FillLayout());
	    // Disposing the sash together with the page releases the Colors and Fonts the entries
	    // created.
	    form.addDisposeListener(new DisposeListener() {
	        public void widgetDisposed(DisposeEvent e) {
	            disposeResources();
	        }
	    });
	    form.setLayoutData(GridDataUtil.createFill());
	    
	    // Remove the margins of the parent layout
	    GridLayout glayout = (GridLayout)folder.getLayout();
	    glayout.marginWidth = 0;
	    glayout.marginHeight = 0;
	    
		createLeftPart(form);
		createRightPart(form);
		// The weights split the width about 45 to 55 between tree and editor.
		form.setWeights(new int[] {45, 55});

        return true;
	}
    
    private void createLeftPart(Composite folder) {

        Composite parent1 = new Composite(folder, SWT.NULL);
        GridLayout layout = new GridLayout();
        parent1.setLayout(layout);
        GridData data = GridDataUtil.createFill();
        parent1.setLayoutData(data);
        
        m_tvColors = new TreeViewer(parent1, SWT.SINGLE |
                SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        // -1 equals TreeViewer.ALL_LEVELS, so both categories open fully once the input is set.
        m_tvColors.setAutoExpandLevel(-1); // expand all levels
        data = GridDataUtil.createFill();
        // Small size hints keep the tree from demanding its full preferred size, while the fill
        // data still lets it grow.
        data.heightHint = 50;
        data.widthHint = 50;
        m_tvColors.getTree().setLayoutData(data);
        
        m_tvColors.setLabelProvider(m_RptTreeEverythingProvider);
        m_tvColors.setContentProvider(m_RptTreeEverythingProvider);
        // The input object only triggers content loading; getElements ignores it.
        m_tvColors.setInput(this);
        
        // When the selection changes, show the colors of the selected
        // element in the color selectors and the preview.
        //
        m_tvColors.addPostSelectionChangedListener(
            new ISelectionChangedListener(){
                public void selectionChanged(SelectionChangedEvent event) {
                    StructuredSelection ssel = (StructuredSelection) event.getSelection();
                    applyElementColor(ssel.getFirstElement());
                }
            }
        );

    }

    /**
     * With nothing or a category selected, the color selectors are disabled. For an entry, both
     * selectors are enabled and loaded with its colors. The style check boxes follow the entry
     * only when it has a font, and the preview widget takes the entry's colors only for the
     * field-color entry.
     */
    protected void applyElementColor(Object firstElement) {
        if (firstElement == null || firstElement instanceof String) {
            m_csBgColor.setEnabled(false);
            m_csFgColor.setEnabled(false);
        }
        else {
            m_csBgColor.setEnabled(true);
            m_csFgColor.setEnabled(true);
            FontAndColor fac = (FontAndColor) firstElement;
            m_csBgColor.setColorValue(fac.getBg().getRGB());
            m_csFgColor.setColorValue(fac.getFg().getRGB());
            Font font = fac.getFont();
            if (font != null) {
                m_btnFontBold.setSelection(fac.isBold());
                m_btnFontItalic.setSelection(fac.isItalic());
            }
            if (fac.m_fieldColor) {
                m_sxtPreview.setBackground(fac.getBg());
                m_sxtPreview.setForeground(fac.getFg());
            } else {
                // Null restores the StyledText's default colors, undoing an earlier field-color
                // selection.
                m_sxtPreview.setBackground(null);
                m_sxtPreview.setForeground(null);
            }
        }
    }

    private void createRightPart(Composite folder) {
        
        // The color controls sit above the preview in a single grid column.
        Composite parent = new Composite(folder, SWT.NULL);
        GridLayout layout = new GridLayout();
        parent.setLayout(layout);
        GridData data = GridDataUtil.createFill();
        parent.setLayoutData(data);
        
        // Create color selection buttons
        createColorControls(parent);
        
        // Create preview
        createPreview(parent);
    }

    private void createPreview(Composite folder) {
        
        Composite parent2 = new Composite(folder, SWT.NULL);
        GridLayout layout = new GridLayout();
        parent2.setLayout(layout);
        GridData data = GridDataUtil.createFill();
        parent2.setLayoutData(data);
        
        // Text for the preview
        Label label = new Label(parent2, SWT.LEFT);
        label.setText(LoadTestEditorPlugin.getResourceString("Pref.Label.Preview"));

        // Label display showing current configuration of colors/fonts
        m_sxtPreview = new StyledText (parent2, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        data = GridDataUtil.createFill();
        m_sxtPreview.setLayoutData(data);

        m_sxtPreview.setEditable(false);
        // Gives screen readers a localized name for the read-only preview; the other callbacks
        // leave the defaults unchanged.
        m_sxtPreview.getAccessible().addAccessibleListener(new AccessibleListener() {
            public void getName(AccessibleEvent e) {
                e.result = LoadTestEditorPlugin.getResourceString("Acs.Pref.Preview");
                
            }

            public void getKeyboardShortcut(AccessibleEvent e) {
                
            }

            public void getHelp(AccessibleEvent e) {
                
            }

            public void getDescription(AccessibleEvent e) {
                
            }
        });
        // With the listener attached, every repaint asks it for the per-line ranges built from the
        // entries.
        m_sxtPreview.addLineStyleListener(m_RptLineStyleListener);
        m_sxtPreview.setText( m_Preview.toString() );
    }

    private void createColorControls(Composite folder) {

        // Two-column grid: each label sits to the left of its color selector, and the check boxes
        // span both columns.
        Composite colorsParent = new Group(folder, SWT.SHADOW_ETCHED_IN);
        colorsParent.setLayoutData(GridDataUtil.createHorizontalFill());
        colorsParent.setLayout(new GridLayout(2,false));

        // text for the foreground color selection
        Label label= new Label(colorsParent, SWT.LEFT);
        label.setText(LoadTestEditorPlugin.getResourceString("Pref.Label.Foreground"));
        label.setLayoutData(new GridData());
        m_csFgColor = new ColorSelector(colorsParent);
        m_csFgColor.getButton().setLayoutData(new GridData());
        m_csFgColor.getButton().getAccessible().addAccessibleListener(new AccessibleListener() {
            public void getName(AccessibleEvent e) {
                e.result = LoadTestEditorPlugin.getResourceString("Acs.Pref.Fg.Color");
                
            }

            public void getKeyboardShortcut(AccessibleEvent e) {
                
            }

            public void getHelp(AccessibleEvent e) {
                
            }

            public void getDescription(AccessibleEvent e) {
                
            }
        });

        // text for the background color selection
        label = new Label(colorsParent, SWT.LEFT);
        label.setText(LoadTestEditorPlugin.getResourceString("Pref.Label.Background"));
        label.setLayoutData(new GridData());
        m_csBgColor = new ColorSelector(colorsParent);
        m_csBgColor.getButton().setLayoutData(new GridData());
        m_csBgColor.getButton().getAccessible().addAccessibleListener(new AccessibleListener() {
            public void getName(AccessibleEvent e) {
                e.result = LoadTestEditorPlugin.getResourceString("Acs.Pref.Bg.Color");
                
            }

            public void getKeyboardShortcut(AccessibleEvent e) {
                
            }

            public void getHelp(AccessibleEvent e) {
                
            }

            public void getDescription(AccessibleEvent e) {
                
            }
        });
        
        m_btnFontBold = new Button(colorsParent, SWT.CHECK | SWT.MULTI);
        GridData data = GridDataUtil.createHorizontalFill();
        data.horizontalSpan = 2;
        m_btnFontBold.setLayoutData(data);
        m_btnFontBold.setText(LoadTestEditorPlugin.getResourceString("Pref.Label.Bold"));
        m_btnFontBold.setVisible(false); // don't offer changes for bold.
        m_btnFontBold.setEnabled(false);
        
        m_btnFontItalic = new Button(colorsParent, SWT.CHECK | SWT.MULTI);
        data = GridDataUtil.createHorizontalFill();
        data.horizontalSpan = 2;
        m_btnFontItalic.setLayoutData(data);
        m_btnFontItalic.setText(LoadTestEditorPlugin.getResourceString("Pref.Label.Italic"));
        m_btnFontItalic.setVisible(false); // don't offer changes for italic.
        m_btnFontItalic.setEnabled(false);
        
        // Everything starts disabled until a tree selection enables the color selectors through
        // applyElementColor.
        m_csBgColor.setEnabled(false);
        m_csFgColor.setEnabled(false);
        m_btnFontBold.setEnabled(false);
        m_btnFontItalic.setEnabled(false);
        
        // All four buttons share one listener, which dispatches on the clicked widget.
        m_btnFontBold.addSelectionListener(m_RptSelectionListener);
        m_btnFontItalic.addSelectionListener(m_RptSelectionListener);
        m_csBgColor.getButton().addSelectionListener(m_RptSelectionListener);
        m_csFgColor.getButton().addSelectionListener(m_RptSelectionListener);
    }
    
    /**
     * Returns the selected entry, or null when nothing or a category label is selected. An empty
     * selection yields a null first element, which the final cast passes through as null.
     */
    private FontAndColor getCurrentElementData() {
        
        ISelection isel = m_tvColors.getSelection();
        if (isel == null)
            return null;
        
        StructuredSelection ssel = (StructuredSelection)isel;
        
        Object object = ssel.getFirstElement();
        if (object instanceof String)
            return null;
        
        return (FontAndColor)object;
    }

    /**
     * Disposes the Colors and Fonts of both entry lists. The fg and bg Colors are set by read
     * during construction, while a font exists only for entries that have one.
     */
    private void disposeResources() {
        ArrayList<FontAndColor> all = new ArrayList<FontAndColor>(m_RptTreeEverythingProvider.m_children1);
        all.addAll(m_RptTreeEverythingProvider.m_children2);
        for (FontAndColor fac : all) {
            fac.m_fgColor.dispose();
            fac.m_bgColor.dispose();
            if (fac.m_font != null)
                fac.m_font.dispose();
        }
    }

    /**
     * Leaving the page is never blocked.
     */
    public boolean okToLeave() {
		return true;
	}
    
    /**
     * Edits live only in the entries until this runs. It then writes each entry's current colors,
     * and its font where it has one, to the store under its property keys, walking the two roots
     * returned by getElements.
     */
    public boolean performApply() {
        IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
        /* apply m_RptTreeEverythingProvider.m_children1 */
        Object[] elements = m_RptTreeEverythingProvider.getElements(null);
        Object[] children = m_RptTreeEverythingProvider.getChildren(elements[0]);
        int i;
        for(i=0; i<children.length;i++) {
            FontAndColor fac = (FontAndColor)children[i];
            PreferenceConverter.setValue(store, fac.m_propertyName+".color.fg", fac.getFg().getRGB());
            PreferenceConverter.setValue(store, fac.m_propertyName+".color.bg", fac.getBg().getRGB());
            if (fac.getFont() != null) 
            PreferenceConverter.setValue(store, fac.m_propertyName+".font", fac.getFont().getFontData());
        }
        /* apply m_RptTreeEverythingProvider.m_children2 */
        children = m_RptTreeEverythingProvider.getChildren(elements[1]);
        for(i=0; i<children.length;i++) {
            FontAndColor fac = (FontAndColor)children[i];
            PreferenceConverter.setValue(store, fac.m_propertyName+".color.fg", fac.getFg().getRGB());
            PreferenceConverter.setValue(store, fac.m_propertyName+".color.bg", fac.getBg().getRGB());
            if (fac.getFont() != null) 
                PreferenceConverter.setValue(store, fac.m_propertyName+".font", fac.getFont().getFontData());
        }
        // The superclass result is returned after the store holds the new values.
        return super.performApply();
    }
    
	/**
     * When the user presses the "restore defaults" button, we'll want
     * to restore the fonts/colors for the message strings in the viewer.
	 */
    public void performDefault() {
        // Overwrites each current value with its registered default, then has every entry reread
        // the store, the tree relabel itself and the preview repaint. field.reference gets no font
        // key because it carries no font.
        IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
        PreferenceConverter.setValue(store, "substituted.builtin.color.fg", PreferenceConverter.getDefaultColor(store, "substituted.builtin.color.fg"));
        PreferenceConverter.setValue(store, "substituted.failed.color.fg", PreferenceConverter.getDefaultColor(store, "substituted.failed.color.fg"));
        PreferenceConverter.setValue(store, "substituted.failed.color.bg", PreferenceConverter.getDefaultColor(store, "substituted.failed.color.bg"));
        PreferenceConverter.setValue(store, "datapooled.text.color.fg", PreferenceConverter.getDefaultColor(store, "datapooled.text.color.fg"));
        PreferenceConverter.setValue(store, "datapool.candidate.color.fg", PreferenceConverter.getDefaultColor(store, "datapool.candidate.color.fg"));
        PreferenceConverter.setValue(store, "used.reference.color.fg", PreferenceConverter.getDefaultColor(store, "used.reference.color.fg"));
        PreferenceConverter.setValue(store, "unused.reference.color.fg", PreferenceConverter.getDefaultColor(store, "unused.reference.color.fg"));
        PreferenceConverter.setValue(store, "substituted.custom.code.color.fg", PreferenceConverter.getDefaultColor(store, "substituted.custom.code.color.fg"));
        PreferenceConverter.setValue(store, "substituted.reference.color.fg", PreferenceConverter.getDefaultColor(store, "substituted.reference.color.fg"));
        PreferenceConverter.setValue(store, "substituted.testvar.color.fg", PreferenceConverter.getDefaultColor(store, "substituted.testvar.color.fg"));
        PreferenceConverter.setValue(store, "src.custom.code.color.fg", PreferenceConverter.getDefaultColor(store, "src.custom.code.color.fg"));
        PreferenceConverter.setValue(store, "src.reference.color.fg", PreferenceConverter.getDefaultColor(store, "src.reference.color.fg"));
        PreferenceConverter.setValue(store, "src.datapool.color.fg", PreferenceConverter.getDefaultColor(store, "src.datapool.color.fg"));
        PreferenceConverter.setValue(store, "substituted.builtin.color.bg", PreferenceConverter.getDefaultColor(store, "substituted.builtin.color.bg"));
        PreferenceConverter.setValue(store, "datapooled.text.color.bg", PreferenceConverter.getDefaultColor(store, "datapooled.text.color.bg"));
        PreferenceConverter.setValue(store, "datapool.candidate.color.bg", PreferenceConverter.getDefaultColor(store, "datapool.candidate.color.bg"));
        PreferenceConverter.setValue(store, "used.reference.color.bg", PreferenceConverter.getDefaultColor(store, "used.reference.color.bg"));
        PreferenceConverter.setValue(store, "unused.reference.color.bg", PreferenceConverter.getDefaultColor(store, "unused.reference.color.bg"));
        PreferenceConverter.setValue(store, "substituted.custom.code.color.bg", PreferenceConverter.getDefaultColor(store, "substituted.custom.code.color.bg"));
        PreferenceConverter.setValue(store, "substituted.reference.color.bg", PreferenceConverter.getDefaultColor(store, "substituted.reference.color.bg"));
        PreferenceConverter.setValue(store, "substituted.testvar.color.bg", PreferenceConverter.getDefaultColor(store, "substituted.testvar.color.bg"));
        PreferenceConverter.setValue(store, "field.reference.color.fg", PreferenceConverter.getDefaultColor(store, "field.reference.color.fg"));
        PreferenceConverter.setValue(store, "field.reference.color.bg", PreferenceConverter.getDefaultColor(store, "field.reference.color.bg"));
        PreferenceConverter.setValue(store, "src.custom.code.color.bg", PreferenceConverter.getDefaultColor(store, "src.custom.code.color.bg"));
        PreferenceConverter.setValue(store, "src.reference.color.bg", PreferenceConverter.getDefaultColor(store, "src.reference.color.bg"));
        PreferenceConverter.setValue(store, "src.datapool.color.bg", PreferenceConverter.getDefaultColor(store, "src.datapool.color.bg"));
        PreferenceConverter.setValue(store, "substituted.reference.font", PreferenceConverter.getDefaultFontDataArray(store,"substituted.reference.font"));
        PreferenceConverter.setValue(store, "substituted.custom.code.font", PreferenceConverter.getDefaultFontDataArray(store,"substituted.custom.code.font"));
        PreferenceConverter.setValue(store, "unused.reference.font", PreferenceConverter.getDefaultFontDataArray(store,"unused.reference.font"));
        PreferenceConverter.setValue(store, "used.reference.font", PreferenceConverter.getDefaultFontDataArray(store,"used.reference.font"));
        PreferenceConverter.setValue(store, "datapool.candidate.font", PreferenceConverter.getDefaultFontDataArray(store,"datapool.candidate.font"));
        PreferenceConverter.setValue(store, "datapooled.text.font", PreferenceConverter.getDefaultFontDataArray(store,"datapooled.text.font"));
        PreferenceConverter.setValue(store, "src.custom.code.font", PreferenceConverter.getDefaultFontDataArray(store,"src.custom.code.font"));
        PreferenceConverter.setValue(store, "src.reference.font", PreferenceConverter.getDefaultFontDataArray(store,"src.reference.font"));
        PreferenceConverter.setValue(store, "src.datapool.font", PreferenceConverter.getDefaultFontDataArray(store,"src.datapool.font"));
        
        // Rereading disposes and recreates each entry's Colors and Fonts before the viewer and
        // preview draw with them.
        m_RptTreeEverythingProvider.refresh();
        m_tvColors.refresh();
        m_sxtPreview.redraw();
	}

    /**
     * Registers defaults only, not current values, so a stored user choice still wins. Some keys
     * share one RGB object, such as the datapool.candidate and src.datapool foregrounds. The src
     * entries take the system list background, and every font key takes the JFace default font.
     */
    public static void setDefaults(IPreferenceStore store) {
        // The info background comes from the running display's system color, so this default
        // depends on the platform.
        Color color = Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        RGB rgb = color.getRGB();
        PreferenceConverter.setDefault(store, "info.color.bg", rgb );
        store.setDefault("info.color.used",true);
        setBackground(store, "substituted.builtin", new RGB(232,232,232));
        setForeground(store, "substituted.builtin", new RGB(128,128,255));
        setBackground(store, "datapooled.text",     new RGB(0,190,100));
        setForeground(store, "datapooled.text",     new RGB(250,255,254));
        setBackground(store, "substituted.failed",  new RGB(255,0,0));
        setForeground(store, "substituted.failed",  new RGB(255,255,255));
        setBackground(store, "substituted.testvar", new RGB(240,230,240));
        setForeground(store, "substituted.testvar", new RGB(100,0,150));
        setBackground(store, "datapool.candidate",  new RGB(231,244,219));
        rgb = new RGB(0,138,75);
        setForeground(store, "datapool.candidate",  rgb);
        setForeground(store, "src.datapool", rgb);
        setBackground(store, "used.reference",      new RGB(0,87,206));
        setForeground(store, "used.reference",      new RGB(210,238,255));
        setBackground(store, "unused.reference",      new RGB(210,238,255));
        setForeground(store, "unused.reference",      new RGB(0,87,206));
        setBackground(store, "substituted.custom.code", new RGB(255,241,218));
        rgb = new RGB(166,90,0);
        setForeground(store, "substituted.custom.code", rgb);
        setForeground(store, "src.custom.code", rgb);
        setBackground(store, "substituted.reference", new RGB(245,231,243));
        rgb = new RGB(147,0,98);
        setForeground(store, "substituted.reference", rgb);
        rgb = new RGB(0,87,206);
        setForeground(store, "src.reference", rgb);
        setBackground(store, "field.reference",       new RGB(255,255,204));
        setForeground(store, "field.reference",       new RGB(0,87,206));
        color = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        rgb = color.getRGB();
        setBackground(store, "src.custom.code",  rgb);
        setBackground(store, "src.datapool", rgb);
        setBackground(store, "src.reference", rgb);

        // One FontData array is registered for every font key.
        FontData[] fdata = JFaceResources.getDefaultFont().getFontData();
        PreferenceConverter.setDefault(store, "substituted.reference.font", fdata);
        PreferenceConverter.setDefault(store, "substituted.custom.code.font", fdata);
        PreferenceConverter.setDefault(store, "unused.reference.font", fdata);
        PreferenceConverter.setDefault(store, "used.reference.font", fdata);
        PreferenceConverter.setDefault(store, "datapool.candidate.font", fdata);
        PreferenceConverter.setDefault(store, "datapooled.text.font", fdata);
        PreferenceConverter.setDefault(store, "src.custom.code.font", fdata);
        PreferenceConverter.setDefault(store, "src.reference.font", fdata);
        PreferenceConverter.setDefault(store, "src.datapool.font", fdata);
    }

    /**
     * Registers the default for "<id>.color.fg"; setBackground does the same for "<id>.color.bg".
     */
    private static void setForeground(IPreferenceStore store, String id, RGB rgb) {
        PreferenceConverter.setDefault(store, id+".color.fg", rgb);
    }

    private static void setBackground(IPreferenceStore store, String id, RGB rgb) {
        PreferenceConverter.setDefault(store, id+".color.bg", rgb);
    }

    /**
     * A label starting with '%' has the percent sign stripped, so "%key" becomes "key". Any label
     * is then looked up as a resource key, and the localized string is returned.
     */
    public String getLabel() {
        String mask = super.getLabel();
        if (mask.charAt(0) == '%') {
            mask = mask.substring(1);
        }
        return LoadTestEditorPlugin.getResourceString(mask);
    }

}
