package app.api

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.smartpay.merchant.data.model.ApiEnvelope
import uz.smartpay.merchant.data.model.ApiResponse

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
    suspend fun performAction(@Path("id") invoiceId: String, @Field("action") action: String): ApiResponse<Unit>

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
