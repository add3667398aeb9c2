package matching

/**
 * A node of a mask: it takes one input character at a time. Masks are built from their end
 * backwards, so the node built before this one ([previous]) is the one matched after it ([next]).
 */
abstract class Node(parent: Node?) {

    val previous: Node? = parent

    val next: Node?
        get() = previous

    /**
     * Matches one input character; null when this node takes no more input.
     */
    abstract fun match(c: Char): MatchResult?

    /**
     * What the end of input means at this node; null by default (nothing left to take).
     */
    open fun matchEnd(): MatchResult? = null
}
