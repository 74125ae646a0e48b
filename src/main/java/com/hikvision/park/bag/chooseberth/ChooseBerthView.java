/*
 * Empty view interface that the fragment implements so the presenter can attach to it.
 */
package com.hikvision.park.bag.chooseberth;

interface ChooseBerthView {
}
