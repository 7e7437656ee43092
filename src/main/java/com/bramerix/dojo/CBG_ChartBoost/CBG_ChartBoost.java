/*
 * Declares an empty class with no fields or methods.
 */
package com.bramerix.dojo.CBG_ChartBoost;

public class CBG_ChartBoost {
}
