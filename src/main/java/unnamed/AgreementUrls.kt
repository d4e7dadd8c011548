package unnamed

// Agreement pages shown in WebViews. They ship with the app as assets (src/main/assets), so no
// server address is involved.
private const val PRIVACY_PAGE = "file:///android_asset/privacy.html"
private const val USER_AGREEMENT_PAGE = "file:///android_asset/user_agreement.html"

object AgreementUrls {
    const val PRIVACY = PRIVACY_PAGE
    const val USER_AGREEMENT = USER_AGREEMENT_PAGE
}

object UrlConstants {
    const val PRIVACY = PRIVACY_PAGE
}

object AppUrls {
    const val userContent = USER_AGREEMENT_PAGE
}

object CmsUrls {
    const val USER_AGREEMENT_URL = USER_AGREEMENT_PAGE
}
