// Stand-in for the monitoring server's snapshot storage: the heap and thread snapshots of the VMs and the snapshot files.
package com.torrenex.standin;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotAvailableState;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.navigation.NavigationDirection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

/**
 * The snapshots and snapshot files of the seed, taken minutesAgo before the server started. The
 * snapshot files are real files in the folder that the setting torrenex.snapshots names, else in
 * a new temporary folder; a heap dump is stored compressed.
 */
class SnapshotStore {

	static final String FOLDER_SETTING = "torrenex.snapshots";

	private final VmRegistry vms;
	private final List<Snapshot> snapshots = new ArrayList<>();
	private final List<SnapshotFile> files = new ArrayList<>();
	final Map<Snapshot, HeapData> heapData = new HashMap<>();

	SnapshotStore(Seed seed, VmRegistry vms) {
		this.vms = vms;
		long now = System.currentTimeMillis();
		for (Seed.SeedSnapshot snapshot : seed.snapshots) {
			snapshots.add(new Snapshot(vm(snapshot.vm), snapshot.type, now - snapshot.minutesAgo * 60 * 1000L));
			if (snapshot.classes != null) {
				heapData.put(snapshots.get(snapshots.size() - 1), new HeapData(snapshot.classes));
			}
		}
		snapshots.sort(Comparator.comparingLong(Snapshot::getTimestamp));
		try {
			String setting = System.getProperty(FOLDER_SETTING);
			Path folder = setting != null ? Files.createDirectories(Path.of(setting)) : Files.createTempDirectory("torrenex-snapshots");
			for (Seed.SeedSnapshotFile seedFile : seed.snapshotFiles) {
				Path path = folder.resolve(seedFile.id + "." + seedFile.type.getExtension());
				byte[] content = seedFile.content.getBytes(StandardCharsets.UTF_8);
				try (OutputStream out = seedFile.type.isExpanded() ? new GZIPOutputStream(Files.newOutputStream(path)) : Files.newOutputStream(path)) {
					out.write(content);
				}
				SnapshotFile file = new SnapshotFile(seedFile.name, new Date(now - seedFile.minutesAgo * 60 * 1000L), seedFile.type, vm(seedFile.vm), path.toFile());
				file.setId(seedFile.id);
				file.setUncompressedLength(content.length);
				files.add(file);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write the snapshot files", e);
		}
	}

	private VM vm(String path) {
		return vms.getVms().stream().filter(v -> v.getDisplayHierarchyPath().equals(path)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No VM " + path + " in the seed"));
	}

	private Set<VM> vmsIn(VM vm) {
		return vm == null ? Set.copyOf(vms.getVms()) : Set.copyOf(vms.getVmsIn(vm));
	}

	private List<Snapshot> snapshotsOf(VM vm, SnapshotType type) {
		Set<VM> in = vmsIn(vm);
		return snapshots.stream().filter(s -> s.getType() == type && in.contains(s.getVm())).collect(Collectors.toList());
	}

	synchronized Collection<Snapshot> listSnapshots(VM vm, SnapshotType type, long startTime, long endTime) {
		return snapshotsOf(vm, type).stream().filter(s -> s.getTimestamp() >= startTime && s.getTimestamp() < endTime).collect(Collectors.toList());
	}

	synchronized Snapshot findSnapshot(VM vm, SnapshotType type, long timestamp, NavigationDirection direction) {
		Snapshot found = null;
		for (Snapshot snapshot : snapshotsOf(vm, type)) {
			long time = snapshot.getTimestamp();
			if (direction == NavigationDirection.NEXT ? time > timestamp && found == null
					: direction == NavigationDirection.PREVIOUS ? time < timestamp : timestamp <= 0 || time <= timestamp) {
				found = snapshot;
			}
		}
		return found;
	}

	synchronized SnapshotAvailableState getAvailableState(VM vm, SnapshotType type, long timestamp) {
		List<Snapshot> of = snapshotsOf(vm, type);
		return new SnapshotAvailableState(of.stream().anyMatch(s -> s.getTimestamp() < timestamp), of.stream().anyMatch(s -> s.getTimestamp() > timestamp));
	}

	synchronized void deleteSnapshots(Collection<Snapshot> toDelete) {
		snapshots.removeAll(toDelete);
	}

	synchronized List<SnapshotFile> getSnapshotFiles(SnapshotFileType type, VM vm) {
		Set<VM> in = vmsIn(vm);
		return files.stream().filter(f -> (type == null || f.getType() == type) && in.contains(f.getVm()))
				.sorted(Comparator.comparing(SnapshotFile::getDateCreated).reversed()).map(UserStore::copy).collect(Collectors.toList());
	}

	private SnapshotFile find(Long id) {
		return files.stream().filter(f -> f.getId().equals(id)).findFirst().orElse(null);
	}

	synchronized SnapshotFile getSnapshot(long id) {
		SnapshotFile file = find(id);
		return file == null ? null : UserStore.copy(file);
	}

	synchronized void saveSnapshotFile(SnapshotFile file) throws RemoteException {
		SnapshotFile stored = find(file.getId());
		if (stored == null) {
			throw new RemoteException("The snapshot file " + file.getName() + " has been deleted");
		}
		stored.setName(file.getName());
	}

	synchronized void deleteSnapshotFiles(Collection<SnapshotFile> toDelete) {
		for (SnapshotFile file : toDelete) {
			SnapshotFile stored = find(file.getId());
			if (stored != null) {
				files.remove(stored);
				stored.getFile().delete();
			}
		}
	}

	long getFileSize(SnapshotFile file) {
		return file.getFile().length();
	}

	RemoteInputStream getStream(SnapshotFile file) throws RemoteException {
		try {
			return new SimpleRemoteInputStream(new FileInputStream(file.getFile()));
		} catch (IOException e) {
			throw new RemoteException("Cannot read " + file.getName(), e);
		}
	}

	synchronized void add(Snapshot snapshot, HeapData data) {
		snapshots.add(snapshot);
		heapData.put(snapshot, data);
	}

	/**
	 * Keeps a snapshot file that was written for a VM.
	 */
	synchronized SnapshotFile addFile(String name, SnapshotFileType type, VM vm, File file, long uncompressedLength) {
		SnapshotFile snapshotFile = new SnapshotFile(name, new Date(), type, vm, file);
		snapshotFile.setId(files.stream().mapToLong(SnapshotFile::getId).max().orElse(0) + 1);
		snapshotFile.setUncompressedLength(uncompressedLength);
		files.add(snapshotFile);
		return UserStore.copy(snapshotFile);
	}
}
