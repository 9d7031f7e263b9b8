/*
 * Pairs a sample's call tree with its payload list; the no-argument constructor starts them as an
 * empty node and an empty list, not null.
 */
package com.torrenex.data.sampling;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.payload.SamplePayload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A method sample: its call tree and the probe payloads recorded with it.
 */
public class SampleData implements Serializable {
	private CallTreeNode tree = new CallTreeNode();
	private List<SamplePayload> payloads = new ArrayList<>();

	public SampleData() {
	}

	/**
	 * Keeps the given objects themselves, so changes made to them show through the getters.
	 */
	public SampleData(CallTreeNode tree, List<SamplePayload> payloads) {
		this.tree = tree;
		this.payloads = payloads;
	}

	public CallTreeNode getTree() {
		return tree;
	}

	public List<SamplePayload> getPayloads() {
		return payloads;
	}
}
