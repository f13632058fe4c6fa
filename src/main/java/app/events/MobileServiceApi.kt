/*
 * Declares the Retrofit endpoints for fetching and sending chats, for register and deregister
 * calls with an Authorization header, for device tokens keyed by customer id, and for fetching
 * event records. Each method returns a Call that the caller must execute or enqueue.
 */
package app.events

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Mobile Service API for network call abstraction
 */

interface MobileServiceApi {

    /**
     * A leading "/" makes the path resolve from the base URL's root and drops any path segment in
     * the base URL.
     */
    @GET("/mobile/services/chats/{reservationId}")
    fun fetchChatHistory(@Path("reservationId") reservationId: String): Call<String>

    @POST("/mobile/services/register/onity")
    fun register(@Header("Authorization") jwtToken: String): Call<String>

    @DELETE("/mobile/services/deregister/onity")
    fun deregister(@Header("Authorization") jwtToken: String?): Call<String>

    @POST("/mobile/services/chats/{reservationId}")
    fun sendChat(@Path("reservationId") reservationId:String,
                 @Body chat: String,
                 @Header("Authorization") jwtToken: String,
                 @Header("Content-Type") type: String): Call<ResponseBody>

    /**
     * The token is sent as the fcm_token query parameter, not in a body; unRegisterFCMToken sends
     * it the same way with DELETE.
     */
    @POST("/deviceToken/{customerId}")
    fun registerFCMToken(@Path("customerId") customerId: String,
                         @Query("fcm_token") token: String,
                         @Header("Content-Type") type: String): Call<ResponseBody>


    @DELETE("/deviceToken/{customerId}")
    fun unRegisterFCMToken(@Path("customerId") customerId: String,
                           @Query("fcm_token") token: String?,
                           @Header("Content-Type") type: String): Call<ResponseBody>

    @GET("/autoclerk-reservation-events/{customerId}")
    fun getAutoClerkReservationEvents(@Path("customerId") id:String,
                                 @Query("crs-confirmation-number") crsId:String): Call<List<EventRecord>>
}
