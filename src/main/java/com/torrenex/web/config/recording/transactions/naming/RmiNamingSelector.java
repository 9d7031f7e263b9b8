package com.torrenex.web.config.recording.transactions.naming;

/**
 * Names RMI transactions by the remote class and the method that is called.
 */
public class RmiNamingSelector extends MethodNamingSelector {
}
