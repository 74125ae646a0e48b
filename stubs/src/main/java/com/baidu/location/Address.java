/*
 * Stand-in for the Baidu location SDK's Address: the address part of a location fix.
 */
package com.baidu.location;

public class Address {
    public final String city;

    Address(String city) {
        this.city = city;
    }
}
