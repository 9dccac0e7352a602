/*
 * A Callable that holds off flagging a question through the API client until it is invoked, for
 * example by ApiClient.call.
 */
package remote

import java.util.concurrent.Callable

/** Sets or clears the flag of a question in the user's exam data on the server. */
class FlagQuestion(
    private val flag: Boolean,
    private val serial: String,
    private val api: ApiClient,
    private val userExamMetadataId: String
) : Callable<Any> {
    override fun call(): Any = api.flagQuestion(userExamMetadataId, serial, flag)
}
