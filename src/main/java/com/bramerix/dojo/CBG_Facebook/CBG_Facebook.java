/*
 * Subclass of SDLActivityDojo that adds no members of its own.
 */
package com.bramerix.dojo.CBG_Facebook;

import com.bramerix.dojo.SDLActivityDojo;

public class CBG_Facebook extends SDLActivityDojo
{
}
