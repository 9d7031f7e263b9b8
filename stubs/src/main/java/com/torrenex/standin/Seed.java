// Stand-in for the monitoring server's database: the starting data that the in-memory server loads.
package com.torrenex.standin;

import com.google.gson.GsonBuilder;
import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.agent.config.base.LogCategory;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.transactions.CapType;
import com.torrenex.data.user.LicenseKey;
import com.torrenex.data.user.User;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/**
	 * A node of a recorded transaction tree: calls names the remote calls it made (the names of the
	 * REMOTE transactions that ran them in other VMs); error is the detail of an ERROR outcome. A
	 * node with a probe (e.g. "jdbc") is an event of that probe (its name e.g. the statement) in
	 * its parent transaction.
	 */
	public static class SeedTreeNode {
		String name;
		TransactionType type = TransactionType.WEB;
		TransactionPolicyType policy = TransactionPolicyType.NORMAL;
		String error;
		String probe;
		long time;
		long count;
		List<String> calls = new ArrayList<>();
		List<SeedTreeNode> children = new ArrayList<>();
	}

	/** The transactions that a VM recorded in the minute that starts at start (ISO-8601). */
	public static class SeedPeriod {
		String start;
		List<SeedTreeNode> transactions = new ArrayList<>();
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
	/** The recorded transaction trees by the display path of the VM. */
	Map<String, List<SeedPeriod>> transactionTrees = new HashMap<>();

	public static Seed load(String path) throws IOException {
		try (InputStream in = path == null ? Seed.class.getResourceAsStream("/seed.json") : Files.newInputStream(Path.of(path));
			 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(reader, Seed.class);
		}
	}

	/**
	 * The invocations of a business transaction on a VM (by its display path) in the minute that
	 * lies minutesAgo before the server start; time is their total time in nanoseconds.
	 */
	public static class SeedTransaction extends DashboardTransaction {
		String vm;
		int minutesAgo;
	}

	/** An alert that a trigger put on the dashboard for a VM, minutesAgo before the server start. */
	public static class SeedAlert {
		String vm;
		int minutesAgo;
		LogCategory category;
		String text;
	}

	List<TelemetryType> telemetryTypes = new ArrayList<>();
	/** The minutes between two recorded telemetry values. */
	int telemetryStepMinutes = 5;
	/** By VM display path and combined telemetry id: the recorded values, the last one at the server start. */
	Map<String, Map<String, long[]>> telemetryValues = new java.util.HashMap<>();
	List<SeedTransaction> transactions = new ArrayList<>();
	List<SeedAlert> alerts = new ArrayList<>();
}
