// Stand-in for the monitoring server's per-threshold violation statistics (also imported as ThresholdStatus and Status).
package com.shared.data.threshold;

import java.io.Serializable;

public class ViolationStats implements Serializable {
	public long count;
}
