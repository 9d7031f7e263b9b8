// Stand-in for the monitoring server's log files: its own log, which the start writes to files in
// a folder, listed and read for the web UI.
package com.torrenex.standin;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.torrenex.service.log.model.LogChunk;
import com.torrenex.service.log.model.LogFile;
import com.torrenex.service.log.model.LogReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The log folder is named by the setting torrenex.logs (default target/logs).
 */
public class ServerLogs {

	public static final String LOGS_SETTING = "torrenex.logs";

	static Path folder() {
		return Paths.get(System.getProperty(LOGS_SETTING, "target/logs")).toAbsolutePath().normalize();
	}

	/**
	 * Writes the log of this process, Jetty's too, to server0.log (older ones server1.log ...) in the
	 * log folder, one entry a line: date time LEVEL logger: message, then a stack trace if any.
	 */
	static void logToFiles() throws IOException {
		System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.JavaUtilLog");
		Files.createDirectories(folder());
		FileHandler handler = new FileHandler(folder().resolve("server%g.log").toString(), 1 << 20, 5, true);
		handler.setEncoding("UTF-8");
		handler.setFormatter(new Formatter() {
			@Override
			public String format(LogRecord record) {
				StringWriter trace = new StringWriter();
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(new PrintWriter(trace));
				}
				return String.format("%1$tF %1$tT %2$s %3$s: %4$s%n%5$s", record.getMillis(), record.getLevel().getName(),
						record.getLoggerName(), formatMessage(record), trace);
			}
		});
		Logger.getLogger("").addHandler(handler);
	}

	List<LogFile> list() throws RemoteException {
		if (!Files.isDirectory(folder())) {
			return new ArrayList<>();
		}
		try (Stream<Path> files = Files.list(folder())) {
			return files.filter(f -> f.toString().endsWith(".log")).sorted().map(f -> new LogFile(f.toString()))
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	LogReader open(String path) {
		Path file = Paths.get(path).toAbsolutePath().normalize();
		if (!folder().equals(file.getParent()) || !file.toString().endsWith(".log") || !Files.isRegularFile(file)) {
			throw new SecurityException("Not a log file of the server: " + path);
		}
		return new FileLogReader(file.toFile());
	}

	private static class FileLogReader implements LogReader {

		private final File file;
		private long position;

		FileLogReader(File file) {
			this.file = file;
		}

		@Override
		public synchronized LogChunk read() throws RemoteException {
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				if (in.length() < position) {
					position = 0;
				}
				long offset = position;
				byte[] bytes = new byte[(int) (in.length() - offset)];
				in.seek(offset);
				in.readFully(bytes);
				position += bytes.length;
				return new LogChunk(new String(bytes, StandardCharsets.UTF_8), offset);
			} catch (IOException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}

		/**
		 * Nothing is held open between reads.
		 */
		@Override
		public void close() {
		}

		@Override
		public File getFile() {
			return file;
		}

		@Override
		public long getSize() {
			return file.length();
		}

		@Override
		public RemoteInputStream openStream() throws RemoteException {
			try {
				return new SimpleRemoteInputStream(new FileInputStream(file));
			} catch (IOException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}
	}
}
