package com.ixranix.frames.simple;

/**
 * Adapter that lets the listener interface a() trigger enableRotate on the held activity.
 */
class EnableRotateAction implements com.a.b.a.b.a {
	
	final FrameActivity activity_;
	
	EnableRotateAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void a() {

		activity_.enableRotate();

	}

}
