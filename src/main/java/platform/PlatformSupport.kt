/*
 * Holds platform glue: one class answers several listener, factory and supplier interfaces, and
 * its companion holds standalone helpers for protocol-name encoding, navigation back-stack
 * entries, hex and UTF-8 byte strings, input-method text deletion and VM detection. The instance
 * keeps no state beyond kind, which picks what get and newCollection return. The companion helpers
 * are independent except that encodeProtocols builds on protocolNames. deleteSurroundingText finds
 * the text around a collapsed cursor, then deletes only when that range touches protected spans,
 * widening it to cover them whole.
 */
package platform

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreOwner
import app.net.Protocol
import app.session.DefaultSession
import app.session.Session
import app.session.SessionConfig
import app.util.Buffer
import app.util.ByteString
import app.util.HexDigits
import java.io.Serializable
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.UUID

open class PlatformSupport(
    val kind: Int,
) : StateListener, FrameListener, KeyProvider, SessionFactory, Supplier, CollectionFactory {
    /**
     * This callback, like onFrame and onReset below, ignores its arguments and does nothing.
     */
    override fun onStateChanged(state: ComponentState, enabled: Boolean) {
    }

    /**
     * Refuses for every state.
     */
    override fun allowsUpgrade(state: ComponentState): Boolean {
        return false
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun createKeyPairGenerator(algorithmName: String, provider: Provider?): Any? {
        // Uses the given provider when non-null, otherwise the default lookup; an unknown
        // algorithm name throws NoSuchAlgorithmException in either branch.
        return provider?.let { KeyPairGenerator.getInstance(algorithmName, it) }
            ?: KeyPairGenerator.getInstance(algorithmName)
    }

    override fun onFrame(frame: Int, payload: Serializable?) {
    }

    override fun createSession(config: SessionConfig): Session {
        // Passes five config fields straight to DefaultSession in this constructor order.
        return DefaultSession(
            config.context,
            config.id,
            config.options,
            config.keepAlive,
            config.verbose,
        )
    }

    override fun onReset() {
    }

    override fun get(): Any? {
        // Kind 9 returns the shared Defaults.EMPTY; every other kind gets a fresh ZeroCounter
        // built with 0.
        return when (kind) {
            9 -> {
                Defaults.EMPTY
            }

            else -> ZeroCounter(0)
        }
    }

    override fun newCollection(): Any {
        // Kind 6 gives an empty ArrayDeque; every other kind gives an empty TreeMap, whose natural
        // ordering needs mutually comparable keys.
        return when (kind) {
            6 -> {
                ArrayDeque<Any?>()
            }

            else -> TreeMap<Any?, Any?>()
        }
    }

    companion object {
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // Drops HTTP_1_0 by identity and keeps the rest in order, duplicates included.
            val filtered = protocols.filter { it !== Protocol.HTTP_1_0 }
            return filtered.mapTo(ArrayList(filtered.size)) { it.protocolName }
        }

        // Each protocol name is written as a single length byte followed by its UTF-8 bytes.
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (name in protocolNames(protocols)) {
                // For a name "ab" this writes 2, then the bytes of a and b; the whole buffer is
                // drained into the returned array at the end.
                buffer.writeByte(name.length)
                buffer.writeUtf8(name)
            }
            return buffer.readByteArray()
        }

        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreOwner: NavViewModelStoreOwner?,
        ): NavBackStackEntry {
            // Each call makes a fresh random id, so separate entries for one destination get
            // different ids; the last argument is passed as null.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry.create(
                context,
                destination,
                arguments,
                hostLifecycleState,
                viewModelStoreOwner,
                id,
                null,
            )
        }

        fun hexToBytes(hex: String): ByteString {
            // An odd length cannot split into pairs, so it throws before decoding anything; an
            // empty string yields an empty ByteString.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first digit of each pair is the high nibble: digits decoding to 1 and 15
                // give 16 + 15 = 31.
                val d1 = HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        fun String.utf8ToByteString(): ByteString {
            val bytes = toByteArray(Charsets.UTF_8)
            // The source string is stored in the result's utf8 property next to its encoded bytes.
            return ByteString(bytes).apply { utf8 = this@utf8ToByteString }
        }

        fun deleteSurroundingText(
            inputConnection: InputConnection?,
            content: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Returns false without touching the text when the connection or text is missing or
            // either length is negative.
            if (content == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var start = Selection.getSelectionStart(content)
            var end = Selection.getSelectionEnd(content)
            // Works only with a collapsed cursor; no cursor or a selected range returns false.
            if (start == -1 || end == -1 || start != end) {
                return false
            }

            var queryStart: Int
            var queryEnd: Int
            if (inCodePoints) {
                // Walk back by code points; an unpaired surrogate yields -1.
                queryStart = -1
                var remaining = maxOf(beforeLength, 0)
                val length = content.length
                if (start >= 0 && length >= start && remaining >= 0) {
                    var index = start
                    var surrogatePending = false
                    while (true) {
                        // Example: "a" then a surrogate pair, cursor at 3, beforeLength 1: index 2
                        // is the low half and sets the pending flag, index 1 is its high half and
                        // drops the count to 0, so queryStart becomes 1 and the pair is covered
                        // whole.
                        if (remaining == 0) {
                            queryStart = index
                            break
                        }
                        index--
                        if (index < 0) {
                            // Reaching the start of the text ends the walk at 0, unless a low
                            // surrogate still waits for its high half.
                            if (!surrogatePending) {
                                queryStart = 0
                            }
                            break
                        }
                        val char = content[index]
                        if (surrogatePending) {
                            if (!char.isHighSurrogate()) {
                                break
                            }
                            remaining--
                            surrogatePending = false
                        } else if (!char.isSurrogate()) {
                            remaining--
                        } else {
                            // A high surrogate with nothing pending has no low half after it, so
                            // the walk fails.
                            if (char.isHighSurrogate()) {
                                break
                            }
                            surrogatePending = true
                        }
                    }
                }

                // Walk forward by code points; an unpaired surrogate yields -1.
                queryEnd = -1
                var remainingAfter = maxOf(afterLength, 0)
                val textLength = content.length
                if (end >= 0 && textLength >= end && remainingAfter >= 0) {
                    var index = end
                    var surrogatePending = false
                    while (true) {
                        if (remainingAfter == 0) {
                            queryEnd = index
                            break
                        }
                        // Running off the end caps queryEnd at the text length, again unless a
                        // high surrogate lacks its low half.
                        if (index >= textLength) {
                            if (!surrogatePending) {
                                queryEnd = textLength
                            }
                            break
                        }
                        val char = content[index]
                        if (surrogatePending) {
                            if (!char.isLowSurrogate()) {
                                break
                            }
                            remainingAfter--
                            surrogatePending = false
                        } else if (!char.isSurrogate()) {
                            remainingAfter--
                        } else {
                            if (char.isLowSurrogate()) {
                                break
                            }
                            surrogatePending = true
                        }
                        // Unlike the backward walk, the index moves after the character is
                        // handled, since end already points at the first character after the
                        // cursor.
                        index++
                    }
                }
            } else {
                // Plain character counts are clamped to the text: cursor 5 with beforeLength 10
                // gives queryStart 0.
                queryStart = maxOf(start - beforeLength, 0)
                queryEnd = minOf(end + afterLength, content.length)
            }

            if (queryStart == -1 || queryEnd == -1) {
                return false
            }

            // Widen the deleted range so that protected spans are removed whole.
            val spans = content.getSpans(queryStart, queryEnd, ProtectedSpan::class.java)
            // Each overlapping span can only widen the range: query 4..6 with a span at 2..8
            // becomes 2..8.
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = content.getSpanStart(span)
                    val spanEnd = content.getSpanEnd(span)
                    queryStart = minOf(spanStart, queryStart)
                    queryEnd = maxOf(spanEnd, queryEnd)
                }

                // Keeps the widened range inside the text before deleting.
                start = maxOf(queryStart, 0)
                end = minOf(queryEnd, content.length)
                inputConnection.beginBatchEdit()
                content.delete(start, end)
                inputConnection.endBatchEdit()
                return true
            }

            // Without a protected span the text is left untouched and false is returned, even when
            // a valid range was found.
            return false
        }

        fun isDalvik(): Boolean {
            // Compares the VM name system property; if it is unset, the comparison is false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }
}
