/*
 * acquire hands out released objects last in, first out, and calls the factory only when the list
 * is empty; the list grows without bound.
 */
package com.game.fishing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps released objects for reuse. Not thread-safe: the callers synchronize.
 */
public final class ObjectPool {

	private final ObjectFactory factory;
	/**
	 * release does not check for duplicates, so an object released twice can be handed out twice.
	 */
	private final List free = new ArrayList();

	public ObjectPool(ObjectFactory factory) {
		this.factory = factory;
	}

	/**
	 * Returns the last released object, or a new one from the factory when none is left.
	 */
	public Object acquire() {
		if (free.isEmpty()) {
			return factory.create();
		}
		return free.remove(free.size() - 1);
	}

	/**
	 * A null is ignored; anything else is kept for the next acquire.
	 */
	public void release(Object o) {
		if (o != null) {
			free.add(o);
		}
	}
}
