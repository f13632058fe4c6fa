package app.ca.ui.logout

/**
 * The rows the Menu tab can show; BottomMenuAdapter gives each its title and MenuFragment its
 * destination.
 */
enum class MenuItem {
    CUSTOMER_SERVICE,
    PREFERENCES,
    MOBILE_KEY,
    ABOUT,
    LEGAL
}
