/*
 * Wizard that merges the requests of several archived calls into one OData batch request body. An
 * OData root page is added ahead of the inherited pages; it lists the request of every archived
 * call and lets the user pick which to include, set boundaries and choose change sets. Moving on
 * from that page fills and returns the protocol configuration page, and finishing is allowed only
 * there. When the call is adjusted, the selected requests are batched into a MIME multipart that
 * is serialized as the call's text content.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.multipart.util.Mime4JRequestBatcher;
import com.ibm.rational.test.lt.models.wscore.datamodel.multipart.util.Mime4jSerializer;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata.ODATAMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata.ODataRootBatchWizardPage;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.james.mime4j.dom.Multipart;
import org.eclipse.jface.wizard.IWizardPage;

public class WSCreateTextCallBatchWizard extends TEXTEndPointWizard {

    /**
     * Archived calls given at construction; their order fixes the request indexes that the root
     * page selects by.
     */
    private ArchivedCall[] toBeBatched;

    /**
     * Null until addPages runs, so the getters that read this page need addPages to have run
     * first.
     */
    ODataRootBatchWizardPage odatarootPage;

    public WSCreateTextCallBatchWizard( ArchivedCall[] array ) {
        super();
        toBeBatched = array;
    }

    @Override
    public void addPages() {
        odatarootPage = new ODataRootBatchWizardPage(ODATAMSG.ODATA_WIZARD_ROOT_PAGE, false);
        odatarootPage.setTitle(ODATAMSG.ODATA_WIZARD_ROOT_PAGE_TITLE);
        odatarootPage.setImageDescriptor(IMG.GetImageDescriptor(POOL.WIZBAN, "selattachment_wiz.gif")); //$NON-NLS-1$
        odatarootPage.setDescription(ODATAMSG.ODATA_WIZARD_ROOT_PAGE_DESCR);
        // The page receives the requests in the order of toBeBatched, and filterFrom later relies
        // on that same order.
        odatarootPage.setBatchs(extractRequest(toBeBatched));
        addPage(odatarootPage);
        super.addPages();
    }

    @Override
    public boolean performFinish() {
        return super.performFinish();
    }

    @Override
    protected void adjustCall( Call a_call ) {
        super.adjustCall(a_call);
        TextContent ct = MessageUtil.getTextContentIfExist(a_call.getRequest());
        RPTWebServiceConfiguration rptWsConf = UstcCore.getInstance().getUstcModel().getStore();
        Multipart batch = null;
        try {
            // Requests are extracted again from the same array, so indexes match what the page
            // showed; the page's boundary, change-set boundary and change-set flag shape the
            // multipart.
            batch = Mime4JRequestBatcher.batchAll(filterFrom(odatarootPage, extractRequest(toBeBatched)),
                rptWsConf,
                odatarootPage.getBoundary(),
                odatarootPage.getBoundaryCS(),
                odatarootPage.doCreateChangeSets());
        } catch (MalformedURLException e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
            // On a malformed URL the text content is left as super.adjustCall set it.
            return;
        }

        ct.setValue(Mime4jSerializer.serialize(batch));
    }

    /**
     * Keeps the requests whose index the page marks selected, in their original order; with three
     * requests and indexes 0 and 2 selected, the result holds the first and the third.
     */
    private Request[] filterFrom( ODataRootBatchWizardPage page, Request[] requests ) {
        List<Request> filtered = new ArrayList<Request>();

        for (int index = 0; index < requests.length; index++) {
            if (page.isSelected(index)) {
                filtered.add(requests[index]);
            }
        }
        return filtered.toArray(new Request[] {});
    }

    private Request[] extractRequest( ArchivedCall[] archivedCalls ) {
        List<Request> reqs = new ArrayList<Request>();
        for (ArchivedCall call : archivedCalls) {
            reqs.add(call.getRequest());
        }
        return reqs.toArray(new Request[] {});
    }

    @Override
    public IWizardPage getNextPage( IWizardPage page ) {
        // Only the root page leads on: the configure page is re-initialised and its configurations
        // recomputed each time, and every other page returns null, so the configure page is the
        // last one.
        if (page instanceof ODataRootBatchWizardPage) {
            confProtocolPage.initPageContent();
            confProtocolPage.computeConfigurations();
            return confProtocolPage;
        }
        return null;
    }

    @Override
    public Call getCall() {
        return super.getCall();
    }

    @Override
    public boolean canFinish() {
        IWizardPage currentPage = getContainer().getCurrentPage();
        // Finish stays disabled on the root page and is enabled on the protocol page only once
        // that page reports itself complete.
        if (currentPage instanceof ConfigureProtocolWizardPage) {
            return currentPage.isPageComplete();
        } else {
            return false;
        }
    }

    public SimpleProperty[] getPropertiesForHttpConf() {
        return odatarootPage.getPropertiesForHttpConf();
    }

    public boolean withchangeSet() {
        return odatarootPage.doCreateChangeSets();
    }

    public String getURLForHttpConf() {
        return odatarootPage.getPotentialBatchURL();
    }
}
