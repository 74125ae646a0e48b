/*
 * An empty interface for the bill order check; it declares no methods.
 */
package com.hikvision.park.park.checkorder;

interface BillOrderCheckContract {
}
