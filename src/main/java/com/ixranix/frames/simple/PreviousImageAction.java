package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger previousImage on the held activity.
 */
class PreviousImageAction implements Action {
	
	final FrameActivity activity_;
	
	PreviousImageAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void doIt() {
		
		activity_.previousImage();

	}

}
