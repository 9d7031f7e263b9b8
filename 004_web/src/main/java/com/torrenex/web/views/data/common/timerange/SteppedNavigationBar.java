/*
 * Navigation bar that moves the end time backward or forward from a captured anchor time. The step
 * is either the whole extent of the selected interval or that extent divided by getStepSize. Any
 * resulting end time near the server time switches the bar to now mode instead. The next button
 * stays disabled while in now mode. anchorTime starts at zero until captureAnchorTime records the
 * current end time, so stepping before that call counts from zero.
 */
package com.torrenex.web.views.data.common.timerange;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.web.WebApplication;

public abstract class SteppedNavigationBar<I extends TimeRangeInterval> extends TimeRangeNavigationBar<I> {

	private long anchorTime;
	
	public SteppedNavigationBar(DataContainer<I> dataSources) {
		super(dataSources);
	}

	@Override
	protected void stepForward(boolean max) {
		setEndTime(anchorTime + getStep(max));
	}
	
	@Override
	protected void stepBackward(boolean max) {
		setEndTime(anchorTime - getStep(max));
	}

	protected long getStep(boolean max) {
		long timeExtent = getTimeExtent();
		// With a one-hour extent of 3600000 ms, a step size of 1 gives 3600000 either way; a
		// subclass returning 4 gives 900000 when max is false.
		return max ? timeExtent : timeExtent / getStepSize(); 
	}

	protected int getStepSize() {
		return 1;
	}

	@Override
	protected boolean isAutoUpdateAllowed() {
		return !WebApplication.getInstance().isAutoUpdateDisabled();
	}

	public long captureAnchorTime() {
		anchorTime = getCurrentEndTime();
		return anchorTime;
	}

	public long getAnchorTime() {
		return anchorTime;
	}

	
	@Override
	protected void setEndTime(long endTime) {
		// an end time close to the present switches to following the current time
		if (endTime >= getServerTime() - getSelectedInterval().getTimeExtent() * 0.2) {
			// With a one-hour interval the margin is 0.2 × 60 min = 12 min, so against a 12:00
			// server time any end time from 11:48 on lands here.
			selectNow();
		} else {
			super.setEndTime(endTime);
		}
		
	}
	
	@Override
	public void updateControls() {
		super.updateControls();
		setNextEnabled(!isNowMode());
	}
}
