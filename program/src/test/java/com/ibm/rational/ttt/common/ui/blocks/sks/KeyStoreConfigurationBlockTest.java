/*
 * Writes an empty JKS key store, protected by a known password, into a workspace file. A key store
 * configuration points at that file but starts with a wrong password. The block's password field
 * is then driven on the display thread. The test checks the password in the model, isValid, and
 * the values the error listener receives as the typed text changes.
 */
package com.ibm.rational.ttt.common.ui.blocks.sks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The key store editor (the transport editor's key store page, the key stores' dialog): the
 * password typed goes into the key store configuration, and the listeners learn whether the
 * workspace's key store file opens with it.
 */
@Tag("eclipse")
public class KeyStoreConfigurationBlockTest {

	@Test
	void theListenersLearnWhetherTheKeyStoreOpensWithThePasswordTyped() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("keystores");
				if (!project.exists())
					project.create(null);
				project.open(null);
				// An empty store is loaded with null arguments and saved into memory under the
				// password the field will later receive.
				KeyStore store = KeyStore.getInstance("JKS");
				store.load(null, null);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				store.store(bytes, "secret".toCharArray());
				IFile file = project.getFile("client.jks");
				// An existing file is overwritten, so a rerun always opens these bytes.
				if (file.exists())
					file.setContents(new ByteArrayInputStream(bytes.toByteArray()), true, false, null);
				else
					file.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);

				// The configuration starts with a password that does not open the store, so the
				// block begins invalid.
				KeyStoreConfiguration cfg = SecurityCreationUtil.createKeyStoreConfiguration("client",
						SecurityCreationUtil.createKeyStore(ResourceProxyUtil.createResourceProxy(file), "wrong"));
				List<Boolean> told = new ArrayList<Boolean>();
				KeyStoreConfigurationBlock block = new KeyStoreConfigurationBlock(null);
				// Records every boolean the block reports, in order.
				block.addKeyStorePasswordErrorListener(told::add);
				Control control = block.createControl(shell, new SWTFactory());
				block.setInput(cfg);
				assertFalse(block.isValid());

				Text password = null;
				for (Control c : ((Composite) control).getChildren())
					if (c instanceof Text && (c.getStyle() & SWT.PASSWORD) != 0)
						password = (Text) c;
				// The modify event is fired synchronously, so the model holds the new password on
				// the next line.
				password.setText("secret");
				assertEquals("secret", cfg.getKeyConfiguration().getPassWord());
				assertTrue(block.isValid());
				password.setText("secre");
				// One entry per setText, true then false. setInput added none, or the list would
				// be longer.
				assertEquals(List.of(true, false), told);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
