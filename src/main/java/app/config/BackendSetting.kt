package app.config

/** The name of the setting (a Java system property) that points the app at another back end. */
const val BACKEND_URL_PROPERTY = "backend.url"

/** The back end's base URL from the setting, or null to keep the code's own hosts. */
fun backendUrl(): String? = System.getProperty(BACKEND_URL_PROPERTY)?.takeIf { it.isNotEmpty() }
