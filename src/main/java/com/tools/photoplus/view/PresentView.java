/*
 * Declares an empty class with no fields or methods.
 */
package com.tools.photoplus.view;

public class PresentView {
}
