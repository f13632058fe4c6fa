package app.data.result

/** A failure with no more detail than its kind. */
enum class ErrorType : SearchError {
    UNEXPECTED_ERROR
}
