package com.ixranix.frames.simple;

/**
 * Adapter that lets the listener interface a() trigger exitOrPromote on the held activity.
 */
class ExitOrPromoteAction implements com.a.b.a.b.a {
	
	final FrameActivity activity_;
	
	ExitOrPromoteAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}

	@Override
	public void a() {

		activity_.exitOrPromote();

	}

}
