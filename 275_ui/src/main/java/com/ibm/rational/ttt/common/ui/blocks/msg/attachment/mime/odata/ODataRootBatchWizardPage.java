/*
 * Collects the settings for building one OData batch request from a list of already extracted
 * requests. These settings are the protocol version, whether version and Accept headers are added,
 * the batch and change-set multipart boundaries, and whether change sets are made. SWT listeners
 * copy each widget change into plain fields, and the public getters read those fields rather than
 * the widgets. setBatchs fills the request list that createControl hands to an
 * ODATARecapComposite, where the user ticks calls. Edits to that composite or to either boundary
 * text refresh the wizard buttons through isPageComplete, and callers then read the headers,
 * boundaries, change-set flag, ticked rows and a display URL.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl.ODataUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ODataRootBatchWizardPage extends WizardPage implements SelectionListener, ModifyListener {
  
    protected Button odataV2Button;
    protected Button odataV3Button;
    protected Button odataV4Button;
    /**
     * Selected OData version, kept in step with the three version radios; the default of 4 matches
     * the V4 button that starts selected, and getPropertiesForHttpConf uses it to pick header
     * names.
     */
    int oDataVersion = 4;
    
    protected Button odataHttpHeadersCreation;
    /**
     * Mirrors the headers option button; when true, getPropertiesForHttpConf adds the version and
     * Accept headers after Content-Type.
     */
    boolean createHttpHeaders=true;
    
    
    boolean createChangeSet = false;
    private Button odataChangeSetCreation;
    
    private Text boundaryText;
    /**
     * Default boundaries, replaced on every keystroke by modifyText; they are stored unquoted and
     * only quoted on the way out by getBoundary and getBoundaryCS.
     */
    String boundary = "batch_5209ca33-1880-4c00-99ab-b51dc212bf6f";
    private Text boundaryCSText;
    String boundaryCS = "changeSet_5209ca33-1880-4c00-99ab-b51dc212bf6f";
    
   
    /**
     * Created only in createControl, so isPageComplete and isSelected must not run before the
     * control is built.
     */
    ODATARecapComposite recap;
    
    private Composite rootComposite;
    /**
     * Passed unchanged to the recap composite's constructor when the control is built.
     */
    private boolean selectAll = true;

    
    public ODataRootBatchWizardPage(String pageName, boolean selectAll) {
        super(pageName);
        this.selectAll = selectAll;
    }
    
    @Override
    public void createControl(Composite parent) {
        rootComposite = new Composite(parent, SWT.NULL);
        rootComposite.setLayout(new GridLayout(1, false));
        
        Group group = new Group(rootComposite, SWT.NULL);
        group.setText(ODATAMSG.ODATA_VERSION_SELECTION);
        group.setLayout(new GridLayout(3, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        odataV2Button = new Button(group, SWT.RADIO);
        odataV2Button.setLayoutData(new GridData(GridData.FILL_BOTH));
        odataV2Button.setText(NLS.bind(ODATAMSG.ODATA_VERSION,"2"));
        odataV2Button.setSelection(false);
        odataV2Button.addSelectionListener(this);
        
        odataV3Button = new Button(group, SWT.RADIO);
        odataV3Button.setLayoutData(new GridData(GridData.FILL_BOTH));
        odataV3Button.setText(NLS.bind(ODATAMSG.ODATA_VERSION,"3"));
        odataV3Button.setSelection(false);
        odataV3Button.addSelectionListener(this);
        
        odataV4Button = new Button(group, SWT.RADIO);
        odataV4Button.setLayoutData(new GridData(GridData.FILL_BOTH));
        odataV4Button.setText(NLS.bind(ODATAMSG.ODATA_VERSION,"4"));
        // Starts selected so the widget agrees with the oDataVersion default of 4.
        odataV4Button.setSelection(true);
        odataV4Button.addSelectionListener(this);
        
        group = new Group(rootComposite, SWT.NULL);
        group.setText(ODATAMSG.ODATA_BATCH_HEADERS_CREATION);
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        odataHttpHeadersCreation = new Button(group, SWT.RADIO);
        odataHttpHeadersCreation.setLayoutData(new GridData(GridData.FILL_BOTH));
        odataHttpHeadersCreation.setText(ODATAMSG.ODATA_BATCH_SET_HEADERS);
        // Initial widget states come from the fields so that both start in agreement.
        odataHttpHeadersCreation.setSelection(createHttpHeaders);
        odataHttpHeadersCreation.addSelectionListener(this);

        
        
        group = new Group(rootComposite, SWT.NULL);
        group.setText(ODATAMSG.ODATA_MULTIPART_BOUNDARIES);
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Label l = new Label(group, SWT.NULL);
        l.setText(ODATAMSG.ODATA_BATCH_BOUNDARY);
        GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false); 
        l.setLayoutData(gd);
        boundaryText = new Text(group, SWT.SINGLE | SWT.BORDER);
        boundaryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        boundaryText.setText(boundary);
        boundaryText.addModifyListener(this);
        
        l = new Label(group, SWT.NULL);
        l.setText(ODATAMSG.ODATA_BATCH_BOUNDARY_CS);
        gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false); 
        l.setLayoutData(gd);
        boundaryCSText = new Text(group, SWT.SINGLE | SWT.BORDER);
        boundaryCSText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        boundaryCSText.setText(boundaryCS);
        boundaryCSText.addModifyListener(this);
        
        odataChangeSetCreation = new Button(group, SWT.RADIO);
        odataChangeSetCreation.setLayoutData(new GridData(GridData.FILL_BOTH));
        odataChangeSetCreation.setText(ODATAMSG.ODATA_BATCH_WITH_CHANGE_SETS);
        odataChangeSetCreation.setSelection(createChangeSet);
        odataChangeSetCreation.addSelectionListener(this);
        
                        
        Group odataRecap = new Group(rootComposite, SWT.NULL);
        odataRecap.setText(ODATAMSG.ODATA_CALLS);
        odataRecap.setLayout(new GridLayout(1, false));
        odataRecap.setLayoutData(new GridData(GridData.FILL_BOTH));

        
        // The recap composite's callback only refreshes the wizard buttons, so ticking or
        // unticking a call re-evaluates isPageComplete.
        recap = new ODATARecapComposite(new ModifyListener(){
            @Override
            public void modifyText(ModifyEvent e) {
                updateContainerState();
                
            }
            
        }, selectAll);
        
        recap.createControl(odataRecap);
        // The recap receives the same list object that setBatchs clears and refills in place.
        recap.setInput(requests);
        
        setControl(rootComposite);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(rootComposite,
                "com.ibm.rational.ttt.common.ui.odat0010");
    }
    
    /***************************************************************************
     * Listeners management
     **************************************************************************/

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Object source = e.getSource();
        // Each version radio sets the field, then setSelected reapplies the selection to all three
        // buttons so only the clicked one stays on.
        if(source == odataV2Button){
            oDataVersion = 2;
            setSelected(2);
        } else if(source == odataV3Button){
            oDataVersion = 3;
            setSelected(3);
        } else if(source == odataV4Button){
            oDataVersion = 4;
            setSelected(4);
        } else if(source == odataHttpHeadersCreation){
            // a second click on the option button clears it
            if(createHttpHeaders) {
                // If the field says the option was already on, the click is turned into a
                // deselection; otherwise the widget's new state is read. Example: the field is
                // true, a click forces the selection off and the field becomes false; a further
                // click leaves the radio selected and the field becomes true again.
                odataHttpHeadersCreation.setSelection(false);
            }
            createHttpHeaders = odataHttpHeadersCreation.getSelection();
        } else if(source == odataChangeSetCreation){
            if(createChangeSet) {
                odataChangeSetCreation.setSelection(false);
            }
            createChangeSet = odataChangeSetCreation.getSelection();
        }
    }

    private void setSelected(int v) {
        odataV4Button.setSelection((v == 4));
        odataV3Button.setSelection((v == 3));
        odataV2Button.setSelection((v == 2));
    }


    @Override
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    @Override
    public boolean isPageComplete() {
        // The page is complete only when both boundaries are non-empty, they differ, and at least
        // one call is ticked in the recap. Example: boundary "b" with change-set boundary "b"
        // gives false.
        boolean wrong = StringUtil.emptyString(boundary) || StringUtil.emptyString(boundaryCS);
        if(wrong){
            return false;
        }
        // The comparison uses the stored unquoted values.
        if(boundary.equals(boundaryCS)){
            return false;
        }
        return recap.hasChecked();
    }
    
    private void updateContainerState(){
        // JFace's updateButtons asks the current page's canFlipToNextPage again, which here is
        // isPageComplete.
        getContainer().updateButtons();
    }

    @Override
    public void modifyText(ModifyEvent e) {
        if(e.getSource() == boundaryText){
            // The fields follow the text on every keystroke, so the getters always see the latest
            // input.
            boundary = boundaryText.getText();
        } else if(e.getSource() == boundaryCSText){
            boundaryCS = boundaryCSText.getText();
        }
        updateContainerState();
    }

    public String getPotentialBatchURL() {
        return extractURL(requests);
    }

    private String extractURL(List<Request> requests2) {
        // only the first request is inspected
        Iterator iterator = requests.iterator();
        if(iterator.hasNext()) {
            Request  r = (Request)iterator.next();
            if (r.getSelectedProtocol() instanceof HttpProtocol) {
                HttpProtocol httpP = (HttpProtocol) r.getSelectedProtocol();
                
                HttpCallConfigurationAlias callAlias = 
                        (HttpCallConfigurationAlias)httpP.getProtocolConfigurationAlias();
                if(MessageUtil.isA_TEXT_RELATEDMESSAGE(r) || MessageUtil.isAN_XML_RELATEDMESSAGE(r)){
                    String Url = callAlias.getURL();                    
                    java.net.URL url;
                    try {
                        url = new java.net.URL(Url);
                        // getAuthority keeps any user info and port, so only the path is replaced.
                        return url.getProtocol()+"://"+url.getAuthority()+"/ ... /$batch";
                    } catch (MalformedURLException e) {
                        return "http://hostname/.../$batch";
                    }

                }
            }
        }
        return "http://hostname/.../$batch";
    }
    
    public boolean doCreateChangeSets(){
        return createChangeSet;
    }
    
    public SimpleProperty[] getPropertiesForHttpConf(){
        List<SimpleProperty> listSP = new ArrayList<SimpleProperty>();
        // Content-Type is always added first and carries the batch boundary, quoted when ODataUtil
        // requires it.
        UtilsSimpleProperty.setPropertyNamed(listSP,"Content-Type","multipart/mixed; boundary=" + getBoundary());
        if(createHttpHeaders){
            listSP.addAll(addHeadersForVersion(oDataVersion));
        }
        return listSP.toArray(new SimpleProperty[0]);
    }
    
    /**
     * Versions 2 and 3 get the DataServiceVersion pair, version 4 gets the OData-Version pair, and
     * any other value gets only the two Accept headers. Example: version 3 yields
     * DataServiceVersion 3.0, MaxDataServiceVersion 3.0, Accept multipart/mixed and Accept-Charset
     * UTF-8.
     */
    private Collection<? extends SimpleProperty> addHeadersForVersion(int version) {
        List<SimpleProperty> listSP = new ArrayList<SimpleProperty>();
        switch(version){
        case 2:
        case 3:
            UtilsSimpleProperty.setPropertyNamed(listSP,"DataServiceVersion",getStrVersion(version));
            UtilsSimpleProperty.setPropertyNamed(listSP,"MaxDataServiceVersion",getStrVersion(version));
            break;
        case 4:
            UtilsSimpleProperty.setPropertyNamed(listSP,"OData-Version",getStrVersion(version));
            UtilsSimpleProperty.setPropertyNamed(listSP,"OData-MaxVersion",getStrVersion(version));
            break;
        default:
            break;
        }
        UtilsSimpleProperty.setPropertyNamed(listSP,"Accept","multipart/mixed");
        UtilsSimpleProperty.setPropertyNamed(listSP,"Accept-Charset","UTF-8");
        return listSP;
    }
    
    /**
     * Turns a version number into "n.0" form; the default case gives the same shape, e.g. 5
     * becomes "5.0".
     */
    private String getStrVersion(int version) {
        switch(version){
        case 1 : return "1.0";
        case 2 : return "2.0";
        case 3 : return "3.0";
        case 4 : return "4.0";
        default : return version+".0";
        }        
    }

    public String getBoundary() {
        // ODataUtil decides whether quoting is needed; the stored field itself is never changed.
        if(ODataUtil.needToQuote(boundary)){
            return "\"" + boundary + "\"";
        }
        return boundary;
    }
    
    public String getBoundaryCS(){
        if(ODataUtil.needToQuote(boundaryCS)){
            return "\"" + boundaryCS + "\"";
        }
        return boundaryCS;
    }
    
    private List<Request> requests = new ArrayList<Request>();
    
    /**
     * The list is refilled in place instead of being reassigned, so the recap composite keeps
     * seeing the same list object.
     */
    public void setBatchs(Request[] extractRequest) {
        requests.clear();
        requests.addAll(Arrays.asList(extractRequest));
    }

    /**
     * The index is a row of the recap composite, which answers whether that call is ticked.
     */
    public boolean isSelected(int index) {
        return recap.isChecked(index);
    }
}
