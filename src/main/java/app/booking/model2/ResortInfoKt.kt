/*
 * Reports whether getServiceProvider resolves to ServiceProvider.CANARY.
 */
package app.booking.model2

fun ResortInfo.isCanaryProvider(): Boolean {
    return getServiceProvider() == ServiceProvider.CANARY
}
