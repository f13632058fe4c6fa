/*
 * Carries two optional navigation arguments, uuid and resort, and converts them to and from a
 * Bundle or a SavedStateHandle. Each reader checks for its key first and yields null when the key
 * is absent, so a missing key and a stored null give the same result.
 */
package com.calritia.android.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import app.strings.StringDecoder

data class RoomDetailsFragmentArgs(
  val uuid: String? = null,
  val resort: String? = null,
) : NavArgs {
  /**
   * Both keys are written even when their values are null, so containsKey in fromBundle still
   * finds them.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString(StringDecoder.decode("65JY"), this.uuid)
    result.putString(StringDecoder.decode("65JG"), this.resort)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result[StringDecoder.decode("65Jl")] = this.uuid
    result[StringDecoder.decode("65J2")] = this.resort
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RoomDetailsFragmentArgs {
      // Sets the class loader the bundle uses for unparcelling before any value is read.
      bundle.setClassLoader(RoomDetailsFragmentArgs::class.java.classLoader)
      val __uuid : String?
      if (bundle.containsKey(StringDecoder.decode("65y4"))) {
        __uuid = bundle.getString(StringDecoder.decode("65y4"))
      } else {
        __uuid = null
      }
      val __resort : String?
      if (bundle.containsKey(StringDecoder.decode("65y3"))) {
        __resort = bundle.getString(StringDecoder.decode("65y3"))
      } else {
        __resort = null
      }
      return RoomDetailsFragmentArgs(__uuid, __resort)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RoomDetailsFragmentArgs {
      val __uuid : String?
      if (StringDecoder.decode("65ya") in savedStateHandle) {
          __uuid = savedStateHandle[StringDecoder.decode("65ya")]
      } else {
        __uuid = null
      }
      val __resort : String?
      if (StringDecoder.decode("65yo") in savedStateHandle) {
          __resort = savedStateHandle[StringDecoder.decode("65yo")]
      } else {
        __resort = null
      }
      return RoomDetailsFragmentArgs(__uuid, __resort)
    }
  }
}
