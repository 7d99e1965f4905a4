package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.common.FormUtil;
import com.ibm.rational.testrealtime.test.models.TestCampaignInvoke;
import com.ibm.rational.testrealtime.test.models.TestRTCampaign;
import com.ibm.rational.testrealtime.test.models.TestSuiteInvoke;
import com.ibm.rational.testrealtime.test.ui.widget.CampaignTestList;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class is for the overview part of the campaign editor. It contains
 * the list of the invoked tests.
 *
 */
public class CampaignOverviewForm extends BasicOverviewForm
{
  
  Section sectionc;
  CampaignTestList testList_v;

  /**
   * Field initializers run after the super constructor has stored the editor extension, so
   * getTestSuite() can already be called here. The campaign is built once per form.
   */
  TestRTCampaign campaign=new TestRTCampaign(getTestSuite());
  
  /**
   * @param editor
   * @param id
   * @param title
   */
  public CampaignOverviewForm(IEditorExtension editor, String editorTitle, String id, String title)
  {
    super(editor, editorTitle, id, title);
  }
  
  
  /**
   * The testlist is created in the right column of this form. 
   * 
   * @see BasicOverviewForm#createRightColumnControls(Composite)
   */
  @Override
  protected void createRightColumnControls(Composite parent)
  {
    Control control = createTestList(parent,WSNTSMSG.TEST);
    control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
  }

  
  /**
   * create the testlist for this form
   * @param parent
   * @return the section containing the test list
   */
  protected Control createTestList(Composite parent, String header)
  {
    /* 
     * The toolkit and the form behave a little different then the editor on which
     * the form is embedded. We cannot create SWT directly on the form object.
     * First we need to create a composite on which any other SWT component must be built.
     * 
     */
    FormToolkit toolkit = getEditor().getToolkit();
    // Widgets go on a composite inside the section, not on the form itself.
    sectionc = FormUtil.createSection(toolkit, parent, getForm());
    Composite sectionClient = toolkit.createComposite(sectionc);
    GridLayout gridLayout = new GridLayout(1, false);
    sectionClient.setLayout(gridLayout);
    sectionClient.setLayoutData(new GridData(GridData.FILL_VERTICAL));
    testList_v = new CampaignTestList(toolkit, sectionClient, 3, campaign, this);
    
    /*
     * campaign
     *   +---suiteinvoke
     * campaigninvoke
     *   +---suiteinvoke of the invoked campaign
     */
    testList_v.setContentProvider(new ITreeContentProvider()
    {  
        // For a campaign, its suite invocations. For a campaign invocation, the suite invocations
        // of the invoked campaign. Any other element has no children (null).
        public Object[] getChildren(Object parentElement)
        {
          if (parentElement instanceof TestRTCampaign)
          {
            return ((TestRTCampaign)parentElement).getTestSuiteInvocations();
          }
          else if (parentElement instanceof TestCampaignInvoke)
          {
            TestCampaignInvoke cink=(TestCampaignInvoke)parentElement;
            return cink.getCampaign().getTestSuiteInvocations();
          }
          return null;
        }

        // No reverse navigation is supported.
        public Object getParent(Object element)
        {
          return null;
        }

        public boolean hasChildren(Object element)
        {
          // Only campaign invocations expand. The campaign itself is the tree input, not a node,
          // so it does not need to report children.
          return (element instanceof TestCampaignInvoke);
        }

        // The top level comes from the campaign; a suite invocation as input yields just its name.
        public Object[] getElements(Object inputElement)
        {
          if (inputElement instanceof TestRTCampaign) { return ((TestRTCampaign)inputElement).getTestSuiteInvocations(); }
          else if (inputElement instanceof TestSuiteInvoke) { return new Object[]{((TestSuiteInvoke)inputElement).getName()}; }
          return null; }

        public void dispose()
        { }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        { boolean x=newInput instanceof TestRTCampaign; }
    });
    testList_v.setLabelProvider(new ILabelProvider() {

		private Image ts_image;
		private Image cmp_image;

		// Only suite invocations get a label; any other element shows an empty string.
		public String getText(Object element)
        { if (element instanceof TestSuiteInvoke) { return ((TestSuiteInvoke)element).getName(); } return ""; }

        public Image getImage(Object element) {
        	// The icon depends on the type of the invoked test suite. Each image is created once
        	// per provider, on first use, and disposed in dispose(). Other types get no icon.
        	if (element instanceof TestSuiteInvoke) { 
        		TestSuiteInvoke ink=(TestSuiteInvoke)element; 
        		if (ink.getInvokedTest() instanceof ITestSuite) {
        			ITestSuite ts=(ITestSuite)ink.getInvokedTest();
        			if (ts.getType().equals("com.ibm.rational.testrealtime.testSuite")){
        				if (ts_image==null) ts_image=Activator.getImageDescriptor("/icons/obj16/testsuite.gif").createImage();
        				return ts_image;
        			} else if (ts.getType().equals("com.ibm.rational.testrealtime.testCampaign")){
        				if (cmp_image==null) cmp_image=Activator.getImageDescriptor("/icons/obj16/campaign.gif").createImage();
        				return cmp_image;
        			}
        		}
        	}  
        	return null; 
        }

        public void addListener(ILabelProviderListener listener) {}

        public void dispose() {
        	// images are created lazily and may never have been created
        	if (ts_image!=null) ts_image.dispose();
        	if (cmp_image!=null) cmp_image.dispose();
        }

        public boolean isLabelProperty(Object element, String property) {return false; }

        public void removeListener(ILabelProviderListener listener) {}
    });
    // Set after both providers are installed, so the first refresh uses them.
    testList_v.setInput(campaign);
    // Applied once the section client is filled.
    FormUtil.setSectionProperty( toolkit, sectionc, sectionClient , header    );
    return sectionc;
  }
}
