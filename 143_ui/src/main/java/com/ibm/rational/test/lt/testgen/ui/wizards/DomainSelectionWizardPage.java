/*
 * Lets the user pick which remote hosts from a recording session stay in test generation, and
 * turns the hosts they uncheck into a packet filter configuration. The constructor starts a
 * background thread that reads every packet, collects the remote host of each open-connection
 * packet, and groups the hosts into categories taken from their host names. The page shows a
 * progress view, a cancelled view, or a filterable checkbox tree in one stack layout, and the
 * State field, guarded by the page lock, decides which one appears no matter whether loading or
 * createControl finishes first. Check state lives in the Domain objects, and the tree, the status
 * message, the filter export and the saved settings all read it from there.
 */
package com.ibm.rational.test.lt.testgen.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketFilterConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PatternFilter;

public class DomainSelectionWizardPage extends WizardPage
{
   /**
    * Loading lifecycle: LoadingNoUI until createLoadUI runs, LoadingWithProgress once the progress
    * view exists, LoadingCancelled after the stop button,
    * LoadingDomainsFinishedBeforeCreateControl when the loader ends before any view exists, and
    * DisplayDomains once the tree is built.
    */
   private static enum State { LoadingNoUI, LoadingWithProgress, LoadingCancelled, LoadingDomainsFinishedBeforeCreateControl, DisplayDomains };
   
   /**
    * Shared base of tree nodes; category is the grouping key that the sort comparator in
    * createDomainsData orders on first.
    */
   private static class Data
   {
      String name;
      String category;
   }
   /**
    * Group node for hosts that share a category key; its name and category are both set to that
    * key, and after createDomainsData it holds at least two domains.
    */
   private static class Category extends Data
   {
      ArrayList<Domain> domains;
   }
   /**
    * One host; checked means it is kept, and parent is null when the host sits at the top level
    * because its category had only one member.
    */
   private static class Domain extends Data
   {
      boolean checked;
      Category parent;
   }

   /**
    * Makes the tree draw categories from their children: checked when any child is checked, grayed
    * when children disagree.
    */
   private static class CheckStateProvider implements ICheckStateProvider
   {
      public boolean isChecked(Object element)
      {
         Data d = (Data) element;
         return DomainSelectionWizardPage.isChecked(d);
      }
      public boolean isGrayed(Object element)
      {
         Data d = (Data) element;
         return DomainSelectionWizardPage.isMixed(d);
      }
   }

   /**
    * A domain returns its own flag; a category is checked as soon as one child is checked, so an
    * empty category reads as unchecked.
    */
   static private boolean isChecked(Data d)
   {
      if(d instanceof DomainSelectionWizardPage.Domain)
      {
         return ((DomainSelectionWizardPage.Domain) d).checked;
      }
      DomainSelectionWizardPage.Category cat = (DomainSelectionWizardPage.Category) d;
      for (DomainSelectionWizardPage.Domain c : cat.domains)
      {
         if(c.checked)
            return true;
      }
      return false;
   }
   /**
    * Remembers the first child's flag and returns true at the first child that differs, so a
    * category with zero or one child, or with all children alike, is never grayed; domains are
    * never grayed.
    */
   static private boolean isMixed(Data d)
   {
      if (d instanceof DomainSelectionWizardPage.Category)
      {
         Boolean checked = null;
         DomainSelectionWizardPage.Category cat = (DomainSelectionWizardPage.Category) d;
         for (DomainSelectionWizardPage.Domain c : cat.domains)
         {
            boolean cc = c.checked; 
            if(checked == null)
            {
               checked = cc;
            }
            else
            {
               if(cc != checked)
                  return true;
            }
         }
         return false;         
      }
      else
      {
         return false;
      }
   }

   
   /**
    * Dialog settings key under which the names of unchecked hosts are stored between runs.
    */
   private static final String DS_LAST_FILTERED_DOMAINS = "lastFilteredDomains";

   /**
    * Host names unchecked last time; createDomainsData starts these unchecked, so they must be
    * loaded before the loader thread reaches that call to have any effect.
    */
   private List<String> previousFilteredDomains;
   
   /**
    * Top-level tree input, sorted: categories with two or more hosts mixed with hosts that stand
    * alone.
    */
   private List<Data> datas;
   /**
    * Every host exactly once, whatever its place in the tree; counts, exports and saved settings
    * all go through this list.
    */
   private List<Domain> domains;
   private StyledText txt_filter;
   private ToolBar toolbar;
   private ToolItem ti_erase;
   private ToolItem ti_expand;
   private ToolItem ti_collapse;
   private ToolItem ti_none;
   private ToolItem ti_all;
   private CheckboxTreeViewer viewer;
   private Label lbl_msg_icon;
   private Label lbl_msg_text;
   /**
    * When true the tree is hidden and every host is treated as selected, so no filter is exported
    * and nothing is reported as unchecked.
    */
   private boolean selectAllAndDisableNextTime;
   

   private IRecordingSession session;
   /**
    * Read and written by the loader thread and the UI thread; the hand-off between loader end and
    * createLoadUI is done under the page lock.
    */
   private State state;
   private String testGenerationPrefPageName;


