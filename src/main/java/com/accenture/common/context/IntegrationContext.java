package com.accenture.common.context;

import com.accenture.common.util.RandomGUID;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Layout;

public class IntegrationContext {

	/**
	 * The id and sequence are fields of the object that initialValue gives each thread. The static
	 * methods read the current thread's one through get(), so every thread has its own id and
	 * counter until newIntegrationContext starts it afresh.
	 */
	private static class TransactionContext extends ThreadLocal {

		private String transactionId = new RandomGUID().toString();

		private int sequence = 0;

		public TransactionContext() {
		}

		public String getTransactionId() {
			return transactionId;
		}

		public int getNextSequence() {
			// Post-increment, so the first call returns 0.
			return sequence++;
		}

		protected synchronized Object initialValue() {
			return new TransactionContext();
		}

		/**
		 * This copies the id and sequence from another context into this one. Values of any other
		 * type are ignored.
		 */
		public void set(Object val) {
			if (val instanceof TransactionContext) {
				TransactionContext ctx = (TransactionContext) val;
				transactionId = ctx.transactionId;
				sequence = ctx.sequence;
			}
		}
	}

	private static TransactionContext mContext = new TransactionContext();

	public static void newIntegrationContext() {
		// Starts a fresh transaction id for this thread, with the sequence restarting at 0.
		mContext.remove();
	}

	public static String getTransactionId() {
		if (mContext == null) {
			mContext = new TransactionContext();
		}
		return ((TransactionContext) mContext.get()).getTransactionId();
	}

	public static int getNextSequence() {
		if (mContext == null) {
			mContext = new TransactionContext();
		}
		return ((TransactionContext) mContext.get()).getNextSequence();
	}

	public static void main(String[] args) {

		System.out.println(IntegrationContext.getTransactionId());

		Throwable t = new Throwable();
		t.printStackTrace();

		String info = IntegrationContext.getLocationInfo(t,
				"com.accenture.common.context.IntegrationContext");

		System.out.println("INFO = " + info);
	}

	public static String getLocationInfo(Throwable t, String fqnOfCallingClass) {
		if (t == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String s;

		synchronized (sw) {
			t.printStackTrace(pw);
			s = sw.toString();
			sw.getBuffer().setLength(0);
		}

		// the stack trace line following the last occurrence of the calling class
		int ibegin = s.lastIndexOf(fqnOfCallingClass);
		// Returns null when the class is absent or no line separator closes the following frame.
		if (ibegin == -1) {
			return null;
		}
		// Moves to the end of the frame line that names the caller. The line after it is returned,
		// including its leading whitespace.
		ibegin = s.indexOf(Layout.LINE_SEP, ibegin);
		if (ibegin == -1) {
			return null;
		}
		ibegin += Layout.LINE_SEP_LEN;
		int iend = s.indexOf(Layout.LINE_SEP, ibegin);
		if (iend == -1) {
			return null;
		}

		return s.substring(ibegin, iend);
	}

}
