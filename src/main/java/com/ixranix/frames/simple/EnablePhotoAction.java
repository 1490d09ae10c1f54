package com.ixranix.frames.simple;

import com.github.oxo42.stateless4j.delegates.Action;

/**
 * Adapter that lets the Action doIt() trigger enablePhoto on the held activity.
 */
class EnablePhotoAction implements Action {
	
	final FrameActivity activity_;
	
	EnablePhotoAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void doIt() {
		
		activity_.enablePhoto();

	}

}