   /**
    * The loading thread starts before any widget exists, so the loader must cope with the UI being
    * created later, or never.
    */
   public DomainSelectionWizardPage(IRecordingSession session, String _testgenPrefPageName)
   {
      super("domainSelectionPage"); //$NON-NLS-1$
      setTitle(Messages.DSWP_PAGE_TITLE);
      setDescription(Messages.DSWP_PAGE_DESCRIPTION); //$NON-NLS-1$
      this.selectAllAndDisableNextTime = false;
      this.testGenerationPrefPageName = _testgenPrefPageName;
      this.session = session;
      this.state = State.LoadingNoUI;
      // Runs on its own thread so that reading a large recording does not block the wizard.
      LoadDomains load = new LoadDomains();
      Thread t = new Thread(load, "GatherHostsFromRecsession");
      t.start();
   }

   /**
    * Background reader of the session; it ends by building the domain data and then either posting
    * the matching view to the UI thread or recording that it finished first.
    */
   private class LoadDomains implements Runnable
   {
      private Set<String> hosts;
      public void run()
      {
         hosts =  new HashSet<String>();
         
         // With 250 packets, every is 2 and the label is refreshed after packets 2, 4, 6 and so
         // on; below 100 packets every is 0, curr never equals it, and only the final update after
         // the loop is shown.
         int total = DomainSelectionWizardPage.this.session.getStatistics().packetCount();
         int every =  total / 100;
         int curr = 0;
         int count =0;
         try
         {
            IPacketInputStream content = session.getContent();
            try
            {
               IRecorderPacket p;
               while ((p = content.readPacket()) != null)
               {
                  if (p instanceof IOpenConnectionPacket)
                  {
                     hosts.add( ((IOpenConnectionPacket) p).getRemoteHost());
                  }
                  // Checked once per packet, so a click on the stop button ends the read at the
                  // next packet; hosts gathered so far are kept.
                  if (state == State.LoadingCancelled)
                  {
                     break;
                  }
                  curr++;
                  count++;
                  // Progress is sent through asyncExec because SWT widgets may only be touched on
                  // the UI thread; the counts are copied into finals first because count keeps
                  // changing here.
                  if (curr == every)
                  {
                     final int f_count = count;
                     final int f_hosts = hosts.size();
                     // Only posts when the progress view exists and is still alive; the Runnable
                     // checks disposal again because the page may close before it runs.
                     if(state == State.LoadingWithProgress && lbl_loading_progress != null && !lbl_loading_progress.isDisposed())
                        lbl_loading_progress.getDisplay().asyncExec(new Runnable(){
                           public void run()
                           {
                              if (lbl_loading_progress.isDisposed())
                                 return;
                              lbl_loading_progress.setText(NLS.bind(Messages.DSWP_LOADING_HOSTS_PROGRESS, new Integer[]
                              { f_hosts, f_count, total }));
                              pb_loading_process.setSelection(f_count);
                           }});
                     curr = 0;
                  }
               }
            }
            finally
            {
               content.close();
            }
            // Once the loop ends, the bar is set to the full total so it reads complete even if
            // the last step did not fall on a multiple of every.
            if (state == State.LoadingWithProgress)
            {
               { 
                  final int f_count = count;
                  final int f_hosts = hosts.size();
                  if (lbl_loading_progress != null && !lbl_loading_progress.isDisposed() )
                  {
                     lbl_loading_progress.getDisplay().asyncExec(new Runnable()
                     {
                        public void run()
                        {
                           if (lbl_loading_progress.isDisposed())
                              return;
                           lbl_loading_progress.setText(NLS.bind(
                           Messages.DSWP_LOADING_HOSTS_PROGRESS, new Integer[]
                           { f_hosts, f_count, total }));
                           pb_loading_process.setSelection(total);
                        }
                     });
                  }
               }
            }
         }
         catch (ClassNotFoundException x)
         {
            TestGenUIPlugin.getInstance().logError(x);
            // After a read error a partial host list is dropped, so no hosts are shown and nothing
            // can be unchecked, meaning no domain gets filtered.
            if(hosts.size() > 0)
            {
               TestGenUIPlugin.getInstance().logError("Do not filter any domains due to above exception");
               hosts.clear();
            }
         }
         catch (IOException x)
         {
            TestGenUIPlugin.getInstance().logError(x);
            if(hosts.size() > 0)
            {
               TestGenUIPlugin.getInstance().logError("Do not filter any domains due to above exception");
               hosts.clear();
            }
         }

         // Builds the data before taking the lock, so whichever view is shown next finds datas and
         // domains ready.
         createDomainsData(hosts);
         // Same lock as in createLoadUI: either that method has already set LoadingWithProgress
         // and the views are posted from here, or this block sets the finished state and
         // createLoadUI builds the tree itself.
         synchronized (DomainSelectionWizardPage.this)
         {
         if (state == State.LoadingWithProgress || state == State.LoadingCancelled)
         {
            if( lbl_loading_progress != null && !lbl_loading_progress.isDisposed() )
               lbl_loading_progress.getDisplay().asyncExec(new Runnable()
               {
                  public void run()
                  {
                     if (lbl_loading_progress.isDisposed())
                        return;
                     
                     if (state == State.LoadingCancelled)
                     {
                        createCancelledUI();
                     }
                     else
                     {
                        createDomainsUI();
                        stk_composite.layout(true);
                     }
                  }
               });
         }
         else
         {
            // The loader checks and sets the state while holding the page lock, as createLoadUI
            // does. createControl relies on this value, so keep the assignment as the loader's
            // last step.
            state = State.LoadingDomainsFinishedBeforeCreateControl;
         }
         }
      }
      
   }
   
