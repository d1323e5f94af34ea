/*
 * Its result goes straight to the caller of acquire; the pool does not keep it.
 */
package com.game.fishing.util;

/**
 * Makes a new object for an ObjectPool when it has none to hand out.
 */
public interface ObjectFactory {

	Object create();
}
