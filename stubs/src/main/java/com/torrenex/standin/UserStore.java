// Stand-in for the monitoring server's user administration: the users of the in-memory server.
package com.torrenex.standin;

import com.torrenex.data.user.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The users of the server. Like a remote server it hands out copies, so that a change reaches it
 * only through a save.
 */
class UserStore {

	private final List<User> users;

	UserStore(List<User> users) {
		this.users = users;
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
		stored.setPasswordHash(user.getPasswordHash());
		stored.setMustChangePassword(user.isMustChangePassword());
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
