/*
 * Empty marker type; VotePreferences casts its Context to it.
 */
package com.ixranix.utils;

public interface ClickHost {
	
}
