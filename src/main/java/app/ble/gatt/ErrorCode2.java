package app.ble.gatt;

/**
 * Why an authenticated server response was rejected.
 */
enum ErrorCode2 {
    DECRYPT_FAILED,
    CHALLENGE_MISMATCH
}
