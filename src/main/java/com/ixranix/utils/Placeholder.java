/*
 * An empty final class in this package that declares no members.
 */
package com.ixranix.utils;

public final class Placeholder {
}
