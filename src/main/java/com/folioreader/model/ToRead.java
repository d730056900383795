/*
 * Empty class with no fields or methods.
 */
package com.folioreader.model;

public class ToRead {
}
