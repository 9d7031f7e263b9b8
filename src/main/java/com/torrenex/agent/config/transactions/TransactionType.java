package com.torrenex.agent.config.transactions;

/**
 * The kinds of business transactions. toString gives the caption.
 */
public enum TransactionType {
	WEB("Web requests"),
	EJB("EJB"),
	SPRING("Spring services"),
	ANNOTATED("Annotated methods"),
	DEVOPS("DevOps annotations"),
	POJO("POJO methods"),
	RMI("RMI calls"),
	REMOTE("Remote calls", true),
	VM("VM"),
	CALL_WITHOUT_TRANSACTION("Calls without transaction");

	private final String caption;
	private final boolean remote;

	TransactionType(String caption) {
		this(caption, false);
	}

	TransactionType(String caption, boolean remote) {
		this.caption = caption;
		this.remote = remote;
	}

	/**
	 * Whether the transaction continues a call that came from another VM.
	 */
	public boolean isRemote() {
		return remote;
	}

	@Override
	public String toString() {
		return caption;
	}
}
