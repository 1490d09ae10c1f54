package com.ixranix.utils;

/**
 * Slide directions; LeftRight and RightLeft give the out and in directions of a switch.
 */
public enum ViewUtils$HideDirection {
		Left, Right, Up, Down, LeftRight, RightLeft
	}
