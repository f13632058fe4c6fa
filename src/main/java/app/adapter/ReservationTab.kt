package app.adapter

/** The reservation lists, in the order of their tabs; the ordinals key the grouped lists. */
enum class ReservationTab {
    UPCOMING,
    PAST,
    CANCELLED
}
