/*
 * Empty contract implemented by the map list presenter; declares no members.
 */
package com.hikvision.park.main.map;

public interface MapListContract {

}
