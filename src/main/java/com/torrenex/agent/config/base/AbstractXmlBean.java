package com.torrenex.agent.config.base;

/**
 * A bean of the recording configuration, which the server exports to and imports from its XML
 * configuration files.
 */
public abstract class AbstractXmlBean extends Bean {
}
