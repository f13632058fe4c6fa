package app.booking.model2

/** Who serves a resort's guest messaging. */
enum class ServiceProvider {
    CANARY,
    AKIA,
    NONE
}
