package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/**
 * Stands in for System.out or System.err while the engine runs. Everything still goes to the
 * original stream; when the engine logs standard output and error (isLogOutErr), each line is also
 * reported in the test log: under the virtual user whose action prints it, or under the schedule.
 */
public class LogRouter extends PrintStream {

	public LogRouter(PrintStream original, String name) {
		super(new Router(original, "System.err".equals(name)), true); //$NON-NLS-1$
	}

	private static final class Router extends OutputStream {
		private final PrintStream original;
		private final boolean err;
		private final ThreadLocal<ByteArrayOutputStream> line = ThreadLocal.withInitial(ByteArrayOutputStream::new);

		Router(PrintStream original, boolean err) {
			this.original = original;
			this.err = err;
		}

		@Override
		public void write(int b) throws IOException {
			original.write(b);
			if (b == '\n') {
				ByteArrayOutputStream l = line.get();
				String s = l.toString(Charset.defaultCharset());
				l.reset();
				route(s.endsWith("\r") ? s.substring(0, s.length() - 1) : s); //$NON-NLS-1$
			} else {
				line.get().write(b);
			}
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			for (int i = off; i < off + len; i++)
				write(b[i]);
		}

		@Override
		public void flush() {
			original.flush();
		}

		private void route(String s) {
			Engine engine = Engine.getInstance();
			if (engine == null || !engine.isLogOutErr())
				return;
			Object action = TESInternalUtil.getAction();
			VirtualUser vu = action instanceof KAction ? ((KAction) action).findVirtualUser() : null;
			if (vu != null) {
				if (err)
					vu.printErr(s);
				else
					vu.printOut(s);
				return;
			}
			Schedule schedule = engine.getSchedule();
			if (schedule != null) {
				if (err)
					schedule.printErr(s);
				else
					schedule.printOut(s);
			}
		}
	}
}
