package lanvaza;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Print stream appending to a log file; used for stderr.
 */
public final class LoggingPrintStream extends PrintStream {
	public LoggingPrintStream(String fileName) throws FileNotFoundException {
		// Append mode keeps the log of earlier runs. Autoflush writes each println at once, so
		// lines are not lost at exit.
		super(new FileOutputStream(fileName, true), true);
	}
}
