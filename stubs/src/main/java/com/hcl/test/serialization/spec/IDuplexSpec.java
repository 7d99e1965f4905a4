// Stand-in for the maker's serialization library (com.hcl.test.serialization): a serialization spec
// that both writes its types (as a presenter) and reads them back from a document's tree (maps,
// lists and plain values).
package com.hcl.test.serialization.spec;

import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.presentation.IPresenter;

public interface IDuplexSpec extends IPresenter {
	/** rootType: the type of the root, by its name in the spec; null: the root says its type. */
	Object read(Object tree, String rootType) throws InvalidContentException;
}
