/*
 * Declares a Form subclass that adds no fields or behaviour of its own.
 */
package com.tools.photoplus.forms;

import com.tools.photoplus.Form;

public class FormTrapdoorLibrary extends Form {
}
