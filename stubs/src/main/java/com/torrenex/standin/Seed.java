// Stand-in for the monitoring server's database: the starting data that the in-memory server loads.
package com.torrenex.standin;

import com.google.gson.GsonBuilder;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.transactions.CapType;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.VM;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The seed file: JSON whose fields are the server's data. A user has the password in plain text,
 * which the server keeps only as its hash.
 */
public class Seed {

	/** The setting that names the seed file; without it the seed.json on the class path is read. */
	public static final String SEED_SETTING = "torrenex.seed";

	public static class SeedUser extends User {
		String password;
	}

	/** A JVM, pool or group; connected tells whether its agent is connected now. */
	public static class SeedVm extends VM {
		boolean connected;

		public SeedVm() {
		}

		SeedVm(String name, String hierarchyPath, VmType type) {
			super(name, hierarchyPath, type);
		}
	}

	List<SeedUser> users = new ArrayList<>();
	GlobalConfig globalConfig = new GlobalConfig();
	List<GroupConfig> groupConfigs = new ArrayList<>();
	List<LicenseKey> licenseKeys = new ArrayList<>();
	List<CapType> reachedCaps = new ArrayList<>();
	List<String> devopsTelemetries = new ArrayList<>();
	Version version = new Version();

	/**
	 * The installed version, and the newest version that the update site offers.
	 */
	static class Version {
		String version = "1.0";
		String build = "1";
		String available;
	}
	List<SeedVm> vms = new ArrayList<>();

	public static Seed load(String path) throws IOException {
		try (InputStream in = path == null ? Seed.class.getResourceAsStream("/seed.json") : Files.newInputStream(Path.of(path));
			 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(reader, Seed.class);
		}
	}
}
