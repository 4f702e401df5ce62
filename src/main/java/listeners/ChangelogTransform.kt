package listeners

/** Shows one changelog line as a bullet item. */
object ChangelogTransform : (Any?) -> CharSequence {
    override fun invoke(line: Any?): CharSequence = "• " + (line as String).trim()
}
