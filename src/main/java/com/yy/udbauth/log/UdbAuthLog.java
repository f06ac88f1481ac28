/*
 * Builds log lines that carry the caller's process and thread id, an object label, file, line and
 * method, then writes them to the Android console under one tag and to a file through
 * UdbLogManager. Each public method reads the caller's location from the current thread's stack
 * trace at a fixed depth. Formatted variants run String.format first. Plain variants take the text
 * as is, and logException adds the throwable's stack trace. Debug messages go only to the console.
 */
package com.yy.udbauth.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;

public class UdbAuthLog {

	public static final String LOG_TAG = "udbauthJ";
	
	/**
	 * Smaller numbers mean more severe levels; levelToString maps each one to a single letter.
	 */
	public static final int LEVEL_VERBOSE = 6;
	public static final int LEVEL_DEBUG = 5;
	public static final int LEVEL_INFO = 4;
	public static final int LEVEL_WARN = 3;
	public static final int LEVEL_ERROR = 2;
	public static final int LEVEL_ASSERT = 1;


	/**
	 * Both flags are compile-time constants, so the console and file branches are always taken.
	 */
	private static final boolean CONSOLE_ENABLED = true;
	private static final boolean FILE_ENABLED = true;

	public static void logVerbose(final Object ref, final String fmt, final Object... args) {
		try {
			// A bad format string throws here, before anything is logged, so the message is
			// dropped and only the stack trace is printed.
			final String msgTxt = String.format(fmt, args);
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);
			
			if (CONSOLE_ENABLED)
				Log.v(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_VERBOSE, logMsg);
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other levels, this method never calls saveToFile, so debug output stays on the
	 * console.
	 */
	public static void logDebug(final Object ref, final String fmt, final Object... args) {
		try {
			final String msgTxt = String.format(fmt, args);
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);
			
			if (CONSOLE_ENABLED)
				Log.d(LOG_TAG, logMsg);
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	public static void logInfo(final Object ref, final String fmt, final Object... args) {
		try {
			final String msgTxt = String.format(fmt, args);
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);

			if (CONSOLE_ENABLED)
				Log.i(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_INFO, logMsg);
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text is not passed to String.format, so a literal '%' in msgTxt is logged unchanged.
	 */
	public static void logInfoPlain(final Object ref, final String msgTxt) {
		try {
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);

			if (CONSOLE_ENABLED)
				Log.i(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_INFO, logMsg);
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		}
	}

	public static void logWarn(final Object ref, final String fmt, final Object... args) {
		try {
			final String msgTxt = String.format(fmt, args);
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);

			if (CONSOLE_ENABLED)
				Log.w(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_WARN, logMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logWarnPlain(final Object ref, final String msgTxt) {
		try {
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);

			if (CONSOLE_ENABLED)
				Log.w(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_WARN, logMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logError(final Object ref, final String fmt, final Object... args) {
		try {
			final String msgTxt = String.format(fmt, args);
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);
			
			if (CONSOLE_ENABLED)
				Log.e(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_ERROR, logMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logErrorPlain(final Object ref, final String msgTxt) {
		try {
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			final String logMsg = formatLogMessage(ref, funcName, fileName, lineNum, msgTxt);
			
			if (CONSOLE_ENABLED)
				Log.e(LOG_TAG, logMsg);
			
			saveToFile(LEVEL_ERROR, logMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The location is that of the logException call, not where the throwable was created.
	 */
	public static void logException(final Object ref, final Throwable e) {
		try {
			final int lineNum = callerLineNumber();
			final String fileName = callerFileName();
			final String funcName = callerMethodName();
			// The console call takes the throwable; the file receives the location line followed
			// by the stack trace.
			final String logMsg = formatExceptionMessage(ref, funcName, fileName, lineNum);

			if (CONSOLE_ENABLED)
				Log.e(LOG_TAG, logMsg, e);
			
			saveToFile(LEVEL_ERROR, logMsg + "\n" + stackTraceToString(e));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String stackTraceToString(final Throwable e) {
		final StringWriter sw = new StringWriter();
		// The whole chain is printed, including "Caused by" sections.
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String currentStackTrace() {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);

		// The result also lists the frames for getStackTrace and currentStackTrace themselves.
		final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (final StackTraceElement ele : stack)
			pw.println(ele.toString());

		return sw.toString();
	}

	/**
	 * A String label is used as given; any other object gives its class's simple name, for example
	 * an activity instance gives "MainActivity".
	 */
	private static String describeObject(final Object ref) {
		if (ref == null) {
			return "null";
		} else if (ref instanceof String) {
			return (String) ref;
		} else {
			return ref.getClass().getSimpleName();
		}
	}

	private static String formatExceptionMessage(final Object ref, final String functionName, final String fileName, final int lineNumber) {
		final StringBuilder sb = new StringBuilder();
		sb.append(" Exception occurs at ");
		sb.append("(P/T:");
		sb.append(android.os.Process.myPid());
		sb.append("/");
		sb.append(Thread.currentThread().getId());
		sb.append(",");
		sb.append(describeObject(ref));
		sb.append(",");
		sb.append(fileName);
		sb.append(":");
		sb.append(lineNumber);
		sb.append(",");
		sb.append(functionName);
		sb.append("())");

		return sb.toString();
	}

	/**
	 * With msg "login ok", pid 1234 and thread 1, the result is "login
	 * ok\t(P/T:1234/1,MainActivity,Main.java:42,onCreate())".
	 */
	private static String formatLogMessage(final Object ref, final String functionName, final String fileName, final int lineNumber, final String msg) {
		final StringBuilder sb = new StringBuilder();
		sb.append(msg);
		sb.append("\t");
		sb.append("(P/T:");
		sb.append(android.os.Process.myPid());
		sb.append("/");
		sb.append(Thread.currentThread().getId());
		sb.append(",");
		sb.append(describeObject(ref));
		sb.append(",");
		sb.append(fileName);
		sb.append(":");
		sb.append(lineNumber);
		sb.append(",");
		sb.append(functionName);
		sb.append("())");

		return sb.toString();
	}
	
	private static void saveToFile(final int level, final String msg) {
		if (FILE_ENABLED) {
			
			// Every file write goes through the single UdbLogManager instance.
			UdbLogManager.getInstance().writeLog(msg);
			
		} // if FILE_ENABLED
	} // saveToFile
	

	// Index 4 is the caller of the public logging method.
	private static int callerLineNumber() {
		return Thread.currentThread().getStackTrace()[4].getLineNumber();
	}

	private static String callerFileName() {
		return Thread.currentThread().getStackTrace()[4].getFileName();
	}

	private static String callerMethodName() {
		return Thread.currentThread().getStackTrace()[4].getMethodName();
	}
	
	/**
	 * Any value outside 1 to 6 gives an empty string.
	 */
	public static String levelToString(final int level) {
		if (LEVEL_ERROR == level) {
			return "E";
		} else if (LEVEL_WARN == level) {
			return "W";
		} else if (LEVEL_INFO == level) {
			return "I";
		} else if (LEVEL_DEBUG == level) {
			return "D";
		} else if (LEVEL_VERBOSE == level) {
			return "V";
		} else if (LEVEL_ASSERT == level) {
			return "A";
		} else {
			return "";
		}
	}

}
