package matching

/**
 * The outcome of matching one character at a node.
 *
 * @param node the node to continue matching from
 * @param insert the character the formatted text gets at this place
 * @param matched whether the input character was taken
 * @param char the character that counts as entered data (null for the mask's fixed characters)
 */
data class MatchResult(
    val node: Node?,
    val insert: Char,
    val matched: Boolean,
    val char: Char?
)
