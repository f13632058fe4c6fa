package app.ble.gatt;

/**
 * Result callbacks for a peripheral, either plain or with a detailed ApiResult.
 */
interface ResultListener {
    /**
     * Invoked with the result for a peripheral.
     *
     * @param peripheral - The peripheral.
     */
    void onResult(Peripheral peripheral);

    /**
     * Invoked with the result for a peripheral together with a detailed {@link ApiResult}.
     *
     * @param peripheral The peripheral.
     * @param result     Detailed result.
     */
    void onResultDetailed(Peripheral peripheral, ApiResult result);
}
