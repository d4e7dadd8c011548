package unnamed

/**
 * Hands screens and view models the one CMS repository, under the names they use, and the
 * account services (accountApi).
 */
interface ApiProvider {
    val api: CmsGroupApi get() = repositoryInstance
    fun api(): CmsGroupApi = repositoryInstance
    val repository: CmsGroupApi get() = repositoryInstance
    val service: CmsGroupApi get() = repositoryInstance
    fun getPresenter(): CmsGroupApi = repositoryInstance
    fun cmsGroupApi(): CmsGroupApi = repositoryInstance
    fun provideApi(): CmsGroupApi = repositoryInstance
    val publisher: CmsGroupApi get() = repositoryInstance
    val fragmentHelper: CmsGroupApi get() = repositoryInstance
    val publishHelper: CmsGroupApi get() = repositoryInstance
    val selector: CmsGroupApi get() = repositoryInstance
    val publishCallbacks: CmsGroupApi get() = repositoryInstance
    val accountApi: UserSessionManager get() = UserSessionProvider.sessionInstance

    companion object {
        /** Created on first use, after the application has started. */
        val repositoryInstance: CmsGroupApi by lazy { CmsRepositoryImpl() }
    }
}
