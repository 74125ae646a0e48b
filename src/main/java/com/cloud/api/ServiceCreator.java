package com.cloud.api;

/**
 * Creates the service object of a Retrofit API interface.
 */
public interface ServiceCreator {
    <T> T createService(Class<T> service);
}
