// Stand-in for the monitoring server's inboxes: the messages and snapshots that were sent to each user.
package com.torrenex.standin;

import com.torrenex.data.file.SnapshotFile;
import com.torrenex.data.user.InboxItem;
import com.torrenex.shared.changes.ChangeType;
import com.vaadin.server.VaadinSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The inbox items of the seed, each for one user and dated minutesAgo before the server started.
 * The caller is the user who logged in on the current session, as a remote server knows the user
 * of a connection. Each session keeps how many items its user had been sent when it last asked
 * for changes.
 */
class InboxStore {

	private static final String CALLER = "standin.caller";
	private static final String DELIVERED_SEEN = "standin.deliveredSeen";

	private final List<Seed.SeedInboxItem> items = new ArrayList<>();
	private final Map<String, Integer> delivered = new HashMap<>();

	InboxStore(List<Seed.SeedInboxItem> seedItems) {
		long now = System.currentTimeMillis();
		long id = 1;
		for (Seed.SeedInboxItem item : seedItems) {
			item.setId(id++);
			item.setDate(new Date(now - item.minutesAgo * 60 * 1000L));
			items.add(item);
		}
	}

	synchronized void loggedIn(String loginName) {
		if (VaadinSession.getCurrent() != null) {
			VaadinSession.getCurrent().setAttribute(CALLER, loginName);
			VaadinSession.getCurrent().setAttribute(DELIVERED_SEEN, delivered.getOrDefault(loginName, 0));
		}
	}

	/**
	 * INBOX when items were sent to the caller since the session last asked, or logged in.
	 */
	synchronized Set<ChangeType> getChanges() {
		Set<ChangeType> changes = EnumSet.noneOf(ChangeType.class);
		VaadinSession session = VaadinSession.getCurrent();
		if (session != null) {
			Integer count = delivered.getOrDefault(caller(), 0);
			if (!count.equals(session.getAttribute(DELIVERED_SEEN))) {
				changes.add(ChangeType.INBOX);
			}
			session.setAttribute(DELIVERED_SEEN, count);
		}
		return changes;
	}

	private static String caller() {
		return VaadinSession.getCurrent() == null ? null : (String) VaadinSession.getCurrent().getAttribute(CALLER);
	}

	synchronized List<InboxItem> getInboxItems() {
		String caller = caller();
		return items.stream().filter(i -> i.user.equals(caller)).sorted(Comparator.comparing(InboxItem::getDate).reversed())
				.map(InboxStore::copy).collect(Collectors.toList());
	}

	synchronized void deleteInboxItems(Collection<InboxItem> toDelete) {
		String caller = caller();
		for (InboxItem item : toDelete) {
			items.removeIf(i -> i.user.equals(caller) && i.getId().equals(item.getId()));
		}
	}

	/**
	 * Keeps the read mark of the caller's item.
	 */
	synchronized void saveInboxItem(InboxItem saved) {
		String caller = caller();
		items.stream().filter(i -> i.user.equals(caller) && i.equals(saved)).forEach(i -> i.setItemRead(saved.isItemRead()));
	}

	private static InboxItem copy(InboxItem item) {
		InboxItem copy = new InboxItem();
		copy.setId(item.getId());
		copy.setDate(item.getDate());
		copy.setName(item.getName());
		copy.setMessage(item.getMessage());
		copy.setSnapshotFileId(item.getSnapshotFileId());
		copy.setSnapshotFileType(item.getSnapshotFileType());
		copy.setItemRead(item.isItemRead());
		copy.resetModified();
		return copy;
	}

	/**
	 * The user who called the server in the current session.
	 */
	static String currentUser() {
		return caller();
	}

	/**
	 * Delivers a message with the snapshot file to the user's inbox.
	 */
	synchronized void deliver(String user, String message, SnapshotFile file) {
		Seed.SeedInboxItem item = new Seed.SeedInboxItem();
		item.user = user;
		item.setId(items.stream().mapToLong(InboxItem::getId).max().orElse(0) + 1);
		item.setName(file.getName());
		item.setMessage(message);
		item.setSnapshotFileId(file.getId());
		item.setSnapshotFileType(file.getType());
		items.add(item);
		delivered.merge(user, 1, Integer::sum);
	}
}
