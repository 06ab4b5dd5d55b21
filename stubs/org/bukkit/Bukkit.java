// Stand-in for the Bukkit API class of the same name (see README): only the server's logger.
package org.bukkit;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class Bukkit {

	private static final Logger logger = Logger.getLogger("Minecraft");

	static {
		// Log lines go to the console like everything else the stand-in server prints.
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}
			public void flush() {}
			public void close() {}
		});
	}

	public static Logger getLogger() {
		return logger;
	}
}
