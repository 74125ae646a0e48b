/*
 * Forwards each proxied call to the wrapped service object by reflection. When the call returns an
 * RxJava Single, its errors are remapped so that an IOException reaches the subscriber as
 * NetworkException and any other error passes through unchanged.
 */
package com.cloud.api.proxy;

import android.content.Context;

import com.cloud.api.ServiceCreator;
import com.cloud.api.exception.NetworkException;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Single;

/**
 * Calls the Retrofit service; an I/O failure of a call reaches the subscriber as NetworkException.
 */
public class ServiceInvocationHandler implements InvocationHandler {
    private final Object service;

    public ServiceInvocationHandler(Context context, Object service, ServiceCreator creator) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;
        try {
            result = method.invoke(service, args);
        } catch (InvocationTargetException e) {
            // Rethrows the service method's own exception instead of the reflection wrapper, so
            // callers see what the method actually threw.
            throw e.getCause();
        }
        if (result instanceof Single) {
            return ((Single<Object>) result).onErrorResumeNext((Throwable e) ->
                    Single.error(e instanceof IOException ? new NetworkException(e) : e));
        }
        // Results that are not a Single, including null, are returned untouched.
        return result;
    }
}
