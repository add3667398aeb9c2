/*
 * Node that matches one fixed character: match compares the input with it, and matchEnd reports it
 * as unmatched when the input runs out.
 */
package app.matcher

import matching.MatchResult
import matching.Node

class CharNode(parent: Node?, private val character: Char) : Node(parent) {
    override fun match(c: Char): MatchResult? {
        if (character == c) {
            // char stays null in both branches, unlike in TaggedCharNode.
            return MatchResult(previous, c, matched = true, char = null)
        }
        // On a mismatch, the result carries this node's own character rather than the input; for
        // example, node 'a' given 'b' yields 'a' with matched false.
        return MatchResult(previous, character, matched = false, char = null)
    }

    override fun matchEnd(): MatchResult? {
        return MatchResult(previous, character, matched = false, char = null)
    }

    fun getCharacter(): Char {
        return character
    }

    override fun toString(): String {
        return "$character -> ${next?.toString() ?: "null"}"
    }
}
