package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger exitOrPromote on the held activity.
 */
class ExitOrPromoteAction implements Action {
	
	final FrameActivity activity_;
	
	ExitOrPromoteAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}

	@Override
	public void doIt() {

		activity_.exitOrPromote();

	}

}
