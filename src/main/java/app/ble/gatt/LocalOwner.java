package app.ble.gatt;

/**
 * The owner (site) of locks, as the app sees it.
 */
final class LocalOwner {
    private final OwnerData owner;

    LocalOwner(OwnerData owner) {
        this.owner = owner;
    }

    Long getId() {
        return owner.getId();
    }
}
