/*
 * Declares an empty package-private interface with no members.
 */
package com.hikvision.park.bag.chooseberth;

interface ChooseBerthPresenterContract {

}
