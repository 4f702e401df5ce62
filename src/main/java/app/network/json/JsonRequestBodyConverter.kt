/*
 * Turns a value into a JSON request body. The adapter writes it through a UTF-8 writer into an
 * in-memory buffer, and the buffered bytes are then wrapped with the JSON media type.
 */
package app.network.json

import C3.B_2
import C3.t_2
import D0.x_2
import Q3.g_2
import Q3.h
import S3.V_2
import S3.n_2
import U2.w_2
import c3.b_2
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

/**
 * Serializes a request value to JSON with the given adapter and wraps it as a request body.
 */
internal class JsonRequestBodyConverter<V>(
    private val gson: V_2,
    private val adapter: w_2<V>,
) : n_2<V, B_2> {

    override fun k(value: V): B_2 {
        val buffer = h()
        val writer = OutputStreamWriter(g_2(buffer), StandardCharsets.UTF_8)
        val jsonWriter = b_2(writer)
        jsonWriter.n = gson.l
        jsonWriter.m = false
        jsonWriter.p = false

        adapter.b(jsonWriter, value)
        // Closing flushes the writer's buffered characters into buffer, so it has to come before
        // the bytes are read below.
        jsonWriter.close()

        return B_2(mediaType, buffer.i(buffer.j))
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        private val mediaType: t_2 = x_2.o("application/json; charset=UTF-8")
    }
}
