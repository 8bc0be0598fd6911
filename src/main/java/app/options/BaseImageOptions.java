package app.options;

import com.bumptech.glide.request.BaseRequestOptions;

/** The request settings ImageOptions builds on: Glide's request options, under the app's name. */
public abstract class BaseImageOptions<T extends BaseImageOptions<T>> extends BaseRequestOptions<T> {
}
