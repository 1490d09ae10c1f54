package com.ixranix.frames.simple;

/**
 * Adapter that lets the listener interface a() trigger previousImage on the held activity.
 */
class PreviousImageAction implements com.a.b.a.b.a {
	
	final FrameActivity activity_;
	
	PreviousImageAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void a() {
		
		activity_.previousImage();

	}

}
