package com.torrenex.agent.config.recording;

import com.torrenex.agent.config.base.OverridableSettings;

/**
 * The method sampling settings of a group.
 */
public class SamplingOptions extends OverridableSettings {
}
