/*
 * Empty marker interface that ChooseBerthPresenter implements for this screen.
 */
package com.hikvision.park.parkingregist.locate.chooseberth;

interface ChooseBerthContract {
}
