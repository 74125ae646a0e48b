/*
 * Two shared integer type codes, 1 and 2, as public static fields.
 */
package com.hikvision.park.common.constant;

public class CommonConstants {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;

}
