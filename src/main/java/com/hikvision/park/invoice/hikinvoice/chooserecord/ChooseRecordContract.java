/*
 * Declares an empty package-private interface; it has no members.
 */
package com.hikvision.park.invoice.hikinvoice.chooserecord;

interface ChooseRecordContract {
}
