/*
 * An empty final class: it declares no fields, methods or constructors.
 */
package com.ixranix.utils.imageeffect;

public final class PlaceholderHolder {
}
