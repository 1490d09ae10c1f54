/*
 * Declares an empty final class with no members.
 */
package com.ixranix.utils.foto;

public final class Reserved {
}
