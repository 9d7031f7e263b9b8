package com.torrenex.agent.calltree;

import com.torrenex.agent.sampling.SampleResult;

/**
 * The call tree of a method sample.
 */
public class CallTree extends SampleResult {
}
