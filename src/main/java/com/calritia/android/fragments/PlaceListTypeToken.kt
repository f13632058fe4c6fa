/*
 * Gson type token that captures List<PlaceDetails> for generic list deserialization.
 */
package com.calritia.android.fragments

import com.google.gson.reflect.TypeToken
import app.data.result.model.search.PlaceDetails as PlaceItem

class PlaceListTypeToken internal constructor() : TypeToken<List<PlaceItem>>()
