/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zendarel.common;

public final class Attrs {
}
