// Stand-in for the monitoring server's user administration: the users of the in-memory server.
package com.torrenex.standin;

import com.torrenex.common.beans.SetListener;
import com.torrenex.data.user.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.login.CredentialException;

/**
 * The users of the server. Like a remote server it hands out copies, so that a change reaches it
 * only through a save.
 */
class UserStore {

	private final List<User> users;

	UserStore(List<User> users) {
		this.users = users;
	}

	private final Set<Long> loggedIn = new HashSet<>();

	void loggedIn(User user) {
		loggedIn.add(user.getId());
	}

	void loggedOut(User user) {
		if (user != null) {
			loggedIn.remove(user.getId());
		}
	}

	List<User> getUsers() {
		return copy(new ArrayList<>(users));
	}

	List<User> getLoggedInUsers() {
		return copy(users.stream().filter(u -> loggedIn.contains(u.getId())).collect(Collectors.toCollection(ArrayList::new)));
	}

	void savePasswords(SetListener<User> changes) throws CredentialException {
		for (User user : changes.getDeleted()) {
			users.remove(find(user.getId()));
		}
		for (User user : changes.getModified()) {
			checkLoginName(user);
			users.set(users.indexOf(find(user.getId())), user);
		}
		for (User user : changes.getAdded()) {
			checkLoginName(user);
			user.setId(users.stream().mapToLong(User::getId).max().orElse(0) + 1);
			users.add(user);
		}
	}

	private void checkLoginName(User user) throws CredentialException {
		for (User other : users) {
			if (other.getLoginName().equals(user.getLoginName()) && !other.getId().equals(user.getId())) {
				throw new CredentialException("The user name " + user.getLoginName() + " is already taken");
			}
		}
	}

	/**
	 * Replaces the users with the given ones, except the users who are logged in.
	 */
	void replaceUsers(List<User> imported) {
		List<User> kept = users.stream().filter(u -> loggedIn.contains(u.getId())).collect(Collectors.toList());
		users.clear();
		users.addAll(kept);
		for (User user : imported) {
			if (kept.stream().noneMatch(u -> u.getLoginName().equals(user.getLoginName()))) {
				user.setId(users.stream().mapToLong(User::getId).max().orElse(0) + 1);
				users.add(user);
			}
		}
	}

	User find(Long id) {
		return users.stream().filter(u -> u.getId().equals(id)).findFirst().orElse(null);
	}

	void saveUser(User user) throws RemoteException {
		User stored = find(user.getId());
		if (stored == null) {
			throw new RemoteException("No such user: " + user.getLoginName());
		}
		stored.setFullName(user.getFullName());
		stored.setEmail(user.getEmail());
		// A new password is the change that a must-change flag asks for.
		boolean passwordChanged = !java.util.Objects.equals(stored.getPasswordHash(), user.getPasswordHash());
		stored.setPasswordHash(user.getPasswordHash());
		stored.setMustChangePassword(user.isMustChangePassword() && !passwordChanged);
		stored.setUse2fa(user.isUse2fa());
		stored.setReset2fa(user.isReset2fa());
		stored.setTotpSecret(user.getTotpSecret());
	}

	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
