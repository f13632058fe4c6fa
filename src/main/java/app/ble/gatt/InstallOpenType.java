package app.ble.gatt;

/**
 * Kind of an installer's open permission: a test open or a regular one.
 */
enum InstallOpenType {
    DKInstallOpenTypeTest,
    DKInstallOpenTypeRegular
}
