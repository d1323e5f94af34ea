/*
 * Object factory the ripple pool calls to build new Ripple instances.
 */
package com.game.fishing.food;

import com.game.fishing.util.ObjectFactory;

final class RippleFactory implements ObjectFactory
{
	@Override
	public final Object create()
	{
		return new Ripple();
	}
}
