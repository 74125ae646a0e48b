/*
 * An empty interface that the presenter implements; it declares no members.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

interface NingGuoInvoiceOrderChooseContract {

}
