package com.tools.photoplus.model;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, the one GlideRequests stores. It is what Glide's annotation
 * processor would generate for an app module that declares no GlideExtension, so it adds nothing
 * to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
