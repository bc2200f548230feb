/*
 * Declares an empty final class with no members or constants.
 */
package com.sollatro.lib.res;

public final class PlaceholderIds {
}
