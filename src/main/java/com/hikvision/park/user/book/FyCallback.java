package com.hikvision.park.user.book;

import io.reactivex.functions.Consumer;

/**
 * Success callback for the booking presenters' requests: the result is handed to onResponse.
 */
public abstract class FyCallback<T> implements Consumer<T> {

    public abstract void onResponse(T result);

    @Override
    public void accept(T result) {
        onResponse(result);
    }
}
