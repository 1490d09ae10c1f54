package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger enableShare on the held activity.
 */
class EnableShareAction implements Action {
	
	final FrameActivity activity_;
	
	EnableShareAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void doIt() {

		activity_.enableShare();

	}

}
