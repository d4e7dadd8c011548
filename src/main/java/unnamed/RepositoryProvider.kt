package unnamed

/**
 * Gives a screen the CMS repository (the same one ApiProvider hands out).
 */
interface RepositoryProvider {
    val repository: CmsGroupApi get() = ApiProvider.repositoryInstance
}
