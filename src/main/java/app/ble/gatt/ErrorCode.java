package app.ble.gatt;

/**
 * What an ApiResult reports: the general outcomes, and the framework's own error kinds.
 */
public enum ErrorCode {
    OK,
    ERROR,
    REJECTED,
    CANCELLED,
    TIMEOUT,
    TRFrameworkErrorUndefined,
    TRFrameworkErrorApiNotInitialized,
    TRFrameworkErrorDiscoveryCancelled,
    TRFrameworkErrorScanningTooFrequently,
    TRFrameworkErrorDeviceConnectionFailure,
    TRFrameworkErrorBTLEDisconnected,
    TRFrameworkErrorDeviceCommunicationFailure
}
