/*
 * Declares an empty final class with no fields or methods.
 */
package com.renvotor.ask.android;

public final class EmptyHolder {
}
