/*
 * None stands for no vote, alongside like and dislike.
 */
package feedback

/** A user's vote on a keyword definition. */
enum class Vote {
    Like,
    Dislike,
    None
}
