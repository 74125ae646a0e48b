/*
 * Subclass of InvoiceOrder that adds no members; only its type distinguishes it from the other
 * InvoiceOrder subclasses.
 */
package com.cloud.api.bean;

public class InvoiceBookOrder extends InvoiceOrder {
}
