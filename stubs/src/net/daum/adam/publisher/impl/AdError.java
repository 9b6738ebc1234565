/*
 * Stand-in for Adam's AdError: why a banner failed to load.
 */
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_CLIENT_ID
}
