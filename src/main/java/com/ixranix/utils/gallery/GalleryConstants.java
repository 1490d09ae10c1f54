/*
 * Final class with no members, so it carries neither state nor behavior.
 */
package com.ixranix.utils.gallery;

public final class GalleryConstants {

}
