package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger enableFrame on the held activity.
 */
class EnableFrameAction implements Action {
	
	final FrameActivity activity_;
	
	EnableFrameAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}

	@Override
	public void doIt() {

		activity_.enableFrame();

	}

}
