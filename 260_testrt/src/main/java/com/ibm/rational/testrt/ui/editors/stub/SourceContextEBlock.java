/*
 * Shows, in an editor section, the functions of the stub's C project whose bodies call the stubbed
 * function, and lets the user filter and open them. setModel stores the stub and shows a loading
 * row. If the CDT indexer is busy, it waits for the indexer setup of that project; otherwise it
 * calls doReload at once. doReload resolves the stubbed function and starts LoadThread, which
 * scans every function declaration on a worker thread and pushes progress and results to the table
 * through Display.syncExec/asyncExec. The worker thread and UI runnables share the caller list,
 * and UI widgets are only touched inside those runnables.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.forms.widgets.Section;

public class SourceContextEBlock extends AbstractEditorBlock implements SelectionListener, IDoubleClickListener, ISelectionChangedListener, ModifyListener {
	
	/**
	 * Single column property, passed to the viewer and to update() so that progress rows get
	 * relabelled in place.
	 */
	private static final String P_NAME = "pName";
	
	private TableViewer tv_callers;
	private Section control;
	/**
	 * Set by setModel, which must run before any reload because the project and stubbed symbol are
	 * taken from it.
	 */
	private Stub model;
	/**
	 * Resolved on each reload and read by LoadThread to build the symbol it matches call targets
	 * against.
	 */
	private IFunctionDeclaration stubbed_function;
	private Section section;
	private ToolItem ti_refresh;
	private ToolItem ti_open;
	/**
	 * Remembered so its label can be refreshed back to the short form once another row is
	 * selected.
	 */
	private IFunctionDeclaration last_function_selected;
	private Text txt_filter;
	private Button btn_unfilter;

	/**
	 * Non-function table row used for loading, progress, warning and error texts. Its text is
	 * mutable so a progress row can be relabelled without rebuilding the input.
	 */
	private static class Message {

		public String text;
		public Image image;

		public Message(String txt, Image img) {
			text = txt;
			image = img;
		}
	}
	
	/**
	 * Labels function rows with a function icon and Message rows with their own image and text,
	 * shown in dark yellow.
	 */
	private class LabelProvider implements ITableLabelProvider, ITableColorProvider {
		
		public Image getColumnImage(Object element, int columnIndex) {
			if(element instanceof IFunctionDeclaration) {
				return CIMG.Get("lang16/function_obj.gif");
			} else if(element instanceof Message) {
				return ((Message)element).image;
			}
			return null;
		}

		/**
		 * The sole selected function also shows the full portable path of its source file, e.g.
		 * "foo /proj/src/a.c"; other functions show only their name, which is why selectionChanged
		 * refreshes old and new selected rows.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if(element instanceof IFunctionDeclaration) {
				IFunctionDeclaration func = (IFunctionDeclaration) element;
				if(tv_callers.getSelection() instanceof StructuredSelection) {
					StructuredSelection ss = (StructuredSelection) tv_callers.getSelection();
					if(ss.size()==1 && ss.getFirstElement() == element) {
						ITranslationUnit unit = TestAssetAccess.getSourceFile(func);
						IResource res = unit.getResource();
						if(res instanceof IFile) {
							return func.getElementName() + " " + ((IFile)res).getFullPath().toPortableString();
						}
					}
				}
				return func.getElementName();
			} else if(element instanceof Message) {
				return ((Message)element).text;
			}
			return null;
		}
		
		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		/**
		 * Returning true makes every update() call relabel the element, including the progress
		 * update that names P_NAME.
		 */
		public boolean isLabelProperty(Object object, String propertyName) {
			return true;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object object, int columnIndex) {
			return null;
		}

		public Color getForeground(Object object, int columnIndex) {
			if(object instanceof Message) {
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_YELLOW);
			}
			return null;
		}
	}

	/**
	 * Functions are ordered by name ignoring case. Message rows sort before functions, and compare
	 * equal to each other, without comparing names.
	 */
	private static class Sorter extends ViewerSorter {
		
		public int compare(Viewer viewer, Object e1, Object e2) {
			if(e1 instanceof Message) {
				return (e2 instanceof Message) ? 0 : -1;
			}
			if(e2 instanceof Message) {
				return 1;
			}
			IFunctionDeclaration f1 = (IFunctionDeclaration)e1;
			IFunctionDeclaration f2 = (IFunctionDeclaration)e2;
			return f1.getElementName().compareToIgnoreCase(f2.getElementName());
		}	
	}
	
	public SourceContextEBlock(IEditorBlock parent) {
		super(parent);
	}

	/**
	 * Builds the section with a toolbar (open, refresh), a filter row of label, text and clear
	 * button, and the callers table. Open and clear start disabled until a function is selected or
	 * filter text is typed.
	 */
	public Control createControl(Composite parent, Object... args) {
		section = Toolkit.createSection(parent, Section.DESCRIPTION);
		section.setText(MSG.SCB_SECTION_TITLE);
		section.setDescription(MSG.SCB_SECTION_DESCRIPTION_DEFAULT);
		section.setLayout(new GridLayout());
		
		ToolBar tb_panel = new ToolBar(section, SWT.FLAT);
		section.setTextClient(tb_panel);
		tb_panel.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));

		ti_open = new ToolItem(tb_panel, SWT.NONE);
		ti_open.setToolTipText(MSG.SCB_OPEN_EDITOR_TOOLTIP);
		ti_open.setImage(CIMG.Get("lang16/function_obj.gif"));
		ti_open.addSelectionListener(this);
		ti_open.setEnabled(false);
		
		ti_refresh = new ToolItem(tb_panel, SWT.NONE);
		ti_refresh.setToolTipText(MSG.SCB_REFRESH_TOOLTIP);
		ti_refresh.setImage(IMG.Get("obj16/refresh.gif"));
		ti_refresh.addSelectionListener(this);
		
		Composite c = new Composite(section, SWT.NONE);
		c.setBackground(section.getBackground());
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		section.setClient(c);
		
		new Label(c, SWT.NONE).setText(MSG.SCB_FILTER_LABEL);
		txt_filter = new Text(c, SWT.SINGLE | SWT.BORDER);
		txt_filter.addModifyListener(this);
		txt_filter.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);

		btn_unfilter = new Button(c, SWT.PUSH);
		btn_unfilter.setImage(CIMG.Get("obj16/clear.gif"));
		btn_unfilter.addSelectionListener(this);
		btn_unfilter.setEnabled(false);
		
		// The table spans all three grid columns so it sits under the whole filter row and takes
		// the remaining space.
		tv_callers = new TableViewer(c, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		tv_callers.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, gl.numColumns, 1));
		tv_callers.setLabelProvider(new LabelProvider());
		tv_callers.setContentProvider(new ListContentProvider());
		tv_callers.addSelectionChangedListener(this);
		tv_callers.addDoubleClickListener(this);
		tv_callers.setColumnProperties(new String[] {P_NAME});
		tv_callers.setSorter(new Sorter());
		return null;
	}

	public Control getControl() {
		return control;
	}

	public Stub getModel() {
		return model;
	}

	/**
	 * Get the function declaration for the stubbed function.
	 * 
	 * @return the stubbed function declaration
	 * @throws CModelException if the underlying C project cannot be accessed
	 */
	private IFunctionDeclaration getStubbedFunction() throws CModelException {
		// The C project is looked up from the project that holds the stub's file. A CoreException
		// is logged and rethrown as CModelException so doReload handles both failures in one
		// catch.
		try {
			ICProject prj = TestRTMBuild.getDefault().getCProject(getModel().getIFile().getProject());
			IFunctionDeclaration fcts = TestAssetAccess.getFunction(model.getStubbedFunction(), prj, new NullProgressMonitor());
			return fcts;
		} catch (CoreException e) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
			throw new CModelException(e);
		}
	}

	
	/**
	 * The loading row is set through syncExec because setModel may run off the display thread.
	 */
	public void setModel(Object _model) {
		model = (Stub) _model;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ArrayList<Object> input = new ArrayList<Object>();
				String msg = NLS.bind(MSG.SCB_MSG_LOADING, "...");
				input.add(new Message(msg, IMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK)));
				tv_callers.setInput(input);
			}
		});
		// While the indexer is busy, the participant waits for setup of the stub's own project,
		// reloads if the section still exists, then deregisters itself. Setups for other projects
		// are ignored and leave it registered.
		if(CCorePlugin.getIndexManager().isIndexerIdle() == false) {
			CCorePlugin.getIndexManager().addIndexerSetupParticipant(new IndexerSetupParticipant() {
				public void onIndexerSetup(ICProject project) {
					if(model.getIFile().getProject().equals(project.getProject())) {
						if(!section.isDisposed()) doReload();
						CCorePlugin.getIndexManager().removeIndexerSetupParticipant(this);
					}
				}
			});
		} else {
			doReload();
		}
	}

	/**
	 * May be called from the refresh button or from an indexer callback thread, so every widget
	 * change goes through syncExec.
	 */
	private void doReload() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ArrayList<Object> input = new ArrayList<Object>();
				String msg = NLS.bind(MSG.SCB_MSG_LOADING, "...");
				input.add(new Message(msg, IMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK)));
				tv_callers.setInput(input);
			}
		});
		try {
	        stubbed_function = getStubbedFunction();
	        // A null lookup and a CModelException both end in one error row; only the exception
	        // case adds its message to the text.
	        if(stubbed_function == null) {
	        	final ArrayList<Object> input = new ArrayList<Object>();
	        	input.add(new Message(NLS.bind(MSG.SCB_MSG_STUB_FCT_NOT_FOUND, ""), IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK)));
	    		Display.getDefault().syncExec(new Runnable() {
	    			public void run() {
	            		tv_callers.setInput(input);
	    			}
	    		});
	        } else {
	    		// Refresh and open stay disabled while LoadThread runs; LoadThread's finished()
	    		// re-enables refresh.
	    		Display.getDefault().syncExec(new Runnable() {
	    			public void run() {
	    	    		ti_refresh.setEnabled(false);
	    	    		ti_open.setEnabled(false);
	    			}
	    		});
	        	LoadThread thread = new LoadThread();
	        	thread.start();
	        }
        } catch (CModelException e) {
        	final ArrayList<Object> input = new ArrayList<Object>();
        	input.add(new Message(NLS.bind(MSG.SCB_MSG_STUB_FCT_NOT_FOUND, e.getMessage()), IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK)));
    		Display.getDefault().syncExec(new Runnable() {
    			public void run() {
            		tv_callers.setInput(input);
    			}
    		});
        }
        // Validation of the calls block runs on every reload, whatever the outcome, and does not
        // wait for LoadThread.
        CallsDefinitionEBlock callb = (CallsDefinitionEBlock) getAdapter(CallsDefinitionEBlock.class);
        callb.doValidate();
	}
	
	/**
	 * Animates the loading row while the project's function list is gathered; cancellation is
	 * never reported.
	 */
	private class LoadingTestAssetListProgressMonitor implements IProgressMonitor {

		int w;
		long last_time;

		public void beginTask(String name, int totalWork) {
			last_time = System.currentTimeMillis();
		}
		public void done() {
		}
		public void internalWorked(double work) {
		}
		public boolean isCanceled() {
			return false;
		}
		public void setCanceled(boolean value) {
		}
		public void setTaskName(String name) {
		}
		public void subTask(String name) {
		}
		/**
		 * At most once per 400 ms it advances w through 0..3 and shows the matching dot pattern,
		 * e.g. w 0 becomes 1 and shows "|..", and w 3 wraps to 0 and shows "...".
		 */
		public void worked(int work) {
			if(System.currentTimeMillis() - last_time > 400) {
				last_time = System.currentTimeMillis();
				w++;
				if(w >= 4) {
					w = 0;
				}
				final String msg;
				switch(w) {
					case 0: msg = NLS.bind(MSG.SCB_MSG_LOADING, "..."); break;
					case 1: msg = NLS.bind(MSG.SCB_MSG_LOADING, "|.."); break;
					case 2: msg = NLS.bind(MSG.SCB_MSG_LOADING, ".|."); break;
					default: msg = NLS.bind(MSG.SCB_MSG_LOADING, "..|"); break;
				} 
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						if(section.isDisposed())
							return;
						ArrayList<Object> input = new ArrayList<Object>();						
						input.add(new Message(msg, IMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK)));
						tv_callers.setInput(input);
					}
				});
				last_time = System.currentTimeMillis();
			}
		}
		
	}
	
	/**
	 * Worker that collects the functions calling the stubbed function and reports progress to the
	 * table.
	 */
	private class LoadThread extends Thread {
		/**
		 * Each calling function is kept once; the list is read by UI runnables through clone() and
		 * as the final input.
		 */
		ArrayList<IFunction> caller = new ArrayList<IFunction>();
		public LoadThread() {
			super("StubFunctionSourceContext");
		}
		/**
		 * Zero callers gives a warning row. One caller keeps the default description, and more put
		 * the count in it. Refresh is re-enabled in all cases, each step posted asynchronously and
		 * skipped if the section is gone.
		 */
		private void finished() {
			if(caller.size() == 0) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if(section.isDisposed())
							return;
						ArrayList<Object> input = new ArrayList<Object>();						
						input.add(new Message(MSG.SCB_MSG_NO_FUNCTIONS, IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK)));
						tv_callers.setInput(input);
					}
				});
			} else {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if(section.isDisposed())
							return;
						if(caller.size() == 1) {						
							section.setDescription(MSG.SCB_SECTION_DESCRIPTION_DEFAULT);
						} else {
							String msg = NLS.bind(MSG.SCB_SECTION_DESCRIPTION_ANY, new Integer(caller.size()));
							section.setDescription(msg);
						}
						tv_callers.setInput(caller);
					}
				});
			}
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(section.isDisposed())
						return;
		    		ti_refresh.setEnabled(true);
				}
			});
		}
		/**
		 * Compares the name of each call target in each function body with the stubbed symbol's
		 * name. A function whose calls cannot be read is logged and skipped.
		 */
		public void run() {
			try {
				ICProject prj = (ICProject) getAdapter(ICProject.class);
				
				Symbol stubbedSymbol = TestAssetAccess.createFunctionSymbol(stubbed_function);
				LoadingTestAssetListProgressMonitor monitor = new LoadingTestAssetListProgressMonitor();
				List<IDeclaration> declarations =TestAssetAccess.getFunctions(prj, monitor);
				int size = declarations.size();
				int index = 1;
				int last_pc = 0;
				// Starts true so the first progress update builds the table input. It is set again
				// whenever a match is found, so the next update rebuilds the list with the new
				// caller.
				final boolean added[] = new boolean[] { true };
				final Message progress_msg[] = new Message[1];
				long startTime = System.currentTimeMillis();
				for(IDeclaration asset:declarations) {
					if(asset instanceof IFunction) {
						IFunction func = (IFunction)asset;
						List<IFunctionDeclaration> calls;
						try {
							calls = TestAssetAccess.getCalls(func, monitor);
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
							continue;
						}
						for(IFunctionDeclaration f:calls) {
							String fname = TestAssetAccess.getSymbolName(stubbedSymbol.getName());
							if(f != null && fname.equals(f.getElementName())) {
								if(caller.contains(func) == false) {
									caller.add(func);
								}
								added[0] = true;
							}
							// Progress shows only after 500 ms and then in steps of at least 5
							// points. With index 30 of size 200, pc is round(15.0) = 15, shown if
							// the last shown value was 10 or less.
							if(System.currentTimeMillis() - startTime > 500) {
								int pc = Math.round((float)index / (float)size * 100f); 
								if(pc - last_pc >= 5) {
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
											if(section.isDisposed())
												return;
											String msg = NLS.bind(MSG.SCB_MSG_LOADING_PROGRESS, new Integer(pc));
											// A rebuild puts the progress row first over a copy of
											// the callers. Otherwise only its text changes, so the
											// list is not reset on each step.
											if(added[0]) {
												ArrayList<Object> input = (ArrayList<Object>)caller.clone();						
												progress_msg[0] = new Message(msg, IMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK));
												input.add(0, progress_msg[0]);
												tv_callers.setInput(input);
												added[0] = false;
											} else {
												progress_msg[0].text = msg;
												tv_callers.update(progress_msg[0], new String[] { P_NAME });
											}
										}
									});
									last_pc = pc;
								}
								// Stops scanning once the editor section is disposed.
								if(section.isDisposed()) {
									finished();
									return;
								}
							}
						}
					}
					index++;
				}
			} finally {
				finished();
			}
		}
	}
	
	/**
	 * Empty text removes all filters. Otherwise functions are kept when TextFilter accepts their
	 * name, and Message rows always pass so status stays visible.
	 */
	private void doFilter() {
		final String f = txt_filter.getText();
		if(f.length() == 0) {
			tv_callers.setFilters(new ViewerFilter[] {});
		} else {
			final TextFilter filter = new TextFilter(f);
			tv_callers.setFilters(new ViewerFilter[] {
				new ViewerFilter() {
					public boolean select(Viewer viewer, Object parentElement, Object element) {
						if(element instanceof IFunction) {
							IFunction func = (IFunction)element;
							return filter.select(func.getElementName());
						} else if(element instanceof Message) {
							return true;
						}
						// cannot happen
						throw new Error("unhandled element:"+element);
					}
				}
			});
		}
		
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	/**
	 * Clearing the text fires modifyText, which disables the clear button and drops the filter.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == ti_refresh) {
			doReload();
		} else if(src == ti_open) {
			doOpen();
		} else if(src == btn_unfilter) {
			txt_filter.setText("");
		} else {
			// cannot happen
			throw new Error("unhandled source:"+src);
		}
	}
	/**
	 * Runs on each keystroke, so the filter is rebuilt from the whole current text each time.
	 */
	public void modifyText(ModifyEvent e) {
		btn_unfilter.setEnabled(txt_filter.getText().length() > 0);
		doFilter();
	}

	/**
	 * Acts only when exactly one function row is selected, handing the viewer's selection to
	 * OpenSourceFileAction.
	 */
	private void doOpen() {
		if(tv_callers.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)tv_callers.getSelection();
			if(ss.size()==1 && ss.getFirstElement() instanceof IFunction) {
				OpenSourceFileAction action = new OpenSourceFileAction();
				action.selectionChanged(null, tv_callers.getSelection());
				action.run(null);
			}
		}
	}
	
	public void doubleClick(DoubleClickEvent event) {
		doOpen();
	}
	/**
	 * Open is enabled only for a single selected function. The new and previous rows are refreshed
	 * so the path suffix moves to the new selection and leaves the old one.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if(event.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)event.getSelection();
			ti_open.setEnabled(ss.size()==1 && ss.getFirstElement() instanceof IFunction);
			if(ti_open.isEnabled() && ss.getFirstElement() instanceof IFunction) {
				if(last_function_selected != null) {
					tv_callers.refresh(last_function_selected, true);
				}
				tv_callers.refresh(ss.getFirstElement());
				last_function_selected = (IFunction) ss.getFirstElement();
			} else {
				if(last_function_selected != null) {
					tv_callers.refresh(last_function_selected);
				}
				last_function_selected = null;
			}
		} else {
			ti_open.setEnabled(false);
		}
	}
}
