package com.ixranix.frames.simple;

/**
 * Adapter that lets the listener interface a() trigger enableShare on the held activity.
 */
class EnableShareAction implements com.a.b.a.b.a {
	
	final FrameActivity activity_;
	
	EnableShareAction(FrameActivity activity) {
		
		activity_ = activity;
		
	}


	@Override
	public void a() {

		activity_.enableShare();

	}

}
