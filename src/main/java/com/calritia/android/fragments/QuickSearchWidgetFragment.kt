package com.calritia.android.fragments

/**
 * The hotel search screen under its newer name: MainActivity, QuickCalendarViewFragment and
 * QuickSearchWidgetFragmentDirections know it so; the navigation graph names the class.
 */
typealias QuickSearchWidgetFragment = SearchWidgetFragment
