package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;

/**
 * The keys that bind the WSDL model to the WSDL4J objects read from the same file: the model
 * keeps the key of the WSDL4J object that it was made from (Wsdl.getKey, WsdlOperation.getKey),
 * so that both give the same key.
 */
final class NamingKeyUtils {

	static final WsdlResolver WSDLRESOLVER = new WsdlResolver();

	static final OperationResolver OPERATIONRESOLVER = new OperationResolver();

	static final JavaxBindingResolver JAVAXBINDINGRESOLVER = new JavaxBindingResolver();

	private NamingKeyUtils() {
	}

	static final class WsdlResolver {
		/** The definition's document and target namespace. */
		String getKey(Definition def) {
			return def.getDocumentBaseURI() + '#' + def.getTargetNamespace();
		}

		String getKey(Wsdl wsdl) {
			return wsdl.getKey();
		}
	}

	static final class OperationResolver {
		/** The operation's name with the names of its input and output. */
		String getKey(BindingOperation operation) {
			String input = operation.getBindingInput() != null ? operation.getBindingInput().getName() : null;
			String output = operation.getBindingOutput() != null ? operation.getBindingOutput().getName() : null;
			return operation.getName() + '(' + input + ',' + output + ')';
		}

		String getKey(WsdlOperation operation) {
			return operation.getKey();
		}
	}

	static final class JavaxBindingResolver {
		/** The binding's qualified name. */
		String getKey(Binding binding) {
			return String.valueOf(binding.getQName());
		}
	}
}
