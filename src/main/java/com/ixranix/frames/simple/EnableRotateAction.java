package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger enableRotate on the held activity.
 */
class EnableRotateAction implements Action {
	
	final FrameActivity activity_;
	
	EnableRotateAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void doIt() {

		activity_.enableRotate();

	}

}
