/*
 * Gson type token carrying the SearchSessionModel type for JSON conversion.
 */
package com.calritia.android.fragments

import com.google.gson.reflect.TypeToken
import app.shared.core.model.search.SearchSessionModel

class SearchSessionTypeToken internal constructor() : TypeToken<SearchSessionModel>()
