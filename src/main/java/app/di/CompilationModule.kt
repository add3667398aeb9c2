package app.di

import dagger.Module

/**
 * The compilation screen. Its use case is built by its own @Inject constructor from the user
 * graph, so this module only gives the screen its place in the graph.
 */
@Module
class CompilationModule