   private static String getCategory(String name)
   {
      if(name == null)
         return "";
      String[] s = name.split("\\.");
      if(s.length <= 1)
         return name;
      if(s.length == 2)
         return s[0];
      if(s.length == 3)
         return s[1];
      // Any four-part name that has a character other than a digit or dot falls through to the
      // general rule below.
      if(s.length == 4)
      {
         boolean ipv4 = true;
         for(int i=0;i<name.length();i++)
         {
            char c = name.charAt(i);
            if(Character.isDigit(c) || c == '.')
               continue;
            ipv4= false;
            break;
         }
         if(ipv4)
            return name;
      }
      // With exactly four parts this index is safe; with five or more, s.length-3 is at least 2.
      String n = s[s.length - 2];
      if(n.length() <= 3)
      {
         return s[s.length-3];
      }
      return n;
   }
   
   /**
    * Linear search, ignoring case, so host names that differ only in case share one category.
    */
   private Category getExistingCategory(String cat)
   {
      for(Data d : datas)
      {
         if(d instanceof Category && ((Category)d).name.equalsIgnoreCase(cat))
         {
            return (Category)d;
         }
      }
      return null;
   }
   
   /**
    * Builds domains and datas from the collected hosts, links each host to a category, folds away
    * one-member categories, and sorts both levels.
    */
   private void createDomainsData(Set<String> hosts)
   {
      domains = new ArrayList<Domain>(hosts.size());
      datas = new ArrayList<Data>(hosts.size());
      for(String h : hosts)
      {
         Domain d = new Domain();
         d.name = h;
         d.category = getCategory(h);
         // A host is unchecked only if it was in the saved unchecked list; new hosts, or an empty
         // saved list, leave it checked.
         if (previousFilteredDomains != null && !previousFilteredDomains.isEmpty())
         {
            d.checked = previousFilteredDomains.contains(d.name) ? false : true;
         }
         else
         {
            d.checked = true;
         }
         domains.add(d);
         
         Category existing = getExistingCategory(d.category);
         if(existing == null)
         {
            existing = new Category();
            existing.name = d.category;
            existing.category = d.category;
            existing.domains = new ArrayList<Domain>();
            datas.add(existing);
         }
         d.parent = existing;
         existing.domains.add(d);
      }
      
      // Orders by category key, then by name, both ignoring case; because a category's key equals
      // its name, a lone host is placed beside the categories by its key and not by its full name.
      Comparator<Data> cmp = new Comparator<Data>(){
         public int compare(Data a, Data b)
         {
            int r = a.category.compareToIgnoreCase(b.category);
            return r != 0 ? r : a.name.compareToIgnoreCase(b.name);
         }};

      // A category with one host is swapped in place for that host, whose parent is cleared so the
      // tree shows it at the top level; larger categories get their children sorted.
      for(int i=0;i<datas.size();i++)
      {
         Data d = datas.get(i);
         if(d instanceof Category)
         {
            Category c = (Category)d;
            if (c.domains.size() == 1)
            {
               datas.remove(i);
               Domain dom = c.domains.get(0);
               datas.add(i, dom);
               dom.parent = null;
            }
            else
            {
               Collections.sort(c.domains, cmp);
            }
         }
      }
      // Sorted after the swaps so that hosts lifted to the top level land in order too.
      Collections.sort(datas, cmp);
   }

