package app.shared.core.model.search

/** The stay dates picked in a calendar, as date text. */
class CalendarViewData {
    var fromDate: String? = null
    var toDate: String? = null
}
