package com.torrenex.data.transactions;

/**
 * The limits on distinct recorded names above which the server stops recording new ones.
 */
public enum CapType {
	PAYLOAD,
	TRANSACTION,
	CALL_SITE
}
