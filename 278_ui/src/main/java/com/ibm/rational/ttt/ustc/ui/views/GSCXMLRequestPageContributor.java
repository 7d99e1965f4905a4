/*
 * Maps a chained security algorithm model to the public name of the algorithm spec that recognises
 * it. It extends XMLRequestPageContributor and overrides only getAlgorithmName. That method builds
 * a fixed candidate list that includes the three XML header specs from this plug-in, and asks each
 * candidate in turn whether the model belongs to it.
 */
package com.ibm.rational.ttt.ustc.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.WSPolicyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;
import com.ibm.rational.ttt.ustc.ui.main.security.XMLHeaders11AlgoSpec;
import com.ibm.rational.ttt.ustc.ui.main.security.XMLHeaders12AlgoSpec;
import com.ibm.rational.ttt.ustc.ui.main.security.XMLHeadersAlgoSpec;

import java.util.ArrayList;
import java.util.List;

public class GSCXMLRequestPageContributor extends XMLRequestPageContributor {

    @Override
    public String getAlgorithmName(final IChainedAlgorithm algo) {
        // The list is rebuilt on every call, so each lookup uses fresh spec instances and nothing
        // is cached between calls.
        final List<ISecurityAlgorithmSpec> allowedAlgos = new ArrayList<ISecurityAlgorithmSpec>();
        allowedAlgos.add(new CustomSecurityAlgoSpec());
        allowedAlgos.add(new EncryptedKeyAlgoSpec());
        allowedAlgos.add(new TimeStampAlgoSpec());
        allowedAlgos.add(new UserNameTokenAlgoSpec());
        ((List) allowedAlgos).add((Object) (new XMLHeadersAlgoSpec()));
        ((List) allowedAlgos).add((Object) (new XMLHeaders11AlgoSpec()));
        ((List) allowedAlgos).add((Object) (new XMLHeaders12AlgoSpec()));

        allowedAlgos.add(new WSPolicyAlgoSpec());
        allowedAlgos.add(new XMLEncryptionAlgoSpec());
        allowedAlgos.add(new XMLSignatureAlgoSpec());
        allowedAlgos.add(new XMLSamlAssertionAlgoSpec());
        // The list order decides the result: the first spec whose isAlgorithmModel accepts algo
        // supplies the name. If two specs could both accept a model, the earlier one wins. When no
        // spec accepts it, the method returns null.
        for (final ISecurityAlgorithmSpec spec : allowedAlgos)
            if (spec.isAlgorithmModel(algo))
                return spec.getPublicName();
        return null;
    }

}
