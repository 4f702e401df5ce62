package app.api

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.smartpay.merchant.data.model.ApiEnvelope
import uz.smartpay.merchant.data.model.ApiResponse
import okhttp3.MultipartBody

/**
 * The merchant API. Every call but login sends the stored key in the X-Api-Key header
 * (ApiKeyInterceptor); an answer succeeds when its type is "success".
 */
interface ApiService {
    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(@Field("email") email: String, @Field("password") password: String): ApiResponse<Unit>

    @GET("api/merchant")
    suspend fun getMerchant(): ApiResponse<Unit>

    @GET("api/invoices")
    suspend fun getInvoices(@Query("limit") limit: Int, @Query("offset") offset: Int): ApiResponse<Unit>

    @FormUrlEncoded
    @POST("api/invoices/{id}/action")
    suspend fun performAction(
        @Path("id") invoiceId: String,
        @Field("action") action: String,
        // Sent with a reject when the merchant gives one; Retrofit leaves out a null field.
        @Field("reason") reason: String? = null,
    ): ApiResponse<Unit>

    @FormUrlEncoded
    @POST("api/push/register")
    suspend fun registerPushDevice(
        @Field("device_token") deviceToken: String,
        @Field("device_type") deviceType: String,
        @Field("app_version") appVersion: String,
        @Field("device_name") deviceName: String,
    ): ApiResponse<Unit>

    @GET("api/app/version")
    suspend fun checkAppVersion(): ApiResponse<Unit>

    /** The subscription with the payment requisites and the merchant's top-ups. */
    @GET("api/subscription")
    suspend fun getSubscription(): ApiEnvelope

    /** Sends a top-up request (amount, comment and the payment proof file, if any) for the admin to check. */
    @Multipart
    @POST("api/subscription/topup")
    suspend fun sendTopup(
        @Part amount: MultipartBody.Part,
        @Part comment: MultipartBody.Part,
        @Part proof: MultipartBody.Part?,
    ): ApiEnvelope

    /** The invoices changed after [cursor], oldest change first; the answer's cursor is the last one. */
    @GET("api/invoices/updates")
    suspend fun getInvoiceUpdates(@Query("cursor") cursor: Long, @Query("limit") limit: Int): ApiResponse<Unit>

    @GET("api/cashiers")
    suspend fun getCashiers(): ApiEnvelope

    /** Fields: method_key, name, details, holder, currency, exchange_rate, min_amount, max_amount. */
    @FormUrlEncoded
    @POST("api/cashiers")
    suspend fun createCashier(@FieldMap fields: Map<String, String>): ApiEnvelope

    @FormUrlEncoded
    @POST("api/cashiers/{id}")
    suspend fun updateCashier(@Path("id") id: Int, @FieldMap fields: Map<String, String>): ApiEnvelope
}
