/*
 * Works like CharNode, but each result also fills char: with the input on a match, and with the
 * node's own character on a mismatch or at the end of input.
 */
package app.matcher

import matching.MatchResult
import matching.Node

class TaggedCharNode(parent: Node?, private val character: Char) : Node(parent) {
    override fun match(c: Char): MatchResult? {
        if (character == c) {
            return MatchResult(previous, c, matched = true, char = c)
        }
        return MatchResult(previous, character, matched = false, char = character)
    }

    override fun matchEnd(): MatchResult? {
        return MatchResult(previous, character, matched = false, char = character)
    }

    fun getCharacter(): Char {
        return character
    }

    override fun toString(): String {
        // Braces mark tagged nodes in the printout, so a tagged 'x' followed by an EolNode prints
        // "{x} -> EOL".
        return "{$character} -> ${next?.toString() ?: "null"}"
    }
}
