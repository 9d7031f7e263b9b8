package com.torrenex.data.sampling;

import com.torrenex.agent.calltree.CallTree;
import com.torrenex.agent.payload.SamplePayload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A method sample: its call tree and the probe payloads recorded with it.
 */
public class SampleData implements Serializable {
	private CallTree tree = new CallTree();
	private List<SamplePayload> payloads = new ArrayList<>();

	public SampleData() {
	}

	public SampleData(CallTree tree, List<SamplePayload> payloads) {
		this.tree = tree;
		this.payloads = payloads;
	}

	public CallTree getTree() {
		return tree;
	}

	public List<SamplePayload> getPayloads() {
		return payloads;
	}
}