   /**
    * Builds the stack composite and chooses the first view from the loader's state; if the state
    * is neither of the two tested values, the loader will post its view later.
    */
   public void createControl(Composite parent)
   {
      final Composite cmain = (Composite) getControl();
      // Returns at once when the control already exists and is alive, so a repeated call does not
      // build a second page.
      if (cmain != null && !cmain.isDisposed())
         return; 

      final Composite main = new Composite(parent, SWT.NONE);
      this.setControl(main);
      stk_layout = new StackLayout();
      stk_composite = main;
      stk_composite.setLayout(stk_layout);
      if (state == State.LoadingNoUI)
      {
         createLoadUI();
      }
      else if (state == State.LoadingDomainsFinishedBeforeCreateControl)
      {
         createDomainsUI();
      }
      
   }
   /**
    * Lets the wizard know the user stopped loading, in which case domains may be only partly
    * gathered.
    */
   public boolean isLoadingDomainsCancelled()
   {
      if( state == State.LoadingCancelled)
      {
         return true;
      }
      return false;
   }
   private StackLayout stk_layout;
   private Composite stk_composite;
   private Label lbl_loading_progress;
   private ProgressBar pb_loading_process;
   private ToolItem ti_loading_stop;
   private Timer timer_filter;
   /**
    * Cancels any pending filter delay so its timer thread does not outlive the page.
    */
   @Override
   public void dispose()
   {
      if (timer_filter != null)
         timer_filter.cancel();
      super.dispose();
   }
   /**
    * Shows the progress bar, the stop button and the count label, then hands off with the loader
    * under the page lock.
    */
   private void createLoadUI()
   {
      Composite cmp = new Composite(stk_composite, SWT.NONE);
      cmp.setLayout(new GridLayout(2,false));

      Label lbl = new Label(cmp, SWT.NONE);
      lbl.setText(Messages.DSWP_LOADING_HOSTS);
      lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
      
      
      pb_loading_process = new ProgressBar(cmp, SWT.SMOOTH);
      pb_loading_process.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      // Measured in packets, so the loader's counts can be passed straight to setSelection.
      pb_loading_process.setMaximum(this.session.getStatistics().packetCount());
      
      ToolBar tb = new ToolBar(cmp, SWT.FLAT);
      ti_loading_stop = new ToolItem(tb, SWT.PUSH);
      ti_loading_stop.setImage(TestGenUiImages.GetSharedImage(ISharedImages.IMG_ELCL_STOP));
      ti_loading_stop.setToolTipText(Messages.DSWP_CANCEL_LOADING);
      ti_loading_stop.setEnabled(true);
      // Runs on the UI thread; the loader sees the new state at its next packet and stops reading.
      ti_loading_stop.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(SelectionEvent e)
         {
            state = State.LoadingCancelled;
            createCancelledUI();
         }
      });
      
      lbl_loading_progress = new Label(cmp, SWT.NONE);
      lbl_loading_progress.setText(""); //$NON-NLS-1$
      lbl_loading_progress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

      stk_layout.topControl = cmp;
      stk_composite.layout(true);

      PlatformUI.getWorkbench().getHelpSystem().setHelp(stk_composite, "com.ibm.rational.test.lt.testgen.ui.crnw0025");//$NON-NLS-1$

      // If the loader already finished, the tree is built here; otherwise the new state tells the
      // loader to post its views to this display.
      boolean finished;
      synchronized (this)
      {
         finished = state == State.LoadingDomainsFinishedBeforeCreateControl;
         if (!finished)
            state = State.LoadingWithProgress;
      }
      if (finished)
      {
         createDomainsUI();
         stk_composite.layout(true);
      }
   }
   
   /**
    * Replaces the visible view with a single notice; nothing on the page can start loading again.
    */
   private void createCancelledUI()
   {
      Composite cmp = new Composite(stk_composite, SWT.NONE);
      cmp.setLayout(new GridLayout());
      
      Label lbl = new Label(cmp, SWT.NONE);
      lbl.setText(Messages.DSWP_LOADING_HOSTS_CANCELED);

      stk_layout.topControl = cmp;
      stk_composite.layout(true);
      
      PlatformUI.getWorkbench().getHelpSystem().setHelp(stk_composite, "com.ibm.rational.test.lt.testgen.ui.crnw0025");//$NON-NLS-1$
   }
   /**
    * Builds the selection view: the select-all checkbox, its hidden tip, the filter box with its
    * toolbar, the checkbox tree and a status line, then shows it and marks the state
    * DisplayDomains.
    */
   private void createDomainsUI()
   {
      final Composite cmp = new Composite(stk_composite, SWT.NONE);
      cmp.setLayout(new GridLayout());

      Button nextTime = new Button(cmp, SWT.CHECK);
      nextTime.setText(Messages.DSWP_AUTO_SELECT_ALL);

      final Label lbl = new Label(cmp, SWT.NONE);
      GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
      lbl.setText (NLS.bind(Messages.DSWP_SELECT_ALL_TIP, testGenerationPrefPageName)); //$NON-NLS-1$
      gd.horizontalIndent = 20;
      // Excluded from layout and hidden until the select-all checkbox is ticked, so it takes no
      // space at first.
      gd.exclude = true;
      lbl.setVisible(false);
      lbl.setLayoutData(gd);
      
      final Composite c = new Composite(cmp, SWT.BORDER);
      c.setLayout(new GridLayout(2, false));
      c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      txt_filter = new StyledText (c, SWT.SINGLE | SWT.BORDER);
      txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      // Debounces typing: each edit cancels the pending timer and schedules a new one, so the
      // filter runs only after 500 ms with no edits.
      txt_filter.addModifyListener(new ModifyListener(){
         public void modifyText(ModifyEvent e)
         {
            if(timer_filter != null)
            {
               timer_filter.cancel();
            }
            // A fresh Timer is needed because a cancelled one cannot schedule again.
            final Timer timer = new Timer("DomainFilterTimer");
            timer_filter = timer;
            timer_filter.schedule(new TimerTask(){
               public void run()
               {
                  // Runs on the timer thread; cancelling the timer ends its thread, and the filter
                  // work is sent to the UI thread through asyncExec.
                  timer.cancel();
                  if (txt_filter.isDisposed())
                     return;
                  timer_filter = null;
                  txt_filter.getDisplay().asyncExec(new Runnable()
                  {
                     public void run()
                     {
                        if (txt_filter.isDisposed())
                           return;
                        ti_erase.setEnabled(txt_filter.getText().length() > 0);
                        updateFilter();

                        updateSelectionMessage();
                     }
                  });
               }}, 500);
         }});
      // Draws the hint text in gray only while the box is empty, as a placeholder.
      txt_filter.addPaintListener(new PaintListener(){
         public void paintControl(PaintEvent e)
         {
            Rectangle r = txt_filter.getClientArea();
            if(txt_filter.getText().length() == 0)
            {
               e.gc.setForeground(txt_filter.getDisplay().getSystemColor(SWT.COLOR_GRAY));
               String s = Messages.DSWP_FILTER_TIP;
               Point p = e.gc.textExtent(s);
               // Centres the hint vertically: a 20-pixel client area with 14-pixel text gives y =
               // 3.
               int y = (r.height - p.y) / 2;
               e.gc.drawText(s, 2, y);
            }
         }});
      
      toolbar = new ToolBar (c, SWT.FLAT);
      ti_erase = new ToolItem (toolbar, SWT.PUSH);
      ti_erase.setImage (TestGenUiImages.GetSharedImage(ISharedImages.IMG_ETOOL_CLEAR));
      ti_erase.setToolTipText(Messages.DSWP_ERASE_FILTER_TOOLTIP);
      ti_erase.setEnabled (false);
      ti_erase.addSelectionListener (new SelectionAdapter (){
        public void widgetSelected (SelectionEvent e){
           txt_filter.setText(""); //$NON-NLS-1$
           // Clearing the text also fires the modify listener later, but the filters are removed
           // now so the tree updates at once.
           viewer.setFilters(new ViewerFilter[0]);
           updateSelectionMessage();
        }});

      new ToolItem (toolbar, SWT.SEPARATOR);

      ti_all = new ToolItem (toolbar, SWT.PUSH);
      ti_all.setImage (TestGenUiImages.Get(POOL.OBJ16, "select_all_16.gif")); //$NON-NLS-1$
      ti_all.setToolTipText(Messages.DSWP_SELECT_ALL_LISTED_DOMAINS_TOOLTIP); //$NON-NLS-1$
      ti_all.addSelectionListener (new SelectionAdapter (){
        public void widgetSelected (SelectionEvent e){
           BusyIndicator.showWhile (toolbar.getDisplay (), new Runnable (){
           public void run (){
              selectVisible(true);
           }});
        }});
      
      ti_none = new ToolItem (toolbar, SWT.PUSH);
      ti_none.setImage (TestGenUiImages.Get(POOL.OBJ16, "select_none_16.gif")); //$NON-NLS-1$
      ti_none.setToolTipText(Messages.DSWP_UNSELECT_ALL_LISTED_DOMAINS_TOOLTIP); //$NON-NLS-1$
      ti_none.addSelectionListener (new SelectionAdapter (){
        public void widgetSelected (SelectionEvent e){
           BusyIndicator.showWhile (toolbar.getDisplay (), new Runnable (){
           public void run (){
              selectVisible(false);
           }});
        }});
      
      new ToolItem (toolbar, SWT.SEPARATOR);
      
      ti_expand = new ToolItem (toolbar, SWT.PUSH);
      ti_expand.setImage (TestGenUiImages.Get(POOL.OBJ16, "expand_all_16.gif")); //$NON-NLS-1$
      ti_expand.setToolTipText(Messages.DSWP_EXPAND_ALL_TOOLTIP); //$NON-NLS-1$
      // The two counts differ only when some category holds two or more hosts, since one-member
      // categories were folded into plain hosts; with no categories, expand and collapse stay
      // disabled.
      ti_expand.setEnabled(datas.size() != domains.size());
      ti_expand.addSelectionListener (new SelectionAdapter (){
         public void widgetSelected (SelectionEvent e)
         {
            ArrayList<Data> cats = new ArrayList<Data>();            
            for(Data d : datas)
            {
               if(d instanceof Category)
                  cats.add(d);
            }
            viewer.setExpandedElements(cats.toArray( ));
         }});
      
      ti_collapse = new ToolItem (toolbar, SWT.PUSH);
      ti_collapse.setImage (TestGenUiImages.GetSharedImage(ISharedImages.IMG_ELCL_COLLAPSEALL));
      ti_collapse.setToolTipText(Messages.DSWP_COLLAPSE_ALL_TOOLTIP); //$NON-NLS-1$
      ti_collapse.setEnabled(datas.size() != domains.size());
      ti_collapse.addSelectionListener (new SelectionAdapter (){
        public void widgetSelected (SelectionEvent e){
           viewer.setExpandedElements(new Object[0]);
        }});

      viewer = new CheckboxTreeViewer(c);
      gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      gd.heightHint = 100;
      viewer.getTree().setLayoutData(gd);
      viewer.setContentProvider(new ContentProvider());
      viewer.setLabelProvider(new StyledLabedProvider(viewer));
      viewer.setCheckStateProvider(new CheckStateProvider());
      // A host toggle sets its flag and refreshes its category so the check and gray state are
      // read again; a category toggle changes only the children the current filter leaves visible.
      viewer.addCheckStateListener(new ICheckStateListener(){
         public void checkStateChanged(CheckStateChangedEvent e)
         {
            Object obj = e.getElement();
            if(obj instanceof Domain)
            {
               Domain d = (Domain)obj;
               d.checked = e.getChecked();
               // Only hosts inside a category need their parent redrawn; top-level hosts have no
               // parent.
               if(d.parent != null)
                  viewer.refresh(d.parent);
               updateSelectionMessage();
            }
            else
            {
               Category cat = (Category)obj;
               selectVisibleDomain(cat, e.getChecked());
               viewer.refresh(cat);
               updateSelectionMessage();
            }
         }});
      
      Composite cm = new Composite(c, SWT.BORDER);
      GridLayout gl = new GridLayout(2, false);
      cm.setLayout(gl);
      cm.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
      
      lbl_msg_icon = new Label(cm, SWT.NONE);
      lbl_msg_text = new Label(cm, SWT.NONE);
      lbl_msg_text.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
      
      // Ticking the checkbox hides the tree area and shows the tip, and unticking reverses it;
      // exclude removes the hidden part from the layout so the other takes its space.
      nextTime.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(SelectionEvent e)
         {
            selectAllAndDisableNextTime = nextTime.getSelection();
            
            GridData gd = (GridData)c.getLayoutData();
            gd.exclude = selectAllAndDisableNextTime;
            c.setLayoutData(gd);
            c.setVisible(!selectAllAndDisableNextTime);
            
            gd = (GridData)lbl.getLayoutData();
            gd.exclude = !selectAllAndDisableNextTime;
            lbl.setLayoutData(gd);
            lbl.setVisible(selectAllAndDisableNextTime);
            
            cmp.layout();

            updateSelectionMessage();
         }
      });
      
      // Called before the tree is given its input; the message is built from the domain list
      // alone, not from the tree.
      updateSelectionMessage();
      
      stk_layout.topControl = cmp;
      PlatformUI.getWorkbench().getHelpSystem().setHelp(stk_composite, "com.ibm.rational.test.lt.testgen.ui.crnw0025");//$NON-NLS-1$
      viewer.setInput(datas);
      
      // Set last so the state says DisplayDomains only once the view is fully built.
      state = State.DisplayDomains;
   }
   
   /**
    * Passes the category's hosts through each viewer filter in turn and sets the flag only on
    * those left, so hidden hosts keep their state.
    */
   private void selectVisibleDomain(Category cat, boolean checked)
   {
      ViewerFilter[] filters = viewer.getFilters();
      Object[] children = cat.domains.toArray();
      for(ViewerFilter f : filters)
      {
         // Each filter narrows the previous result, and the loop stops early once nothing is left.
         children = f.filter(viewer, datas, children);
         if(children.length == 0)
         {
            break;
         }
      }
      for(Object otherDomain : children)
      {
         if(otherDomain instanceof Domain)
            ((Domain)otherDomain).checked = checked;
      }
   }
   
   /**
    * Applies the viewer's filters to the top-level elements, sets each surviving host, and for
    * each surviving category sets only its visible children, then redraws the tree and the
    * message.
    */
   private void selectVisible(boolean checked)
   {
      ViewerFilter[] filters = viewer.getFilters();
      Object[] elements = datas.toArray();
      for (ViewerFilter f : filters)
      {
         elements = f.filter(viewer, datas, elements);
         if (elements.length == 0)
         {
            break;
         }
      }
      for(Object e : elements)
      {
         if(e instanceof Domain)
         {
            ((Domain)e).checked = checked;
         }
         else
         {    
            Category cat = (Category)e;
            selectVisibleDomain(cat, checked);
         }
      }
      viewer.refresh();
      updateSelectionMessage();
   }

   /**
    * Private overload with a boolean that fills the page's own status line; it is separate from
    * the wizard header message cleared in validatePage.
    */
   private void setMessage(String msg, boolean is_warning)
   {
      lbl_msg_text.setText(msg);
      lbl_msg_icon.setImage(TestGenUiImages.GetSharedImage(is_warning ? ISharedImages.IMG_OBJS_WARN_TSK : ISharedImages.IMG_OBJS_INFO_TSK));
      if(is_warning)
      {
         lbl_msg_icon.getParent().setBackground(lbl_msg_icon.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
         lbl_msg_icon.setBackground(lbl_msg_icon.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
         lbl_msg_text.setBackground(lbl_msg_icon.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
         lbl_msg_text.setForeground(lbl_msg_icon.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
      }
      else
      {
         lbl_msg_icon.getParent().setBackground(null);
         lbl_msg_icon.setBackground(null);
         lbl_msg_text.setBackground(null);
         lbl_msg_text.setForeground(null);         
      }
   }
   /**
    * Counts checked hosts: zero gives a warning, one gives its own message, more give the count
    * against the total, such as 3 of 5; in select-all mode all hosts count as selected.
    */
   private void updateSelectionMessage()
   {
      int selected = 0;
      if(!selectAllAndDisableNextTime)
      {
         for (Domain d : domains)
         {
            if (d.checked)
            {
               selected++;
            }
         }
         if (selected == 0)
         {
            setMessage(Messages.DSWP_NO_DOMAIN_SELECTED, true);
         }
         else if (selected == 1)
         {
            setMessage(Messages.DSWP_ONE_DOMAIN_SELECTED, false);
         }
         else
         {
            setMessage(NLS.bind(Messages.DSWP_ANY_DOMAINS_SELECTED, selected, domains.size()), false);
         }
      }
      else
      {
         selected = domains.size();
         setMessage(Messages.DSWP_ALL_DOMAINS_SELECTED, false);
      }
      
   }

   
   private void updateFilter()
   {
      String txt = txt_filter.getText();
      if(txt.length() == 0)
      {
         viewer.setFilters(new ViewerFilter[0]);
         ti_erase.setEnabled(false);
      }
      else
      {
         ti_erase.setEnabled(true);
         PatternFilter f = new PatternFilter();
         f.setPattern(txt);
         viewer.setFilters(new ViewerFilter[]{f});
      }
   }
   
   /**
    * False when select-all is on or before loading has built any data; otherwise true as soon as
    * one host is unchecked.
    */
   public boolean hasFilteredDomain()
   {
      if(selectAllAndDisableNextTime)
         return false;
      if(domains == null)
         return false;
      for(Domain c : domains)
      {
         if (!c.checked)
         {
            return true;
         }
      }
      return false;
   }
   public boolean isDisabledNextTime()
   {
      return selectAllAndDisableNextTime;
   }
   
   /**
    * In select-all mode returns every host whatever its flag.
    */
   private List<String> getSelectedDomains()
   {
      ArrayList<String> selected = new ArrayList<String>();
      if (selectAllAndDisableNextTime)
      {
         for (Domain c : domains)
         {
            selected.add(c.name);
         }
         return selected;
      }

      for (Domain c : domains)
      {
         if (c.checked)
         {
            selected.add(c.name);
         }
      }
      return selected;
   }
   
   /**
    * Empty in select-all mode, so both the exported filter and the saved settings then list no
    * hosts.
    */
   private List<String> getFilteredDomains()
   {
      ArrayList<String> filtered = new ArrayList<String>();
      if (selectAllAndDisableNextTime)
      {
         return filtered;
      }

      for (Domain c : domains)
      {
         if (!c.checked)
         {
            filtered.add(c.name);
         }
      }
      return filtered;
   }

   
   
   /**
    * Appends one packet filter whose tester lists the unchecked hosts under the remote key;
    * nothing is added in select-all mode or when no host is unchecked.
    */
   public void addConnectionFilterConfiguration(List<PacketConverterConfiguration> list)
   {
      //filtering is disabled next time, no filter info needed
      if(selectAllAndDisableNextTime)
         return;
      
      //no domain filtered
      List<String> selected = getSelectedDomains();
      // Equal sizes mean every host is checked, so there is nothing to filter.
      if(selected.size() == domains.size())
         return;
      
      List<String> filtered = getFilteredDomains();
      
      // The tester id and the remote and reverse keys are read by the recorder's filter code, so
      // these strings must stay as they are.
      PacketTesterConfiguration connectionTester = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.core.connection");
      
      connectionTester.setList("remote", filtered);

      PacketFilterConfiguration filter = new PacketFilterConfiguration();
      
      filter.setBoolean("reverse", false);
      filter.setTesterConfiguration(connectionTester );
      list.add(filter);
   }

   
   /**
    * Stores the current unchecked hosts so the next run starts with them unchecked.
    */
   public void saveDialogSettings()
   {
      IDialogSettings ds = getDialogSettings();
      saveDialogSettings(ds);
   }

   /**
    * Reads the saved unchecked hosts and marks the page complete; validatePage always returns
    * true.
    */
   public final void loadDialogSettings()
   {
      IDialogSettings ds = getDialogSettings();
      loadDialogSettings(ds);
      setPageComplete(validatePage());
   }
   
   private void saveDialogSettings(IDialogSettings ds)
   {
      ds.put(DS_LAST_FILTERED_DOMAINS, getFilteredDomains().toArray(new String[0]));
   }

   /**
    * Always replaces previousFilteredDomains with a new list, which stays empty when nothing was
    * saved, so every host then starts checked.
    */
   private void loadDialogSettings(IDialogSettings ds)
   {
      previousFilteredDomains = new ArrayList<String>();
      
      String[] lastFilteredDomains = ds.getArray(DS_LAST_FILTERED_DOMAINS);
      if (lastFilteredDomains == null || lastFilteredDomains.length <= 0)
      {
         return;
      }
   
      for (String domain : lastFilteredDomains)
      {
         previousFilteredDomains.add(domain);
      }
  
   }

   /**
    * Clears any warning or error from the wizard header; no choice on this page blocks completion.
    */
   private boolean validatePage()
   {
      // Uses the inherited setMessage with an int type, not the private boolean overload that
      // writes to the status line.
      setMessage(null, DialogPage.WARNING);
      setMessage(null, DialogPage.ERROR);
      return true;
   }
   

   /**
    * Maps the node model to the tree: a List input gives its elements as roots, and categories
    * give their hosts as children.
    */
   private static class ContentProvider implements ITreeContentProvider
   {

      public void dispose()
      {
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
      }

      /**
       * Non-category elements return null, which the viewer reads as having no children.
       */
      public Object[] getChildren(Object parent)
      {
         if (parent instanceof Category)
            return ((Category) parent).domains.toArray();
         return null;
      }

      public Object[] getElements(Object parent)
      {
         if (parent instanceof List)
         {
            List<?> list = (List<?>) parent;
            return list.toArray();
         }
         return null;
      }

      public Object getParent(Object element)
      {
         if(element instanceof Domain)
         {
            return ((Domain)element).parent;
         }
         return null;
      }

      public boolean hasChildren(Object element)
      {
         if(element instanceof Category)
         {
            if(((Category)element).domains.size() > 0)
               return true;
            return false;
         }
         return false;
      }
   }

   /**
    * Draws each node with styled text and gives plain names through getText for callers that need
    * an ILabelProvider; it owns the bold font.
    */
   static class StyledLabedProvider extends StyledCellLabelProvider implements ILabelProvider
   {
      private Styler sty_red;
      private Styler sty_gray;
      private Styler sty_bold;
      Font bold;
      private TreeViewer viewer;

      public StyledLabedProvider(TreeViewer v)
      {
         viewer = v;
      }
      
      public void dispose()
      {
         if (bold != null)
         {
            bold.dispose();
            bold = null;
         }
         super.dispose();
      }

      /**
       * The stylers and the bold font are made on the first update, because the display and the
       * tree font are only known once a cell exists.
       */
      public void update(final ViewerCell cell)
      {
         if (sty_red == null)
         {
            sty_red = new Styler()
            {

               @Override
               public void applyStyles(TextStyle ts)
               {
                  ts.foreground = cell.getControl().getDisplay().getSystemColor(SWT.COLOR_RED);
               }
            };

            sty_gray = new Styler()
            {

               @Override
               public void applyStyles(TextStyle ts)
               {
                  ts.foreground = cell.getControl().getDisplay().getSystemColor(SWT.COLOR_GRAY);
               }
            };

            // Copies the tree font with the bold bit added; the Font made from it belongs to this
            // provider and is freed in dispose.
            FontData[] fd = cell.getControl().getFont().getFontData();
            for (FontData f : fd)
            {
               f.setStyle(f.getStyle() | SWT.BOLD);
            }
            bold = new Font(cell.getControl().getDisplay(), fd);
            sty_bold = new Styler()
            {

               @Override
               public void applyStyles(TextStyle ts)
               {
                  ts.font = bold;
               }};   
         }
         
         Object element = cell.getElement();
         StyledString ss = new StyledString();
         if (element instanceof DomainSelectionWizardPage.Category)
         {
            DomainSelectionWizardPage.Category cat = (DomainSelectionWizardPage.Category) element;
            ss.append(cat.name, sty_bold);
            int count;
            // Without filters the count is the category size; with filters only hosts that pass
            // every filter are counted, so the number matches what the tree shows.
            ViewerFilter[] fls = viewer.getFilters();
            if(fls == null || fls.length == 0)
            {
               count = cat.domains.size();
            }
            else
            {
               count = 0;
               for(DomainSelectionWizardPage.Domain d : cat.domains)
               {
                  boolean filtered = false;
                  for(ViewerFilter f : fls)
                  {
                     if(!f.select(viewer, cat, d))
                     {
                        filtered = true;
                        break;
                     }
                  }

                  if(filtered)
                     continue;
                  count ++;
               }
            }
            // An empty match, such as example (0), is shown in red, other counts in gray.
            ss.append(" (" + count + ")", count == 0 ? sty_red : sty_gray);
         }
         else
         {
            DomainSelectionWizardPage.Domain d = (DomainSelectionWizardPage.Domain) element;
            if(d.name != null)
            {
               int i = d.name.indexOf(d.category);
               if(i >= 0)
               {
                  if(i > 0)
                  {
                     ss.append(d.name.substring(0, i));
                  }
                  ss.append(d.category, sty_bold);
                  String r = d.name.substring(i+d.category.length());
                  if(r.length() > 0)
                  {
                     ss.append(r);
                  }
               }
               else
               {
                  ss.append(d.name);
               }
            }
         }
         cell.setText(ss.getString());
         cell.setStyleRanges(ss.getStyleRanges());
         super.update(cell);
      }

      @Override
      public Image getImage(Object element)
      {
         return null;
      }

      /**
       * Gives the node's plain name with no styling.
       */
      @Override
      public String getText(Object element)
      {
         Data d = (Data)element;
         String s;
         if(element instanceof Category)
         {
            s = ((Category)element).name;
         }
         else
         {
            s = ((Domain)element).name;
         }
         return s;
      }
   }
}
