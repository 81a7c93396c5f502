/*
 * Predicate that is true when a PreparedSource's preparationId equals entryId; other argument
 * types fail the cast.
 */
package app.playback

class MatchesEntryIdPredicate(private val entryId: Long) : (Any?) -> Boolean {
	override fun invoke(source: Any?): Boolean {
		return (source as PreparedSource).preparationId == entryId
	}
}
