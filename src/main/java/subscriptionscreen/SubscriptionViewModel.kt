/*
 * Loads the merchant's subscription, requisites and top-ups into a state flow, and sends top-ups
 * as multipart forms whose outcome arrives as one-shot events. Construction starts a refresh. Both
 * refresh and sendTopup run in viewModelScope and rewrite state by copying its current value, so
 * fields they don't touch are kept. After a successful top-up, TopupSent is emitted and then the
 * subscription reloads. The proof file is read on the IO dispatcher in proofPart and is attached
 * only when a URI was picked.
 */
package subscriptionscreen

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppContainer
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import uz.smartpay.merchant.data.model.RequisitesDto
import uz.smartpay.merchant.data.model.SubscriptionDto
import uz.smartpay.merchant.data.model.SubscriptionInfo

/** Loads the merchant's subscription and sends top-ups with their payment proof. */
class SubscriptionViewModel(private val container: AppContainer) : ViewModel() {
    private val api = container.createApiService()

    val state = MutableStateFlow(SubscriptionState(loading = true))

    /**
     * Each event reaches one collector, and an event sent while no one collects waits in the
     * buffer rather than being lost.
     */
    private val eventChannel = Channel<SubscriptionEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Marks loading but keeps the info shown so far; the result below re-reads
            // state.value, so it copies any change made while the request ran.
            state.value = state.value.copy(loading = true)
            state.value = try {
                val answer = api.getSubscription()
                if (answer.isSuccess) {
                    val info = SubscriptionInfo(
                        answer.subscription ?: SubscriptionDto(),
                        answer.requisites ?: RequisitesDto(),
                        answer.topups.orEmpty(),
                    )
                    state.value.copy(loading = false, info = info, error = null)
                } else {
                    state.value.copy(loading = false, error = answer.errorText())
                }
            } catch (error: Exception) {
                // A thrown failure also ends loading; the text falls back to "network_error" when
                // the exception has no message.
                state.value.copy(loading = false, error = error.message ?: "network_error")
            }
        }
    }

    /** Sends a top-up of [amount]; the proof file, when picked, travels with it. */
    fun sendTopup(amount: Double, comment: String, proof: Uri?) {
        // Ignores a second call while a send is still in flight, so one tap cannot post two
        // top-ups.
        if (state.value.sending) return
        viewModelScope.launch {
            state.value = state.value.copy(sending = true)
            val event = try {
                val answer = api.sendTopup(
                    MultipartBody.Part.createFormData("amount", amount.toString()),
                    MultipartBody.Part.createFormData("comment", comment),
                    proof?.let { proofPart(it) },
                )
                if (answer.isSuccess) SubscriptionEvent.TopupSent else SubscriptionEvent.Message(answer.errorText())
            } catch (error: Exception) {
                SubscriptionEvent.Message(error.message ?: "network_error")
            }
            // Sending is cleared before the event goes out, so the screen can accept a new send
            // when it handles the result.
            state.value = state.value.copy(sending = false)
            eventChannel.send(event)
            // Only a success reloads, so the new top-up shows in info; an error leaves the loaded
            // data as it was.
            if (event == SubscriptionEvent.TopupSent) refresh()
        }
    }

    private suspend fun proofPart(uri: Uri): MultipartBody.Part = withContext(Dispatchers.IO) {
        val resolver = container.appContext.contentResolver
        // A null stream becomes FileNotFoundException. proofPart runs inside sendTopup's try, so
        // this ends as a Message event carrying the URI.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException(uri.toString())
        // An unknown or unparsable MIME type gives a null media type, and the part is sent without
        // one.
        val body = bytes.toRequestBody(resolver.getType(uri)?.toMediaTypeOrNull())
        // The form field is "proof"; its file name falls back to "proof" when the URI has no path
        // segment.
        MultipartBody.Part.createFormData("proof", uri.lastPathSegment ?: "proof", body)
    }
}
