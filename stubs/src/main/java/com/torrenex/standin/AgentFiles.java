// Stand-in for the monitoring server's installation: the agent files that it hands out.
package com.torrenex.standin;

import com.torrenex.data.agent.ArchiveFile;
import com.torrenex.data.agent.ArchiveFileType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server directory (setting torrenex.home, default target/torrenex-home) holds the agent jar
 * torrenex.jar, made there as an empty jar if it is missing, and the key store ssl/agent.ks if
 * agents connect securely. The archives hold these files in the folder torrenex/.
 */
class AgentFiles {

	static final String HOME_SETTING = "torrenex.home";

	File directory() {
		return Paths.get(System.getProperty(HOME_SETTING, "target/torrenex-home")).toAbsolutePath().normalize().toFile();
	}

	File jar() throws RemoteException {
		File jar = new File(directory(), "torrenex.jar");
		if (!jar.isFile()) {
			try {
				Files.createDirectories(directory().toPath());
				Manifest manifest = new Manifest();
				manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
				new JarOutputStream(Files.newOutputStream(jar.toPath()), manifest).close();
			} catch (IOException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}
		return jar;
	}

	boolean isSecured() {
		return keyStore().isFile();
	}

	ArchiveFile archive(ArchiveFileType type) throws RemoteException {
		List<File> files = new ArrayList<>();
		files.add(jar());
		if (isSecured()) {
			files.add(keyStore());
		}
		Path archive = directory().toPath().resolve(type.getFileName());
		try (OutputStream out = Files.newOutputStream(archive)) {
			if (type == ArchiveFileType.ZIP) {
				ZipOutputStream zip = new ZipOutputStream(out);
				for (File file : files) {
					zip.putNextEntry(new ZipEntry(entryName(file)));
					Files.copy(file.toPath(), zip);
				}
				zip.finish();
			} else {
				GZIPOutputStream gzip = new GZIPOutputStream(out);
				for (File file : files) {
					writeTarEntry(gzip, entryName(file), Files.readAllBytes(file.toPath()));
				}
				gzip.write(new byte[1024]);
				gzip.finish();
			}
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return new ArchiveFile(type, archive.toFile());
	}

	private File keyStore() {
		return new File(directory(), "ssl/agent.ks");
	}

	private String entryName(File file) {
		return "torrenex/" + directory().toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
	}

	/**
	 * A ustar header of the file, then its bytes padded to whole blocks of 512.
	 */
	private static void writeTarEntry(OutputStream out, String name, byte[] content) throws IOException {
		byte[] header = new byte[512];
		put(header, 0, name);
		put(header, 100, "0000644");
		put(header, 108, "0000000");
		put(header, 116, "0000000");
		put(header, 124, String.format("%011o", content.length));
		put(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
		put(header, 148, "        ");
		header[156] = '0';
		put(header, 257, "ustar");
		put(header, 263, "00");
		int checksum = 0;
		for (byte b : header) {
			checksum += b & 0xff;
		}
		put(header, 148, String.format("%06o", checksum));
		out.write(header);
		out.write(content);
		out.write(new byte[(512 - content.length % 512) % 512]);
	}

	private static void put(byte[] header, int offset, String value) {
		byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(bytes, 0, header, offset, bytes.length);
	}
}
