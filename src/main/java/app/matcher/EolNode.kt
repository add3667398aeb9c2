/*
 * Terminator node with no parent. match returns null for every character, and toString prints EOL,
 * so a chain's printout ends as in "a -> EOL".
 */
package app.matcher

import matching.MatchResult
import matching.Node

class EolNode : Node(null) {
    override fun match(c: Char): MatchResult? = null

    override fun toString(): String {
        return "EOL"
    }
}
