package com.tools.photoplus.model;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class MediaPhotoItem {
}
