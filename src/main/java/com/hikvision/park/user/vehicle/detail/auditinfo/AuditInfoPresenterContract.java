/*
 * Empty interface that the audit info presenter implements; it declares no methods.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

interface AuditInfoPresenterContract {
}
