/*
 * Edits a test step's list of image annotations as a row of thumbnails, with a toolbar per image,
 * a main toolbar, context menus, and clipboard, file and drag-and-drop support. edit(Data) throws
 * away every child widget and rebuilds them from the annotation id list. Each action (load from
 * file or clipboard, drop, remove, add) changes the step's annotations and that same list in
 * place, calls edit again, and then passes a copy of the data to the registered Listener objects.
 * Because of this rebuild, the index that each toolbar, menu and drop listener captures stays
 * matched to its list position. edit must be called before any action, since every action reads
 * the value field.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils.OVR;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * The composite is its own listener for the main toolbar items, for its own disposal and for
 * preference changes.
 */
@SuppressWarnings("unchecked")
public class TypeImageComposite extends Composite implements SelectionListener,
        DisposeListener, IPropertyChangeListener {
    private ToolItem ti_threshold;
    private ToolItem ti_paste_as_new;
    private ToolItem ti_new_image_from_file;
    /**
     * The data passed to edit is stored by reference, not copied; the do* methods change its
     * annotation_ids list and threshold fields in place, and getValue and the fired events hand
     * out copies.
     */
    private TypeImageUtils.Data value;
    private IParameterAdapter model;
    /**
     * One thumbnail per annotation id, in list order, so list position i is the thumbnail for
     * annotation_ids.get(i); doCopyToClipboard and doSaveToFile look thumbnails up by that index.
     */
    private ArrayList<ImageThumbnail> cvs_images;
    /**
     * Created lazily on the first addListener, so null means no listener was ever added and both
     * fire methods return at once.
     */
    private ArrayList<Listener> listeners;
    private TestStep step;
    /**
     * The error colours are fetched only when a thumbnail has no annotation or when the preference
     * changes; this composite disposes them in widgetDisposed and propertyChange.
     */
    private Color bg_error;
    private Color fg_error;

    /**
     * No child widgets exist until edit is called. The preference listener registered here is
     * removed again in widgetDisposed.
     */
    public TypeImageComposite(Composite parent, TestStep step, IParameterAdapter model ) {
        super(parent, SWT.NONE);
        this.step = step;
        this.model = model;
        this.cvs_images = new ArrayList<ImageThumbnail>();
        setBackground(parent.getBackground());
        addDisposeListener(this);
        MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
    }

    /**
     * Builds the thumbnail for list position index. An id that the step cannot resolve (such as
     * the "" placeholder) gets the error colours instead of an image, and its copy and save menu
     * items stay disabled.
     */
    private void createImageThumbnail(final int index) {
        final ImageThumbnail cvs_image = new ImageThumbnail(512, 100, this, SWT.BORDER);
        GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        cvs_image.setLayoutData(gd);

        String annotation_id = value.annotation_ids.get(index);
        LTAnnotation snap = step.getImage(annotation_id);
        // The colours are cached in fields so that several broken thumbnails share one pair of
        // Color objects, which are disposed once.
        if( snap == null ) {
            if( bg_error==null )
                bg_error = UIPrefs.getColor("errorBackgroundColor", getDisplay());
            if( fg_error==null )
                fg_error = UIPrefs.getColor("errorForegroundColor", getDisplay());
            cvs_image.setBackground(bg_error);
            cvs_image.setForeground(fg_error);
        }
        else {
            InputStream is = snap.getByteStream();
            try {
                cvs_image.setImage(is);
            } finally {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        cvs_image.setMenu(createImageContextMenu(cvs_image, index));
        // The hover tooltip shows the same image in a second, larger ImageThumbnail, whose size is
        // the image's width and height each enlarged by a constant.
        new ToolTip(cvs_image, ToolTip.NO_RECREATE, false) {
            @Override
            protected Composite createToolTipContentArea(Event event, Composite parent) {
                // Returning null here means no tooltip is shown, both when this composite is
                // already disposed and when the thumbnail has no image.
                if (isDisposed())
                    return null;

                Image image = cvs_image.getImage();
                if (image == null)
                    return (null);

                Composite c = new Composite(parent, SWT.NONE);
                FillLayout cf = new FillLayout();
                c.setLayout(cf);

                Rectangle r = image.getBounds();
                ImageThumbnail t = new ImageThumbnail(r.width + 200, r.height + 100, c, SWT.NONE);
                t.setImage(image);

                return (c);
            }
        };
        registerDragSource(cvs_image);
        registerDropListener(cvs_image, index);

        // Added last, so the list index equals index as long as edit calls this for 0..n-1 in
        // order.
        cvs_images.add(cvs_image);
    }

    /**
     * Holds the three actions that do not target one image: paste a new image, load a new image
     * from a file, and edit the recognition threshold. widgetSelected tells them apart by
     * comparing the event source with these fields.
     */
    private void createMainToolbar() {
        ToolBar tb = new ToolBar(this, SWT.VERTICAL | SWT.FLAT);
        tb.setBackground(getBackground());
        tb.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
        ti_paste_as_new = new ToolItem(tb, SWT.PUSH);
        ti_paste_as_new.setImage(IMG.GetSharedImagewithOverlay(ISharedImages.IMG_TOOL_PASTE,
                "ovr/new_overlay.gif", OVR.TOP_RIGHT));
        ti_paste_as_new.setToolTipText(MSG.TIC_pasteNewImageFromClipboard_tooltip);
        ti_paste_as_new.addSelectionListener(this);

        ti_new_image_from_file = new ToolItem(tb, SWT.PUSH);
        ti_new_image_from_file.setImage(IMG.GetWithOverlay("obj16/image_16.gif", "ovr/new_overlay.gif", OVR.TOP_RIGHT));
        ti_new_image_from_file.setToolTipText(MSG.TIC_loadNewImageFromFile_tooltip);
        ti_new_image_from_file.addSelectionListener(this);

        ti_threshold = new ToolItem(tb, SWT.PUSH);
        ti_threshold.setImage(IMG.Get("obj16/set_threshold_16.gif"));
        ti_threshold.setToolTipText(MSG.TIC_editRecognitionThreshold_tooltip);
        ti_threshold.addSelectionListener(this);
    }

    /**
     * Releases what this composite owns: the cached error colours and its registration with the
     * plugin preference store made in the constructor.
     */
    public void widgetDisposed(DisposeEvent e) {
        if( fg_error!=null ) {
            fg_error.dispose();
            fg_error = null;
        }
        if( bg_error!=null ) {
            bg_error.dispose();
            bg_error = null;
        }
        MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }

    /**
     * Builds the small toolbar above thumbnail index. Its listeners capture index, which stays
     * correct because any list change rebuilds all toolbars through edit.
     */
    private void createImageToolbar(final int index) {
        ToolBar tb = new ToolBar(this, SWT.HORIZONTAL | SWT.FLAT);
        tb.setBackground(getBackground());
        tb.setLayoutData(new GridData(GridData.CENTER, SWT.BEGINNING, false, false));

        ToolItem ti_paste = new ToolItem(tb, SWT.PUSH);
        ti_paste.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
        ti_paste.setToolTipText(MSG.TIC_pasteFromClipboard_tooltip);
        ti_paste.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doLoadImageFromClipboard(index);
            }
        });

        // The remove button is offered only when there are at least two images, so the list is not
        // emptied from the toolbar.
        if (value.annotation_ids.size() > 1) {
            ToolItem ti_remove = new ToolItem(tb, SWT.PUSH);
            ti_remove.setImage(IMG.Get("obj16/remove_array_value_16.gif"));
            ti_remove.setToolTipText(MSG.TIC_removeImage_tooltip);
            ti_remove.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected( SelectionEvent e ) {
                    doRemoveImage(index);
                }
            });
        }
    }

    /**
     * Removes the id at index, and the step's annotation it names if there is one. An emptied list
     * gets a "" placeholder so one (empty) thumbnail is still shown. Example: ids [a, b], index 0
     * leaves [b] and removes annotation a from the step.
     */
    private void doRemoveImage(int index) {
        LTAnnotation old = step.getImage(value.annotation_ids.remove(index));
        if( old!=null )
            step.getAnnotations().remove(old);
        if( value.annotation_ids.size()==0 ) {
            value.annotation_ids.add("");
        }
        edit(value);
        fireImageDataChanged();
    }

    /**
     * Builds the right-click menu for thumbnail index. Items that act on this image capture index.
     * The "new" items pass annotation_ids.size(), which doLoadImage treats as "add new".
     */
    private Menu createImageContextMenu(final ImageThumbnail cvs_image, final int index) {
        Menu menu = new Menu(cvs_image);
        MenuItem item;
        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_loadFile_tooltip);
        item.setImage(IMG.Get("obj16/image_16.gif"));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doLoadImageFromFile(index);
            }
        });

        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_pasteFromClipboard_tooltip);
        item.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e ) {
                doLoadImageFromClipboard(index);
            }
        });

        // As in the toolbar, remove is offered only when at least two images exist.
        if( value.annotation_ids!=null && value.annotation_ids.size()>1 ) {
            item = new MenuItem(menu, SWT.PUSH);
            item.setText(MSG.TIC_removeImage_tooltip);
            item.setImage(IMG.Get("obj16/remove_array_value_16.gif"));
            item.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected( SelectionEvent e ) {
                    doRemoveImage(index);
                }
            });
        }

        new MenuItem(menu, SWT.SEPARATOR);
        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_copyToClipboard_tooltip);
        item.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY));
        // Copy and save need a decoded image, so they are disabled for a placeholder or for an
        // annotation that could not be found.
        item.setEnabled(cvs_image.getImage() != null);
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doCopyToClipboard(index);
            }
        });
        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_saveImageToFile_tooltip);
        item.setImage(IMG.Get("obj16/image_16.gif"));
        item.setEnabled(cvs_image.getImage() != null);
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doSaveToFile(index);
            }
        });

        new MenuItem(menu, SWT.SEPARATOR);
        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_addNewImage_tooltip);
        item.setImage(IMG.Get("obj16/add_array_value_16.gif"));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doNewImage();
            }
        });

        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_pasteNewImageFromClipboard_tooltip);
        item.setImage(IMG.GetSharedImagewithOverlay(ISharedImages.IMG_TOOL_PASTE,"ovr/new_overlay.gif", OVR.TOP_RIGHT));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                // Reads the size when the item is clicked, not when the menu is built; an index
                // equal to the size means "add a new image".
                doLoadImageFromClipboard(value.annotation_ids.size());
            }
        });

        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_loadNewImageFromFile_tooltip);
        item.setImage(IMG.GetWithOverlay("obj16/image_16.gif", "ovr/new_overlay.gif", OVR.TOP_RIGHT));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doLoadImageFromFile(value.annotation_ids.size());
            }
        });

        new MenuItem(menu, SWT.SEPARATOR);
        item = new MenuItem(menu, SWT.PUSH);
        item.setText(MSG.TIC_editRecognitionThreshold_tooltip);
        item.setImage(IMG.Get("obj16/set_threshold_16.gif"));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                doEditThreshold();
            }
        });
        return(menu);
    }

    /**
     * Rebuilds every child widget from data and keeps data as the current value. An empty id list
     * gets one "" entry added to the caller's list itself. The grid has 1 + n columns and two
     * rows. With n = 2 there are 3 columns: row one is filler label, toolbar 0, toolbar 1, and row
     * two is main toolbar, thumbnail 0, thumbnail 1. So each image toolbar sits above its
     * thumbnail.
     */
    public void edit(TypeImageUtils.Data data) {
        value = data;
        // Disposing the old children also disposes the menus, drag sources and drop targets
        // attached to them; the thumbnail list is cleared so it holds only the new widgets.
        for( Control cc : getChildren() ) {
            cc.dispose();
        }
        cvs_images.clear();

        int n_images = data.annotation_ids.size();
        if( n_images==0 ) {
            n_images = 1;
            data.annotation_ids.add("");
        }
        
        GridLayout gl = new GridLayout( 1 + n_images, false );
        gl.marginHeight = 0;
        gl.marginWidth  = 0;
        setLayout( gl );        
        
        // Empty cell above the main toolbar that shifts the image toolbars into the thumbnail
        // columns.
        new Label(this, SWT.NONE);

        for( int i=0; i<n_images; ++i ) {
            createImageToolbar(i);
        }
        createMainToolbar();
        for( int i=0; i<n_images; ++i ) {
            createImageThumbnail(i);
        }
        // Listeners are told to re-lay out because the number of columns and children may have
        // changed.
        fireNeedLayout();
    }

    /**
     * Returns a new Data built from the current value through the copy constructor, so callers do
     * not hold the composite's own object.
     */
    public TypeImageUtils.Data getValue() {
        return(new TypeImageUtils.Data(value));
    }

    public void addListener(Listener l) {
        if( listeners==null ) {
            listeners = new ArrayList<Listener>();
        }
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        if( listeners!=null ) {
            listeners.remove(l);
        }
    }

    /**
     * Focus goes to the last thumbnail when any exist, otherwise to the composite itself.
     */
    @Override
    public boolean setFocus() {
        if( !cvs_images.isEmpty() ) {
            return( cvs_images.get(cvs_images.size()-1).setFocus() );
        }
        return super.setFocus();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Handles only the three main toolbar items; the per-image items have their own anonymous
     * listeners. Both "new" actions pass the current list size as the index, which makes
     * doLoadImage insert the image at position 0.
     */
    public void widgetSelected( SelectionEvent e ) {
        Object src = e.getSource();
        if (src == ti_threshold) {
            doEditThreshold();
        } else if( src== ti_paste_as_new ) {
            doLoadImageFromClipboard(value.annotation_ids.size());
        } else if( src == ti_new_image_from_file ) {
            doLoadImageFromFile(value.annotation_ids.size());
        } else {
            throw new Error("unhandled src: " + src);
        }
    }

    /**
     * Inserts a "" placeholder at the front and rebuilds, so the new empty thumbnail appears first
     * and can then be filled by paste, load or drop.
     */
    private void doNewImage() {
        value.annotation_ids.add(0, "");
        edit(value);
        fireImageDataChanged();
    }

    /**
     * Prefers image data on the clipboard. Otherwise it accepts a file list holding exactly one
     * file and loads that file. Any other content, including a list of two or more files, only
     * shows an information dialog. The finally block disposes the clipboard on every path,
     * including the early returns.
     */
    private void doLoadImageFromClipboard( int index ) {
        Clipboard clipboard = new Clipboard(getDisplay());
        try {
        ImageData data = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
        if( data!=null ) {
            doLoadImage(index, data, false);
            return;            
        }
        String[] afns = (String[]) clipboard.getContents(FileTransfer.getInstance());
        if( afns!=null && afns.length==1 ) {
            doLoadImage(index, afns[0], false);
            return;
        }
        MessageDialog.openInformation(getShell(), MSG.TIC_clipboard_title, MSG.TIC_clipboardHaventImage_msg);
        } finally {
            clipboard.dispose();
        }
    }
    
    /**
     * Text form of the image bounds, used as the plain-text flavour for copy and drag. A 320 by
     * 480 image gives "0, 0, 320x480"; an empty thumbnail gives "".
     */
    private String imageToText( ImageThumbnail cvs_image ) {
        if( cvs_image.getImage()==null )
            return("");
        Rectangle r = cvs_image.getImage().getBounds();
        return(r.x + ", " + r.y + ", " + r.width + "x" + r.height);
    }

    /**
     * Offers the image both as image data and as bounds text, so a paste target can take either
     * flavour. Nothing happens for a thumbnail without an image.
     */
    private void doCopyToClipboard( int index ) {
        ImageThumbnail cvs_image = cvs_images.get(index);
        if( cvs_image.getImage()==null )
            return;
        Clipboard clipboard = new Clipboard(getDisplay());
        ImageData data = cvs_image.getImage().getImageData();
        String sdata = imageToText(cvs_images.get(index));
        clipboard.setContents
                (new Object[] { sdata, data },
                 new Transfer[] { TextTransfer.getInstance(), ImageTransfer.getInstance() },
                 DND.CLIPBOARD);
        clipboard.dispose();
    }

    /**
     * Filter 0 combines all supported types and filters 1 to 3 each select one type. doSaveToFile
     * derives a default extension from the selected entry, so its format is "*." followed by
     * extensions separated by ";*.".
     */
    private static String[] imageFileExtensions = new String[] { "*.png;*.jpg;*.jpeg;*.gif", "*.png", "*.jpg;*.jpeg", "*.gif" };
    /**
     * Shared by the open and save dialogs so both reopen in the last folder and filter. They are
     * updated only when the user picks a file, and on save only after every check has passed.
     */
    private String load_file_path;
    private int filter_index;

    /**
     * index may equal the list size to add a new image rather than replace one. Cancelling the
     * dialog changes nothing, not even the remembered folder.
     */
    private void doLoadImageFromFile(int index) {
        FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
        if( load_file_path!=null )
            dlg.setFilterPath(load_file_path);
        dlg.setFilterExtensions(imageFileExtensions);
        dlg.setFilterIndex(filter_index);
        String f = dlg.open();
        if( f==null )
            return;
        load_file_path = dlg.getFilterPath();
        filter_index = dlg.getFilterIndex();

        doLoadImage(index, f, false);
    }

    /**
     * Picks the output format from the typed extension, case-insensitive. If the extension is not
     * known, it appends the first extension of the selected filter. Example: "shot" with filter 2
     * gives "jpg;*.jpeg", which is cut at ';' to "jpg", so the file becomes "shot.jpg" saved as
     * JPEG. A name without '.' makes lastIndexOf return -1, so the whole name is tested as the
     * extension.
     */
    private void doSaveToFile( int index ) {
        FileDialog dlg = new FileDialog(getShell(), SWT.SAVE);
        if( load_file_path!=null )
            dlg.setFilterPath(load_file_path);
        dlg.setFilterExtensions(imageFileExtensions);
        dlg.setFilterIndex(filter_index);
        String f = dlg.open();
        if( f==null )
            return;

        // The entry is taken before any change to f, because the fallback branch below reads it.
        String ext = TypeImageComposite.imageFileExtensions[dlg.getFilterIndex()];
        int idx = f.lastIndexOf('.');
        String f_ext = f.substring(idx + 1);
        int image_type = SWT.IMAGE_PNG;
        if( "png".compareToIgnoreCase(f_ext)==0 ) {
            image_type = SWT.IMAGE_PNG;
        } else if( "jpg".compareToIgnoreCase(f_ext)==0 || "jpeg".compareToIgnoreCase(f_ext)==0) {
            image_type = SWT.IMAGE_JPEG;
        } else if( "gif".compareToIgnoreCase(f_ext)==0 ) {
            image_type = SWT.IMAGE_GIF;
        } else {
            // no known extension: append the first one of the selected filter
            String r_ext = ext.substring(2);
            int semi = r_ext.indexOf(';');
            if( semi>=0 )
                r_ext = r_ext.substring(0, semi);
            f = f + '.' + r_ext;
            if( "png".compareToIgnoreCase(r_ext)==0 ) {
                image_type = SWT.IMAGE_PNG;
            } else if( "jpg".compareToIgnoreCase(r_ext)==0 || "jpeg".compareToIgnoreCase(r_ext)==0) {
                image_type = SWT.IMAGE_JPEG;
            } else if( "gif".compareToIgnoreCase(r_ext)==0 ) {
                image_type = SWT.IMAGE_GIF;
            }
        }
        
        ImageData data = cvs_images.get(index).getImage().getImageData();
        // GIF output is only attempted for 8-bit data whose transparency is none or a single
        // pixel; everything else stops with an error dialog before any file is written.
        if( data.depth!=8 && image_type==SWT.IMAGE_GIF ) {
            MessageDialog.openError(getShell(), MSG.TIC_saveToFile_title, MSG.TIC_saveToFile_gifError_msg);
            return;
        }
        if( data.depth==8 && image_type==SWT.IMAGE_GIF && (data.getTransparencyType()!=SWT.TRANSPARENCY_NONE&&data.getTransparencyType()!=SWT.TRANSPARENCY_PIXEL) ) {
            MessageDialog.openError(getShell(), MSG.TIC_saveToFile_title, MSG.TIC_saveToFile_gifError_msg);
            return;
        }
        // Any transparency in a JPEG target needs the user's consent; declining aborts the save.
        if( data.getTransparencyType()!=SWT.TRANSPARENCY_NONE && image_type==SWT.IMAGE_JPEG ) {
            if( !MessageDialog.openQuestion(getShell(), MSG.TIC_saveToFile_title, MSG.TIC_saveToFile_jpegTransparencyWarning_msg) ) {
                return;
            }
        }
        File file = new File(f);
        // An existing file is only replaced after the user confirms; the name checked here already
        // includes any appended extension.
        if( file.exists() ) {
            if( !MessageDialog.openQuestion(getShell(), MSG.TIC_saveToFile_title, MSG.bind(MSG.TIC_overwriteExistingFile_msg, f)) )   
                return;
        }
        final String f_file_name = f;
        final int f_image_type = image_type;
        load_file_path = dlg.getFilterPath();
        filter_index = dlg.getFilterIndex();
        final ImageLoader loader = new ImageLoader();
        loader.data =new ImageData[] { data } ;
        // The save runs under a busy cursor, and the check skips it if the composite was disposed
        // in the meantime.
        BusyIndicator.showWhile(getDisplay(), new Runnable() {
            public void run() {
                if( isDisposed() )
                    return;
                loader.save(f_file_name, f_image_type);
            }
        });
    }

    /**
     * Holder through which the Runnable passed to BusyIndicator hands its result back. A
     * one-element array of it is used because an anonymous class can only capture final locals.
     */
    private static class ID {
        ImageData[] data;
    }
    
    /**
     * imageDataChanged receives a copy of the data after each change. needLayout is sent after
     * every rebuild in edit, so the host can re-lay out around the new widgets.
     */
    public interface Listener {
        void imageDataChanged( TypeImageUtils.Data v );
        void needLayout();
    }

    /**
     * Decodes the file under a busy cursor. A decoding failure is caught as SWTException and
     * leaves id[0] null, which leads to the error dialog. Only the first frame is used, so a
     * multi-frame GIF yields its first image. An empty frame array returns false without a dialog.
     */
    private boolean doLoadImage( final int index, final String file_name, boolean add_new_image ) {
        final ID[] id = new ID[1];
        BusyIndicator.showWhile(getDisplay(), new Runnable() {
            public void run() {
                if( isDisposed() )
                    return;
                try {
                    ID d = new ID();
                    ImageLoader loader = new ImageLoader();
                    d.data = loader.load(file_name);
                    id[0] = d;
                }
                catch(SWTException e) {
                }
            }
        });
        ImageData[] data = id[0]==null ? null : id[0].data;
        if( data==null ) {
            MessageDialog.openError(getShell(), MSG.TIC_loadImage_title, MSG.TIC_loadImage_error2);
            return(false);
        }
        if( data!=null && data.length>0 ) {
            ImageData d = data[0];
            return( doLoadImage(index, d, add_new_image) );
        }
        return(false);
    }

    /**
     * Turns d into a new annotation and puts its id into the list. The image is added as new when
     * add_new_image is set or when index is at or past the end; otherwise it replaces the entry at
     * index and removes the old annotation from the step. Example: ids [a, b], index 2 gives [new,
     * a, b]; index 1 with add_new_image gives [a, new, b]; index 1 without it gives [a, new] and
     * annotation b is removed.
     */
    private boolean doLoadImage( int index, ImageData d, boolean add_new_image ) {
        if( d==null )
            return(false);
        MoebPropertyImageConverter mpi = new MoebPropertyImageConverter(null);
        LTAnnotation a = null;
        try {
            // If the conversion fails, the step and the list stay untouched.
            a = mpi.createAnnotation(d);
        } catch( SWTException e ) {
            MessageDialog.openError(getShell(), MSG.TIC_loadImage_title, MSG.TIC_loadImage_error);
            return(false);
        }

        boolean add_new = index>=value.annotation_ids.size() || add_new_image;
        // For a new image the id passed to getImage is null rather than the id of any existing
        // entry.
        String annotation_id = add_new ? null : value.annotation_ids.get(index);
        LTAnnotation old = step.getImage(annotation_id);
        if( old!=null ) {
            step.getAnnotations().remove(old);
        }
        // Runs after the old annotation is removed, so the step does not hold both the replaced
        // and the new annotation.
        mpi.insertAnnotations(step);
        if( add_new ) {
            // An index past the end means "add new" and puts the image first; otherwise the image
            // is inserted at index and later entries shift right.
            value.annotation_ids.add( index>=value.annotation_ids.size() ? 0 : index, a.getId() );
        } else {
            value.annotation_ids.remove(index);
            value.annotation_ids.add(index, a.getId());
        }
        edit(value);
        fireImageDataChanged();
        return(true);
    }

    /**
     * The threshold dialog works on its own data. Only the threshold and the aspect ratio
     * tolerance are copied back, and listeners are notified only if one of them actually differs.
     * Cancelling the dialog changes nothing. No rebuild is needed because the images are
     * unchanged.
     */
    private void doEditThreshold() {
        final TypeImageCompositeEditThreshold ed = new TypeImageCompositeEditThreshold();
        if( ed.editThreshold( getShell(), step, value, ti_threshold, model ) ) {
            TypeImageUtils.Data d = ed.getData();
            boolean changed = false;
            if( d.threshold != value.threshold ) {
                value.threshold = d.threshold;
                changed = true;
            }
            if( d.aspect_ratio_tolerance != value.aspect_ratio_tolerance ) {
                value.aspect_ratio_tolerance= d.aspect_ratio_tolerance;
                changed = true;
            }          
            if( changed )
                fireImageDataChanged();
        }
    }

    /**
     * Each listener gets the same copy of value, not the live object. Iterating over an array
     * snapshot lets a listener add or remove listeners during the callback without disturbing the
     * loop.
     */
    protected void fireImageDataChanged() {
        if( listeners==null )
            return;
        TypeImageUtils.Data v = new TypeImageUtils.Data(value);
        for( Listener l : listeners.toArray(new Listener[0]) ) {
            l.imageDataChanged(v);
        }
    }

    protected void fireNeedLayout() {
        if( listeners==null )
            return;
        for( Listener l : listeners.toArray(new Listener[0]) ) {
            l.needLayout();
        }
    }

    /**
     * Set while a drag that started on any thumbnail of this composite is in progress; the drop
     * listeners read it to refuse drops coming from this same composite.
     */
    private boolean i_am_the_drag_source;
    
    /**
     * Lets a thumbnail be dragged out as image data or as its bounds text, with copy, link and
     * move all allowed.
     */
    private void registerDragSource(final ImageThumbnail cvs_image) {
        DragSource dragSource = new DragSource(cvs_image, DND.DROP_COPY | DND.DROP_LINK | DND.DROP_MOVE);
        Transfer[] transfers = new Transfer[] { ImageTransfer.getInstance(), TextTransfer.getInstance() };
        dragSource.setTransfer(transfers);

        dragSource.addDragListener(new DragSourceAdapter() {
            @Override
            public void dragStart(DragSourceEvent event) {
                super.dragStart(event);
                // A thumbnail without an image cannot be dragged. The flag is set only when the
                // drag goes ahead and cleared in dragFinished.
                if( cvs_image.getImage()==null || cvs_image.getImage().isDisposed() ) {
                    event.doit = false;
                }
                i_am_the_drag_source = event.doit;
            }
            @Override
            public void dragFinished(DragSourceEvent event) {
                i_am_the_drag_source = false;
                super.dragFinished(event);
            }
            // Called once the target has chosen a flavour; dragStart has already ensured the image
            // exists and is not disposed.
            public void dragSetData(DragSourceEvent event) {
                if (ImageTransfer.getInstance().isSupportedType(event.dataType)) {
                    event.data = cvs_image.getImage().getImageData();
                } else if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
                    event.data = imageToText(cvs_image);
                }
            }
        });
    }

    /**
     * Accepts images, single image files and property data of type Image dropped onto thumbnail
     * index. Drop handling then goes through the same doLoadImage paths as clipboard and file
     * loads.
     */
    private void registerDropListener(final ImageThumbnail cvs_image, final int index) {
        DropTargetListener dl = new AutoScrollerDropTargetListener() {
            // Tracks this thumbnail's highlight so setHighlight is called only when the state
            // changes.
            private boolean highlighted;

            @Override
            public void dragEnter( DropTargetEvent event ) {
                // Drops coming from this composite's own thumbnails are refused, so an image is
                // never dropped onto its own list.
                if( i_am_the_drag_source ) {
                    event.detail = DND.DROP_NONE;
                    return;
                }
                boolean was_highlighted = highlighted;
                highlighted = false;
                // If the source offers image data among several flavours, the image flavour is
                // chosen whatever was proposed; when it appears more than once, the last match
                // wins.
                for( TransferData d : event.dataTypes ) {
                    if( ImageTransfer.getInstance().isSupportedType(d) ) {
                        event.currentDataType = d;
                    }
                }
                                
                if (ImageTransfer.getInstance().isSupportedType(event.currentDataType)) {
                    // An operation the source already chose is kept. Otherwise move is the default
                    // when allowed, and with move unavailable an image or file drop is refused.
                    if( event.detail==DND.DROP_COPY||event.detail==DND.DROP_MOVE||event.detail==DND.DROP_LINK ) {
                        highlighted = true;
                    }
                    else if( (event.operations & DND.DROP_MOVE)!=0 ) {
                        highlighted = true;
                        event.detail = DND.DROP_MOVE;
                    }
                    else {
                        event.detail = DND.DROP_NONE;
                    }
                }
                else if( FileTransfer.getInstance().isSupportedType(event.currentDataType) ) {
                    String[] afn = (String[]) FileTransfer.getInstance().nativeToJava(event.currentDataType);
                    // A null file list (data that cannot be read yet) is allowed through here;
                    // drop checks the list again with canDropFiles.
                    if( afn!=null && !canDropFiles(afn) ) {
                        event.detail = DND.DROP_NONE;
                    }
                    else if( event.detail==DND.DROP_COPY||event.detail==DND.DROP_MOVE||event.detail==DND.DROP_LINK ) {
                        // keep it
                        highlighted = true;
                    }
                    else if( (event.operations & DND.DROP_MOVE)!=0 ) {
                        // default to move
                        highlighted = true;
                        event.detail = DND.DROP_MOVE;                       
                        
                    }
                    else {
                        event.detail = DND.DROP_NONE;
                    }
                }
                else if( MoebPropertyTransfer.getInstance().isSupportedType(event.currentDataType) ) {
                    MoebPropertyData d = MoebPropertyTransfer.getInstance().nativeToJava(event.currentDataType);
                    if( d!=null && !canDropMoebProperty(d) ) {
                        event.detail = DND.DROP_NONE;
                    }
                    else if( event.detail==DND.DROP_COPY||event.detail==DND.DROP_MOVE||event.detail==DND.DROP_LINK ) {
                        // keep it
                        highlighted = true;
                    }
                    else if( (event.operations & DND.DROP_MOVE)!=0 ) {
                        // default to move
                        highlighted = true;
                        event.detail = DND.DROP_MOVE;                       
                        
                    }
                    else if( (event.operations & DND.DROP_LINK)!=0 ) {
                        highlighted = true;
                        event.detail = DND.DROP_LINK;
                    }
                    else if( (event.operations & DND.DROP_COPY)!=0 ) {
                        highlighted = true;
                        event.detail = DND.DROP_COPY;
                    }
                    else {
                        event.detail = DND.DROP_NONE;
                    }
                }
                else {
                    event.detail = DND.DROP_NONE;
                }
                
                if( highlighted!=was_highlighted ) {
                    cvs_image.setHighlight(highlighted);
                }
            }
            @Override
            public void dragOperationChanged( DropTargetEvent event ) {
                // Re-runs the acceptance logic with the new operation, so the highlight and the
                // detail follow modifier key changes.
                dragEnter(event);
            }
            @Override
            public void dragLeave( DropTargetEvent event ) {
                if( highlighted ) {
                    cvs_image.setHighlight(false);
                    highlighted = false;
                }
            }
            @Override
            public void dragOver(DropTargetEvent event) {
            	super.dragOver(event);
            }
            public void drop( DropTargetEvent event ) {
                boolean done = false;
                boolean add_new_image;             
                // A copy drop adds the dropped image as a new one at this index; move and link
                // replace this thumbnail's image. Example: copying onto thumbnail 1 of [a, b]
                // gives [a, new, b], while a move gives [a, new].
                add_new_image =  (event.detail&DND.DROP_COPY) != 0;
                                                                
                if (ImageTransfer.getInstance().isSupportedType(event.currentDataType)) {
                    ImageData data =  (ImageData)event.data;
                    done = doLoadImage(index, data, add_new_image);                    
                }
                else if (FileTransfer.getInstance().isSupportedType(event.currentDataType)){
                    String[] file_list = (String[]) event.data;
                    if( canDropFiles(file_list) ) {
                        done =  doDropFile(index, file_list, add_new_image);
                    }                                
                }
                else if (MoebPropertyTransfer.getInstance().isSupportedType(event.currentDataType)) {
                    MoebPropertyData d = (MoebPropertyData) event.data;
                    if( canDropMoebProperty(d) ) {
                        done = doDropMoebProperty(index, d, add_new_image);
                    }
                }

                // A failed load reports no operation, so the drag source does not treat the drop
                // as performed.
                if( !done ) {
                    event.detail = DND.DROP_NONE;
                }
            }
        };

        // The target accepts every operation that dragEnter may pick; the order of the transfers
        // does not decide the flavour, because dragEnter sets it explicitly.
        int ops = DND.DROP_COPY|DND.DROP_MOVE|DND.DROP_LINK|DND.DROP_TARGET_MOVE;
        Transfer[] types = new Transfer[] { FileTransfer.getInstance(), ImageTransfer.getInstance(), MoebPropertyTransfer.getInstance() };
        DropTarget dt = new DropTarget(cvs_image, ops);
        dt.setTransfer(types);
        dt.addDropListener(dl);
    }

    /**
     * Accepts a property only if its type is "Image". A Geometry value must be non-empty and come
     * with a step snapshot to cut from. A String value must decode from Base64 into data that
     * ImageData can parse. The full decode here only tests the value and is done again in
     * doDropMoebProperty.
     */
    private boolean canDropMoebProperty( MoebPropertyData d ) {
        if( d==null )
            return(false);
        if( !"Image".equals(d.property.getType()) )
            return(false);
        
        Object ov = d.property.getValue();
        if( ov instanceof Geometry ) {
            Geometry g = (Geometry) ov;
            if( g.isEmpty() )
                return(false);
            if( !d.hasStepSnapshot() )
                return(false);
            // see under doDropMoebProperty
            return(true);
        }
        if( ov instanceof String ) {
            String base64 = (String) ov;
            try {
                byte[] data = org.apache.commons.codec.binary.Base64.decodeBase64(base64);
                new ImageData(new ByteArrayInputStream(data));
                return(true);
            } catch( Throwable e ) {
            }
        }
        return(false);
    }

    /**
     * Produces the image for a property that canDropMoebProperty accepted. A Geometry is resolved
     * against the step snapshot by the ImageDataImageProvider; a String is decoded again. A null
     * image returns false, which makes drop report no operation.
     */
    private boolean doDropMoebProperty( int index, MoebPropertyData d, boolean add_new_image ) {
        Object value = d.property.getValue();
        ImageData image = null;
        if( value instanceof Geometry ) {
            Geometry g = (Geometry) value;
            ImageData snapshot = d.getStepSnapshot();
            ImageDataImageProvider p = new ImageDataImageProvider(snapshot);
            image = p.getImageData(g);
        } 
        else if( value instanceof String ) {
            String base64 = (String) value;
            try {
                byte[] data = org.apache.commons.codec.binary.Base64.decodeBase64(base64);
                image = new ImageData(new ByteArrayInputStream(data));
            } catch( Throwable e ) {
            }
        }
        if( image!=null ) {
            return( doLoadImage(index, image, add_new_image) );
        }
        return( false );
    }

    /**
     * Only a single file with a gif, jpg, jpeg or png extension, checked case-insensitively, is
     * accepted. "A.PNG" passes, while two files or "a.bmp" are refused. The file's content is not
     * checked until doLoadImage decodes it.
     */
    private boolean canDropFiles(String[] abs_file_name) {
        if( abs_file_name!=null && abs_file_name.length==1) {
            String afn = abs_file_name[0];                                       
            String f = afn.toLowerCase();
            boolean i_ext =  f.endsWith(".gif")||f.endsWith(".jpg")||f.endsWith(".jpeg")||f.endsWith(".png");
            if (!i_ext) {
                return(false);
            }
            return( true );
        }
        return(false);
    }

    /**
     * Expects canDropFiles to have passed, so the array has exactly one entry.
     */
    private boolean doDropFile(int index, String[] abs_file_name, boolean add_new_image) {
        String afn = abs_file_name[0];
        return( doLoadImage(index, afn, add_new_image) );
    }

    /**
     * Reacts only while the current data is not valid according to TypeImageUtils.isValid. On an
     * error colour preference change it disposes the old Color, fetches the new one, and applies
     * it to every thumbnail.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if( TypeImageUtils.isValid(value) ) {
            return;
        }
        if( "errorForegroundColor".equals(event.getProperty()) ) {
            if( fg_error!=null )
                fg_error.dispose();
            fg_error = UIPrefs.getColor("errorForegroundColor", getDisplay());
            for( ImageThumbnail cvs_image: cvs_images ) {
                cvs_image.setForeground(fg_error);
            }
        }
        if( "errorBackgroundColor".equals(event.getProperty()) ) {
            if( bg_error!=null )
                bg_error.dispose();
            bg_error = UIPrefs.getColor("errorBackgroundColor", getDisplay());
            for( ImageThumbnail cvs_image: cvs_images ) {
                cvs_image.setBackground(bg_error);
            }
        }               
    }
}
