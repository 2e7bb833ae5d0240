/*
 * Empty type with no members, used only as the result type of NativeViewMulti.resolveMode.
 */
package com.vellaria.ad.view;

public class AdMode {
}
