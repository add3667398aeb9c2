package app.di

import dagger.Module

/**
 * The search screens. Their use cases are built by their own @Inject constructors from the user
 * graph, so this module only gives the search its place in the graph.
 */
@Module
class SearchModule
